/*
 * A server reply's code and message, both kept as strings.
 */
package com.welrolio.hotelseckill.entity;

public class ResponseMessage {
	private String code, message;

	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
