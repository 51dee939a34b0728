/*
 * Shows a map route from the device's last known position to a destination passed in the
 * "latitude" and "longitude" intent extras. A worker thread finds the current position, with fixed
 * fallback coordinates, centers the map there and asks Route.calculateRoute for routes. It then
 * sends ROUTE_SEARCH_RESULT to routeHandler, which draws the first route as an overlay on the UI
 * thread. A progress dialog covers the search. The route message callbacks do nothing.
 */
package com.welrolio.hotelseckill.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapActivity;
import com.mapabc.mapapi.MapController;
import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.Route;
import com.mapabc.mapapi.RouteMessageHandler;
import com.mapabc.mapapi.RouteOverlay;

import java.io.IOException;
import java.util.List;

public class RouteActivity extends MapActivity implements RouteMessageHandler {

	public Double latitude2;
	public Double longtude2;
	/**
	 * Passed unchanged as the mode argument of Route.calculateRoute.
	 */
	private int mode = 10;
	private MapController mMapController;
	private RouteOverlay ol;
	private GeoPoint point;
	private MapView mMapView;
	private ProgressDialog progDialog;
	private List<Route> routeResult;
	private LocationManager locationManager = null;
	public static final int ROUTE_SEARCH_RESULT = 2002;
	/**
	 * Static, so the destination set by the latest onCreate is shared by every instance until
	 * overwritten.
	 */
	public static String latitude = "39.9042140";
	public static String longitude = "116.4074130";

	/**
	 * Runs on the main thread, where overlays may be changed. It dismisses the dialog and swaps
	 * the previous overlay for the first computed route.
	 */
	private Handler routeHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case ROUTE_SEARCH_RESULT:
				progDialog.dismiss();
				Route route = routeResult.get(0);
				if (ol != null) {
					ol.removeFromMap(mMapView);
				}
				ol = new RouteOverlay(RouteActivity.this, route);
				ol.registerRouteMessage(RouteActivity.this);
				ol.addToMap(mMapView);
				break;
			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle bundle) {
		super.onCreate(bundle);
		setMapMode(MAP_MODE_VECTOR);
		setContentView(R.layout.mapsnavigation);
		mMapView = (MapView) findViewById(R.id.route_map_view);
		mMapView.setBuiltInZoomControls(true);
		mMapController = mMapView.getController();

		Bundle bundl = getIntent().getExtras();
		// Both extras must be present and numeric, since the worker thread parses them with
		// parseDouble.
		latitude = bundl.getString("latitude");
		longitude = bundl.getString("longitude");

		searchRouteResult();
	}

	public void showToast(String showString) {
		Toast.makeText(getApplicationContext(), showString, Toast.LENGTH_SHORT)
				.show();
	}

	public void searchRouteResult() {

		// Cancelable, so the user can hide it; a result that arrives after that is not drawn.
		progDialog = ProgressDialog.show(this, null, "正在获取线路", true, true); // 显示进度框
		Thread t = new Thread(new Runnable() {

			@Override
			public void run() {

				try {

					String[] location = getGpsLocation();
					// GeoPoint takes microdegrees, so each degree value is multiplied by 1E6 and
					// truncated, e.g. 30.319047 becomes 30319047.
					point = new GeoPoint((int) (Double
							.parseDouble(location[0]) * 1E6), (int) (Double
							.parseDouble(location[1]) * 1E6));
					// Map controller calls are posted to the UI thread because this code runs on
					// the worker thread.
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							mMapController.setCenter(point);
							mMapController.setZoom(11);
						}
					});

					GeoPoint startPoint = new GeoPoint((int) (Double
							.parseDouble(location[0]) * 1E6), (int) (Double
							.parseDouble(location[1]) * 1E6));
					GeoPoint endPoint = new GeoPoint((int) (Double
							.parseDouble(latitude) * 1E6), (int) (Double
							.parseDouble(longitude) * 1E6));
					Route.FromAndTo fromAndTo = new Route.FromAndTo(startPoint, endPoint);
					Log.d("zsm", "startPoint " + startPoint + "  endPoint   "
							+ endPoint);

					routeResult = Route.calculateRoute(
							RouteActivity.this,
							fromAndTo, mode);

					// The result is drawn only if the dialog is still showing and at least one
					// route came back; otherwise nothing is sent.
					if (progDialog.isShowing() && routeResult != null
							&& routeResult.size() > 0) {
						routeHandler.sendMessage(Message.obtain(
								routeHandler, ROUTE_SEARCH_RESULT));
					}

				} catch (IOException e) {
					// On an IOException from the route search, the dialog is closed and the
					// failure toast is posted to the UI thread.
					progDialog.dismiss();
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							showToast("获取线路失败，请稍后重试");
						}
					});
				}
			}
		});
		t.start();

	}

	/**
	 * Returns {latitude, longitude} as strings. The array's initial values are always overwritten,
	 * either by the last known fix or by the fallback numbers.
	 */
	public String[] getGpsLocation() {
		String[] myLocation = { "30.319047", "120.141470" };
		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		// The criteria ask for a low-power provider with no altitude, bearing or cost.
		// getBestProvider returns only enabled providers because of the true argument.
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		try {
			String provider = locationManager.getBestProvider(criteria, true);
			Location location = locationManager.getLastKnownLocation(provider);
			latitude2 = location.getLatitude();
			longtude2 = location.getLongitude();
		} catch (Exception e) {
			latitude2 = 30.319047;
			longtude2 = 120.14147;
		}

		myLocation[0] = String.valueOf(latitude2);
		myLocation[1] = String.valueOf(longtude2);
		return myLocation;
	}

	/**
	 * Dragging the route overlay is ignored, as are the begin and end callbacks below.
	 */
	@Override
	public void onDrag(MapView mapView, RouteOverlay overlay, int index, GeoPoint pos) {

	}

	@Override
	public boolean onRouteEvent(MapView mapView, RouteOverlay overlay, int index,
			int eventType) {
		// Returning false leaves route events to the overlay's own handling.
		return false;
	}

	@Override
	public void onDragBegin(MapView mapView, RouteOverlay overlay, int index,
			GeoPoint pos) {

	}

	@Override
	public void onDragEnd(MapView mapView, RouteOverlay overlay, int index,
			GeoPoint pos) {

	}

}
