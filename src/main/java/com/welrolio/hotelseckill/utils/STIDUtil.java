/*
 * Reads the STID string from the meta-data of the app's own manifest entry.
 */
package com.welrolio.hotelseckill.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public class STIDUtil {

	/**
	 * 渠道号，取自AndroidManifest.xml中名为STID的meta-data
	 */
	public static String toSTID(Context context) {
		try {
			ApplicationInfo info = context.getPackageManager().getApplicationInfo(
					context.getPackageName(), PackageManager.GET_META_DATA);
			// A manifest without any meta-data leaves metaData null and this line throws; a
			// missing STID key alone returns null.
			return info.metaData.getString("STID");
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			return "";
		}
	}
}
