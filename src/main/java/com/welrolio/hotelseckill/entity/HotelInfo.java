/*
 * Address, phone and coordinates of one hotel, with latitude and longitude kept as strings, so
 * callers must parse them before use.
 */
package com.welrolio.hotelseckill.entity;

public class HotelInfo {
	private String address, tel, lat, lng;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLng() {
		return lng;
	}

	public void setLng(String lng) {
		this.lng = lng;
	}
}
