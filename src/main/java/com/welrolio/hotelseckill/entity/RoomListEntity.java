/*
 * One bookable room type of a hotel: type ID, name, list and net price, breakfast and broadband
 * notes, remaining count, status code, stay dates and the online and hotel IDs, each a string with
 * a getter and a setter.
 */
package com.welrolio.hotelseckill.entity;

public class RoomListEntity {
	/**
	 * price and net_price are separate strings; roomCount and statusCode are text too, so
	 * comparing them compares strings unless they are parsed first.
	 */
	private String roomTypeId, roomName, price, net_price, breakfast, broadband, roomCount, statusCode, startDate, endDate, online_id, hotelId;

	public String getRoomTypeId() {
		return roomTypeId;
	}

	public void setRoomTypeId(String roomTypeId) {
		this.roomTypeId = roomTypeId;
	}

	public String getRoomName() {
		return roomName;
	}

	public void setRoomName(String roomName) {
		this.roomName = roomName;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public String getNet_price() {
		return net_price;
	}

	public void setNet_price(String net_price) {
		this.net_price = net_price;
	}

	public String getBreakfast() {
		return breakfast;
	}

	public void setBreakfast(String breakfast) {
		this.breakfast = breakfast;
	}

	public String getBroadband() {
		return broadband;
	}

	public void setBroadband(String broadband) {
		this.broadband = broadband;
	}

	/**
	 * Returned as stored; a count never set reads as null.
	 */
	public String getRoomCount() {
		return roomCount;
	}

	public void setRoomCount(String roomCount) {
		this.roomCount = roomCount;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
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

	public String getOnline_id() {
		return online_id;
	}

	public void setOnline_id(String online_id) {
		this.online_id = online_id;
	}

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}
}
