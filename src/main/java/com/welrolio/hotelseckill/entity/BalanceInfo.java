/*
 * Holds an account balance as the text it was given.
 */
package com.welrolio.hotelseckill.entity;

public class BalanceInfo {
	private String balance;

	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
