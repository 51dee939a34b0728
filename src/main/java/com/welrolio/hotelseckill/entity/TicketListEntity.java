/*
 * One ticket issued for a booking: hotel and room, prices, guest and contact, order status, stay
 * and use dates, and the ticket's number, password and status, every field a string. Getters exist
 * for the hotel ID and name, room name, stay dates and the three ticket fields; the other values
 * have setters only.
 */
package com.welrolio.hotelseckill.entity;

public class TicketListEntity {
	/**
	 * ticketStatus and orderStatus are separate fields, and the class keeps both without checking
	 * one against the other.
	 */
	private String hotelId, roomId, roomName, discountPrice, totalPrice, alreadyPay, roomCount, guestName, name, phone, orderStatus, startDate, endDate, useDate, ticketNumber, ticketPassword, ticketStatus, hotelName;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public void setRoomId(String roomId) {
		this.roomId = roomId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public void setDiscountPrice(String discountPrice) {
		this.discountPrice = discountPrice;
	}

	public void setTotalPrice(String totalPrice) {
		this.totalPrice = totalPrice;
	}

	public void setAlreadyPay(String alreadyPay) {
		this.alreadyPay = alreadyPay;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public void setGuestName(String guestName) {
		this.guestName = guestName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}

	public String getStartDate() {
		return startDate;
	}

	public void setStartDate(String startDate) {
		this.startDate = startDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}

	public void setUseDate(String useDate) {
		this.useDate = useDate;
	}

	public String getTicketNumber() {
		return ticketNumber;
	}

	public void setTicketNumber(String ticketNumber) {
		this.ticketNumber = ticketNumber;
	}

	/**
	 * The ticket password is returned as stored, without any transformation.
	 */
	public String getTicketPassword() {
		return ticketPassword;
	}

	public void setTicketPassword(String ticketPassword) {
		this.ticketPassword = ticketPassword;
	}

	public String getTicketStatus() {
		return ticketStatus;
	}

	public void setTicketStatus(String ticketStatus) {
		this.ticketStatus = ticketStatus;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}
}
