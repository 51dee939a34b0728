/*
 * Stand-in for the analytics SDK (com.welrolio.statistic), which can't be had here: it only logs
 * what the app reports, with the members that the app calls.
 */
package com.welrolio.statistic;

import android.util.Log;

public class Statistic {
	private static final String TAG = "Statistic";

	public static void callApiCount(String url, String name) {
		Log.i(TAG, "api " + name + " " + url);
	}

	public static void callPage(String page) {
		Log.i(TAG, "page " + page);
	}

	public static void pageEnd() {
		Log.i(TAG, "pageEnd");
	}

	public static void registers(String username) {
		Log.i(TAG, "register " + username);
	}

	public static void purchas(int type, double count, double money) {
		Log.i(TAG, "purchase " + type + " " + count + " " + money);
	}
}
