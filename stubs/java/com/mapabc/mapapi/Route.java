/*
 * Stand-in for the map SDK (com.mapabc.mapapi), which can't be had here. No routing service is
 * rebuilt: calculateRoute gives one straight route between the two points it is handed.
 */
package com.mapabc.mapapi;

import android.content.Context;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Route {
	private final GeoPoint startPos, targetPos;

	Route(GeoPoint startPos, GeoPoint targetPos) {
		this.startPos = startPos;
		this.targetPos = targetPos;
	}

	public GeoPoint getStartPos() {
		return startPos;
	}

	public GeoPoint getTargetPos() {
		return targetPos;
	}

	/**
	 * mode and context are ignored and nothing is fetched, so this never throws; the map SDK asks
	 * a routing service.
	 */
	public static List<Route> calculateRoute(Context context, FromAndTo fromAndTo, int mode)
			throws IOException {
		List<Route> routes = new ArrayList<Route>();
		routes.add(new Route(fromAndTo.mFrom, fromAndTo.mTo));
		return routes;
	}

	public static class FromAndTo {
		public GeoPoint mFrom, mTo;

		public FromAndTo(GeoPoint from, GeoPoint to) {
			mFrom = from;
			mTo = to;
		}
	}
}
