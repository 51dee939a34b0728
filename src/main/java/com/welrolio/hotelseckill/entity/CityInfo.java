/*
 * Describes one city by ID, display name, pinyin and hotel count, all kept as strings.
 */
package com.welrolio.hotelseckill.entity;

public class CityInfo {
	/**
	 * hotelNum is text, so any arithmetic or numeric sort on it must parse it first.
	 */
	private String cityId, cityName, pinyin, hotelNum;

	public String getCityId() {
		return cityId;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public String getPinyin() {
		return pinyin;
	}

	public void setPinyin(String pinyin) {
		this.pinyin = pinyin;
	}

	public String getHotelNum() {
		return hotelNum;
	}

	public void setHotelNum(String hotelNum) {
		this.hotelNum = hotelNum;
	}
}
