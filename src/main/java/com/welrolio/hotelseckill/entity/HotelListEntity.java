/*
 * One row of the hotel list: IDs, name, pictures, star and price values, district, contact
 * details, description, coordinates and transport notes, every field a string.
 * MainActivity.hotelIntent copies eleven of these into intent extras when a hotel is opened.
 * piclist is passed on as one string, and RoomImageAdapter expects such lists joined by commas.
 */
package com.welrolio.hotelseckill.entity;

public class HotelListEntity {
	/**
	 * hotelId and sale_hotelId are separate identifiers, and both are passed on when a hotel is
	 * opened.
	 */
	private String hotelId, sale_hotelId, hotelName, picture, piclist, realStar, lowestRate, netPrice, sdName, address, phone, description, latitude, longitude, transportation;

	public String getHotelId() {
		return hotelId;
	}

	public void setHotelId(String hotelId) {
		this.hotelId = hotelId;
	}

	public String getSale_hotelId() {
		return sale_hotelId;
	}

	public void setSale_hotelId(String sale_hotelId) {
		this.sale_hotelId = sale_hotelId;
	}

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

	public String getPicture() {
		return picture;
	}

	public void setPicture(String picture) {
		this.picture = picture;
	}

	public String getPiclist() {
		return piclist;
	}

	public void setPiclist(String piclist) {
		this.piclist = piclist;
	}

	public String getRealStar() {
		return realStar;
	}

	public void setRealStar(String realStar) {
		this.realStar = realStar;
	}

	public String getLowestRate() {
		return lowestRate;
	}

	public void setLowestRate(String lowestRate) {
		this.lowestRate = lowestRate;
	}

	/**
	 * netPrice and lowestRate are separate text values; neither setter checks or parses them.
	 */
	public String getNetPrice() {
		return netPrice;
	}

	public void setNetPrice(String netPrice) {
		this.netPrice = netPrice;
	}

	public String getSdName() {
		return sdName;
	}

	public void setSdName(String sdName) {
		this.sdName = sdName;
	}

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	/**
	 * Kept as text exactly as received; parse before numeric use.
	 */
	public String getLatitude() {
		return latitude;
	}

	public void setLatitude(String latitude) {
		this.latitude = latitude;
	}

	public String getLongitude() {
		return longitude;
	}

	public void setLongitude(String longitude) {
		this.longitude = longitude;
	}

	public String getTransportation() {
		return transportation;
	}

	public void setTransportation(String transportation) {
		this.transportation = transportation;
	}
}
