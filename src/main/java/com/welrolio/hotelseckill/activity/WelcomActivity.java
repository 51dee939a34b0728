/*
 * Shows a splash image for two seconds, then opens MainActivity and closes itself. A background
 * thread sleeps 2000 ms and posts an empty message to Myhandler, whose handleMessage opens
 * MainActivity. getGpsLocation reads the last known position from the best enabled low-power
 * provider. If any step of that lookup throws, it falls back to fixed coordinates, and it returns
 * the result as two strings.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;

import com.welrolio.hotelseckill.R;

public class WelcomActivity extends Activity {
	private ImageView mImageView;
	Context context;
	String[] location;
	public Double latitude2, longtude2;
	private LocationManager locationManager = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 隐藏标题栏
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.welcom);
		context = this;
		SignInActivity.setContext(context);
		mImageView = (ImageView) findViewById(R.id.wel_imageView);
		// Created on the main thread, so the handler is bound to the main looper and its message
		// is handled on the UI thread.
		Myhandler mhd = new Myhandler();

		// 停留两秒后进入主界面
		new Thread() {
			public void run() {
				try {
					sleep(2000);
					mhd.obtainMessage().sendToTarget();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}

	public String[] getGpsLocation() {
		/** 缺省的经纬度 */
		String[] myLocation = { "30.319047", "120.141470" };

		locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

		Criteria criteria = new Criteria();
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(false);
		// 设置低功耗
		criteria.setPowerRequirement(Criteria.POWER_LOW);
		try {
			// 获取最佳定位提供者
			String provider = locationManager
					.getBestProvider(criteria, true);
			// 获取最后已知位置
			Location location = locationManager.getLastKnownLocation(provider);
			latitude2 = location.getLatitude();
			longtude2 = location.getLongitude();
			Log.d("zsm", "location " + latitude2 + "  " + longtude2);
		} catch (Exception e) {
			/** setting defaultlocation */
			latitude2 = 30.319047;
			longtude2 = 120.141470;
		}
		// Index 0 holds the latitude and index 1 the longitude, whether they were read or are the
		// defaults.
		myLocation[0] = String.valueOf(latitude2);
		myLocation[1] = String.valueOf(longtude2);

		return myLocation;
	}

	class Myhandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			create();
		}

		private void create() {
			// 用户已按返回键离开
			if (isFinishing()) {
				return;
			}
			Intent in = new Intent(WelcomActivity.this, MainActivity.class);
			startActivity(in);
			finish();
		}
	}
}
