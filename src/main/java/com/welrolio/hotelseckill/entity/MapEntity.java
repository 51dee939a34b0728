/*
 * Name and coordinates of one hotel marker, with the coordinates kept as strings.
 */
package com.welrolio.hotelseckill.entity;

public class MapEntity {
	private String hotelName, latitude, longitude;

	public String getHotelName() {
		return hotelName;
	}

	public void setHotelName(String hotelName) {
		this.hotelName = hotelName;
	}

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
}
