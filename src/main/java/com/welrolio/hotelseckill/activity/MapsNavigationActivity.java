/*
 * Shows hotels as tappable labels on a map view and centers the map on a city found through a
 * geocoding request. onCreate reads the launch extras in getData. With flag "mainActivity" it pins
 * every entry of the parser's shared map list; with "information2" it pins one hotel and makes
 * that hotel's coordinates the new default center. initCityUi then centers on the defaults and
 * starts GetDataTask, which geocodes the saved city name off the UI thread and re-centers the map
 * when it finishes. Tapping a pin opens that hotel's page and closes this screen, and onPause
 * cancels the running lookup.
 */
package com.welrolio.hotelseckill.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Address;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.entity.HotelListEntity;
import com.welrolio.hotelseckill.entity.MapEntity;
import com.welrolio.hotelseckill.parser.GetHotelListParser;
import com.welrolio.statistic.Statistic;
import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapActivity;
import com.mapabc.mapapi.MapView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URLEncoder;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MapsNavigationActivity extends MapActivity
{
	Context						context;
	private MapView				mMapView;

	// 标题
	private RelativeLayout		mLayoutMap;
	private Button				mBtnBackMap;
	List<Address>				addresses;
	public static boolean		flushCity	= false;
	public static boolean		flushGood	= false;
	String						latitude;
	String						longitude;
	GetDataTask					task;
	/**
	 * Static, so a value written by getData stays in place for later instances of this screen in
	 * the same process.
	 */
	public static String		defaultLatitude	= "39.9042140";
	public static String		defaultLongitude	= "116.4074130";
	GeoPoint					centerPoint;
	SharedPreferences			prefs;
	TextView					temp_tv;

	/**
	 * Read from the parser's static field in onCreate; getData skips pinning when it is null.
	 */
	List<MapEntity>				mapList;

	String						flag;
	String						hotelName;

	private View				popView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// 要在setContentView这个方法之前调用此方法,设置地图模式为矢量图模式。
		this.setMapMode(MAP_MODE_VECTOR);

		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.shop_location_activity);
		context = this;
		prefs = context.getSharedPreferences("cityname", MODE_PRIVATE);
		mapList = GetHotelListParser.mapList;

		mMapView = (MapView) this.findViewById(R.id.map_view);
		mMapView.setEnabled(true);
		mMapView.setClickable(true);
		mMapView.setBuiltInZoomControls(true);

		mLayoutMap = (RelativeLayout) findViewById(R.id.layout_map_title);

		mBtnBackMap = (Button) findViewById(R.id.map_btn_back);
		mBtnBackMap.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				MapsNavigationActivity.this.finish();
			}
		});

		// getData must run first: for an "information2" launch it overwrites
		// defaultLatitude/defaultLongitude, which initCityUi then uses as the first center.
		getData();
		initCityUi(defaultLatitude, defaultLongitude);
	}

	public void getData()
	{
		Bundle bundle = getIntent().getExtras();
		flag = bundle.getString("flag");
		// flag must be present in the extras; a value other than the two handled ones adds no
		// pins.
		if (flag.equals("mainActivity"))
		{
			mLayoutMap.setVisibility(View.VISIBLE);
			if (mapList != null)
			{
				initUi();
			}
		}
		else if (flag.equals("information2"))
		{
			popView = View.inflate(this, R.layout.overlay_pop2, null);
			TextView tv1 = (TextView) popView.findViewById(R.id.title_text);
			tv1.setText(bundle.getString("hotelName"));
			// The coordinate strings go through Double.parseDouble, so they must be plain decimal
			// numbers.
			defaultLatitude = bundle.getString("latitude");
			defaultLongitude = bundle.getString("longitude");
			mMapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getPoint(Double.parseDouble(bundle.getString("latitude")),
					Double.parseDouble(bundle.getString("longitude"))), 81));
		}
	}

	public void showToast(String showString)
	{
		Toast.makeText(getApplicationContext(), showString, Toast.LENGTH_SHORT).show();
	}

	private void initCityUi(String lat, String lng)
	{
		// Centers at zoom 10 right away; GetDataTask may replace this center later with the
		// geocoded city.
		centerPoint = getPoint(Double.parseDouble(lat), Double.parseDouble(lng));
		mMapView.getController().setCenter(centerPoint);
		mMapView.getController().setZoom(10);
		task = new GetDataTask();
		task.execute();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		Statistic.callPage(getClass().getName());
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		Statistic.pageEnd();
		// onCreate always sets task through initCityUi, so there is a task to cancel here;
		// cancel(true) may interrupt the background request.
		task.cancel(true);
	}

	// 初始化UI控件
	private void initUi()
	{
		// Each entry gets its own inflated label anchored at its coordinates, and index i is
		// captured for the click handler.
		for (int i = 0; i < mapList.size(); i++)
		{
			popView = View.inflate(this, R.layout.overlay_pop2, null);
			TextView tv1 = (TextView) popView.findViewById(R.id.title_text);
			tv1.setText(mapList.get(i).getHotelName());

			mMapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, getPoint(Double.parseDouble(mapList.get(i).getLatitude()),
					Double.parseDouble(mapList.get(i).getLongitude())), 81));
			final int position = i;
			size++;
			popView.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{

					// Looks up MainActivity.hotelListMain by the same index as mapList, so the two
					// lists must hold the same hotels in the same order.
					HotelListEntity list = MainActivity.hotelListMain.get(position);
					// 传递参数
					startActivity(MainActivity.hotelIntent(MapsNavigationActivity.this, list));
					MapsNavigationActivity.this.finish();
				}

			});
		}
	}

	private GeoPoint getPoint(double lat, double lon)
	{
		// Converts degrees to integer micro-degrees, truncating: 39.904214 gives 39904214 and
		// 116.407413 gives 116407413.
		return (new GeoPoint((int) (lat * 1000000), (int) (lon * 1000000)));
	}

	int	size	= 0;

	// 返回 {经度, 纬度}
	private String[] getLocationByCityName(String location)
	{
		
			// Starts as the fallback pair, which is returned unchanged on a non-200 status or on
			// any exception.
			String[] point = new String[2];
			point[0] = "116.397700";
			point[1] = "39.906033";

			try
			{
				HttpClient httpClient = new DefaultHttpClient();
				// The city name is URL-encoded as UTF-8 so that non-ASCII names survive in the
				// query string.
				HttpPost httPost = new HttpPost("http://maps.google.com/maps/geo?q=" + URLEncoder.encode(location, "UTF-8"));

				HttpResponse httpResponse = httpClient.execute(httPost);
				int res = httpResponse.getStatusLine().getStatusCode();

				if (res == 200)
				{
					StringBuilder sb2 = new StringBuilder();
					BufferedReader reader = new BufferedReader(new InputStreamReader(httpResponse.getEntity().getContent()));

					String line = reader.readLine();
					while (line != null)
					{

						sb2.append(line);
						line = reader.readLine();

					}

					Log.i("aa", sb2.toString());

					JSONObject jsonObject = new JSONObject(sb2.toString());
					// Takes the first placemark and re-parses its Point from its string form;
					// coordinates[0] holds longitude and coordinates[1] latitude, which matches
					// the return order.
					JSONArray Placemark = jsonObject.getJSONArray("Placemark");
					JSONObject temp = (JSONObject) Placemark.opt(0);
					JSONObject temp2 = new JSONObject(temp.getString("Point"));
					JSONArray coordinated = temp2.getJSONArray("coordinates");
					point[0] = String.valueOf(coordinated.get(0));
					point[1] = String.valueOf(coordinated.get(1));
					return point;
				}

			}
			catch (ClientProtocolException e)
			{
				e.printStackTrace();
			}
			catch (IllegalStateException e)
			{
				e.printStackTrace();
			}
			catch (IOException e)
			{
				e.printStackTrace();
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
			catch (Throwable e)
			{
				// 其他异常时返回默认坐标
			}

		 
		return point;

	}

	private class GetDataTask extends AsyncTask<Void, Void, Boolean>
	{
		String[]	cityPoint;

		@Override
		protected Boolean doInBackground(Void... params)
		{
			// Reads the saved city name, falling back to a default name; getLocationByCityName
			// always returns an array, so this task reports true.
			cityPoint = getLocationByCityName(prefs.getString("cityName", "北京"));

			if (cityPoint != null)
			{
				return true;
			}

			return false;
		}

		@Override
		protected void onPostExecute(Boolean loggedIn)
		{
			Log.i("aa", "post");
			if (loggedIn)
			{
				// The indexes are swapped on purpose: cityPoint holds {longitude, latitude}, while
				// getPoint takes latitude first.
				centerPoint = getPoint(Double.parseDouble(cityPoint[1]), Double.parseDouble(cityPoint[0]));
				mMapView.getController().setCenter(centerPoint);
				mMapView.getController().setZoom(10);
			}
		}

		@Override
		protected void onCancelled()
		{
			super.onCancelled();
			Log.i("aa", "cancle.......");
		}
	}

}
