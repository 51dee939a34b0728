/*
 * Details of a submitted order, kept as twenty-four string fields. Besides the order data (room,
 * stay dates, prices, contact, status and times), it carries the reply code, order IDs and the
 * remaining balance. Eleven fields have getters, among them the trade number, prices, dates,
 * contact, ctime and balance.
 */
package com.welrolio.hotelseckill.entity;

public class OrderSubmitInfo {
	/**
	 * Every field is text; balance, like the prices and amount, must be parsed before any
	 * arithmetic.
	 */
	private String code, orderId, id, trade_no, online_id, hotelid, source, amount, roomid, dayprice, defaultprice, totalprice, roomname, startdate, enddate, guestname, linkman, mobile, status, createtime, ctime, expiretime, checkin_expiretime, balance;

	public void setCode(String code) {
		this.code = code;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public void setOnline_id(String online_id) {
		this.online_id = online_id;
	}

	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getDayprice() {
		return dayprice;
	}

	public void setDayprice(String dayprice) {
		this.dayprice = dayprice;
	}

	public void setDefaultprice(String defaultprice) {
		this.defaultprice = defaultprice;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getStartdate() {
		return startdate;
	}

	public void setStartdate(String startdate) {
		this.startdate = startdate;
	}

	public String getEnddate() {
		return enddate;
	}

	public void setEnddate(String enddate) {
		this.enddate = enddate;
	}

	public void setGuestname(String guestname) {
		this.guestname = guestname;
	}

	public String getLinkman() {
		return linkman;
	}

	public void setLinkman(String linkman) {
		this.linkman = linkman;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	/**
	 * ctime is returned as stored, with no parsing or unit conversion.
	 */
	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public void setCheckin_expiretime(String checkin_expiretime) {
		this.checkin_expiretime = checkin_expiretime;
	}

	/**
	 * Returned exactly as set; a balance never set reads as null.
	 */
	public String getBalance() {
		return balance;
	}

	public void setBalance(String balance) {
		this.balance = balance;
	}
}
