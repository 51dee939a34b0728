/*
 * Stand-in for the map SDK (com.mapabc.mapapi), which can't be had here: a route put on a map
 * view's overlay list; nothing is drawn.
 */
package com.mapabc.mapapi;

import android.app.Activity;

public class RouteOverlay {
	private final Route route;
	private RouteMessageHandler handler;

	public RouteOverlay(Activity activity, Route route) {
		this.route = route;
	}

	public Route getRoute() {
		return route;
	}

	/**
	 * The handler is only stored and never called here, while the map SDK calls it on drags and
	 * route events.
	 */
	public void registerRouteMessage(RouteMessageHandler handler) {
		this.handler = handler;
	}

	public void addToMap(MapView mapView) {
		mapView.getOverlays().add(this);
	}

	public boolean removeFromMap(MapView mapView) {
		return mapView.getOverlays().remove(this);
	}
}
