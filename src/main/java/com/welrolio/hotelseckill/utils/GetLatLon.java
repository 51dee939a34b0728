/*
 * Returns the last known device position as two strings, latitude first, or a fixed default pair
 * when none is available.
 */
package com.welrolio.hotelseckill.utils;

import android.app.Activity;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;

public class GetLatLon {

	/**
	 * 返回 {纬度, 经度}，定位不到时用缺省的经纬度
	 */
	public static String[] getLocal(Activity activity) {
		// Defaults in the same latitude, longitude order as the result.
		String[] myLocation = { "30.319047", "120.141470" };
		LocationManager locationManager = (LocationManager) activity
				.getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		try {
			// Only enabled providers count; no provider, no last location or a missing location
			// permission throws inside the try and leaves the defaults.
			String provider = locationManager.getBestProvider(criteria, true);
			Location location = locationManager.getLastKnownLocation(provider);
			myLocation[0] = String.valueOf(location.getLatitude());
			myLocation[1] = String.valueOf(location.getLongitude());
		} catch (Exception e) {
			// 没有定位提供者或最后位置时保留缺省值
		}
		return myLocation;
	}
}
