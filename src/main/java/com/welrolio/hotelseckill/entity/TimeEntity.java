/*
 * Holds a server time and a start time as plain strings, each with a getter and setter and no
 * checks.
 */
package com.welrolio.hotelseckill.entity;

public class TimeEntity {
	private String serverTime, startTime;

	public String getServerTime() {
		return serverTime;
	}

	public void setServerTime(String serverTime) {
		this.serverTime = serverTime;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}
}
