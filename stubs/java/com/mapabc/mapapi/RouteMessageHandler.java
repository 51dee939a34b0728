/*
 * Stand-in for the map SDK (com.mapabc.mapapi), which can't be had here: the callbacks of a route
 * overlay.
 */
package com.mapabc.mapapi;

public interface RouteMessageHandler {
	void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint pos);

	void onDragBegin(MapView mapView, RouteOverlay overlay, int index, GeoPoint pos);

	void onDragEnd(MapView mapView, RouteOverlay overlay, int index, GeoPoint pos);

	boolean onRouteEvent(MapView mapView, RouteOverlay overlay, int index, int eventType);
}
