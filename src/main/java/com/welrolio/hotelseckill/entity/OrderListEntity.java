/*
 * Full record of one order as a serializable bean, so a whole instance can travel in an intent
 * extra or a bundle. All thirty instance fields are strings. Fifteen of them have getters, and the
 * fields with only a setter are still stored and serialized with the rest.
 */
package com.welrolio.hotelseckill.entity;

import java.io.Serializable;

public class OrderListEntity implements Serializable {
	/**
	 * Fixed so serialized instances keep matching this class when compatible fields are added or
	 * removed; change it only for incompatible changes.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Amounts, prices, fees and times are all text, so any sum or comparison must parse them
	 * first.
	 */
	private String id, trade_no, buyer_id, online_id, hotelid, roomid, roomname, amount, totalprice, charge_pay, epurse_payed, pay_fee, dayprice, defaultprice, payed, startdate, enddate, guestname, linkman, mobile, status, type, createtime, ctime, paytime, expiretime, checkin_expiretime, source, hotelName, stas;

	/**
	 * A value set here is kept in the object and its serialized form.
	 */
	public void setId(String id) {
		this.id = id;
	}

	public String getTrade_no() {
		return trade_no;
	}

	public void setTrade_no(String trade_no) {
		this.trade_no = trade_no;
	}

	public void setBuyer_id(String buyer_id) {
		this.buyer_id = buyer_id;
	}

	public void setOnline_id(String online_id) {
		this.online_id = online_id;
	}

	public void setHotelid(String hotelid) {
		this.hotelid = hotelid;
	}

	public void setRoomid(String roomid) {
		this.roomid = roomid;
	}

	public String getRoomname() {
		return roomname;
	}

	public void setRoomname(String roomname) {
		this.roomname = roomname;
	}

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getTotalprice() {
		return totalprice;
	}

	public void setTotalprice(String totalprice) {
		this.totalprice = totalprice;
	}

	public void setCharge_pay(String charge_pay) {
		this.charge_pay = charge_pay;
	}

	public void setEpurse_payed(String epurse_payed) {
		this.epurse_payed = epurse_payed;
	}

	public String getPay_fee() {
		return pay_fee;
	}

	public void setPay_fee(String pay_fee) {
		this.pay_fee = pay_fee;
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

	public void setPayed(String payed) {
		this.payed = payed;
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

	public String getGuestname() {
		return guestname;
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

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getCtime() {
		return ctime;
	}

	public void setCtime(String ctime) {
		this.ctime = ctime;
	}

	public void setPaytime(String paytime) {
		this.paytime = paytime;
	}

	public void setExpiretime(String expiretime) {
		this.expiretime = expiretime;
	}

	public void setCheckin_expiretime(String checkin_expiretime) {
		this.checkin_expiretime = checkin_expiretime;
	}

	public void setSource(String source) {
		this.source = source;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	/**
	 * stas has its own accessors and is independent of status; neither setter checks its value.
	 */
	public String getStas() {
		return stas;
	}

	public void setStas(String stas) {
		this.stas = stas;
	}
}
