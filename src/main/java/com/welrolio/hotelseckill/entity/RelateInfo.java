/*
 * Contact details with an amount: money, name and phone, all as strings.
 */
package com.welrolio.hotelseckill.entity;

public class RelateInfo {
	private String money, name, phone;

	public String getMoney() {
		return money;
	}

	public void setMoney(String money) {
		this.money = money;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}
}
