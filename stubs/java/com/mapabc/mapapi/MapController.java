/*
 * Stand-in for the map SDK (com.mapabc.mapapi), which can't be had here: keeps the centre and zoom
 * that the app sets; no map is drawn.
 */
package com.mapabc.mapapi;

public class MapController {
	GeoPoint center;
	int zoom;

	public void setCenter(GeoPoint point) {
		center = point;
	}

	public int setZoom(int level) {
		zoom = level;
		return zoom;
	}
}
