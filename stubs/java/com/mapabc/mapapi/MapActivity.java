/*
 * Stand-in for the map SDK (com.mapabc.mapapi), which can't be had here: the activity base class
 * of map screens; it keeps the map mode and renders nothing.
 */
package com.mapabc.mapapi;

import android.app.Activity;

public class MapActivity extends Activity {
	public static final int MAP_MODE_VECTOR = 2;
	private int mapMode;

	public void setMapMode(int mode) {
		mapMode = mode;
	}
}
