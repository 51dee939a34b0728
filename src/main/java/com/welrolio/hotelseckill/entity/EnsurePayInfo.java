/*
 * Result of a payment check for an order, kept as four strings; lack_money is the one field with a
 * getter.
 */
package com.welrolio.hotelseckill.entity;

public class EnsurePayInfo {
	private String orderid, lack_money, source, status;

	public void setOrderid(String orderid) {
		this.orderid = orderid;
	}

	public String getLack_money() {
		return lack_money;
	}

	public void setLack_money(String lack_money) {
		this.lack_money = lack_money;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
