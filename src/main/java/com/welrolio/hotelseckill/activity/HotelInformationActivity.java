/*
 * Tabbed hotel-detail screen that embeds one of three child activities (room prices, introduction,
 * map route) in a body layout. The incoming extras are copied into public static fields, which
 * child activities such as HotelIntroduceActivity read directly. getData therefore has to run
 * before any child is started. The flag field tracks the selected tab and starts at 0, the price
 * tab. Each tab click restyles the three tab buttons and then swaps the body content through
 * showViews.
 */
package com.welrolio.hotelseckill.activity;

import android.app.ActivityGroup;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrolio.hotelseckill.R;
import com.welrolio.statistic.Statistic;

public class HotelInformationActivity extends ActivityGroup {
	private LinearLayout mLinearPrice, mLinearIntroduce, mLinearMaps,
			mLayoutBody;
	private TextView mTvHead;
	/**
	 * Shared across instances: each new screen overwrites these, and child activities read
	 * whatever values were stored last.
	 */
	public static String hotelID,sale_hotelId, piclist, picture, hotelName, address, phone,
			description, latitude, longitude, transportation;
	private int flag = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hotelinformation);
		// getData runs before showViews because the first child reads the static fields; getViewId
		// must precede the title setText.
		getData();
		getViewId();
		mTvHead.setText(hotelName);
		showViews(flag);
		viewOnClickListener();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(this.getClass().getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}
	
	public void getData() {
		Bundle bundle = getIntent().getExtras();
		hotelID = bundle.getString("hotelID");
		sale_hotelId = bundle.getString("sale_hotelId");
		piclist = bundle.getString("piclist");
		picture = bundle.getString("picture");
		hotelName = bundle.getString("hotelName");
		address = bundle.getString("address");
		phone = bundle.getString("phone");
		description = bundle.getString("description");
		latitude = bundle.getString("latitude");
		longitude = bundle.getString("longitude");
		transportation = bundle.getString("transportation");
	}

	public void getViewId() {
		mLayoutBody = (LinearLayout) this.findViewById(R.id.houseTAP_Layout_body);
		mLinearPrice = (LinearLayout) this.findViewById(R.id.houseTPA_Linear_type);
		mLinearIntroduce = (LinearLayout) this.findViewById(R.id.houseTPA_Linear_introduce);
		mLinearMaps = (LinearLayout) this.findViewById(R.id.houseTPA_Linear_map);
		mTvHead = (TextView) this.findViewById(R.id.houseTAP_tv_title);
	}

	public void viewOnClickListener() {
		mLinearPrice.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Marks the tapped tab as checked and resets the other two, so exactly one tab
				// looks selected.
				mLinearPrice.setBackgroundResource(R.drawable.btn_checked);
				mLinearIntroduce.setBackgroundResource(R.drawable.btn_normal);
				mLinearMaps.setBackgroundResource(R.drawable.btn_normal);
				flag = 0;
				showViews(flag);
			}
		});
		mLinearIntroduce.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinearIntroduce.setBackgroundResource(R.drawable.btn_checked);
				mLinearPrice.setBackgroundResource(R.drawable.btn_normal);
				mLinearMaps.setBackgroundResource(R.drawable.btn_normal);
				flag = 1;
				showViews(flag);
			}
		});
		mLinearMaps.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mLinearMaps.setBackgroundResource(R.drawable.btn_checked);
				mLinearIntroduce.setBackgroundResource(R.drawable.btn_normal);
				mLinearPrice.setBackgroundResource(R.drawable.btn_normal);
				flag = 2;
				showViews(flag);
			}
		});
	}

	/**
	 * Clears the body and embeds the decor view of a child activity started by the local activity
	 * manager. Each tab uses its own id string; values outside 0 to 2 leave the body unchanged.
	 */
	public void showViews(int flag) {
		switch (flag) {
		case 0:
			mLayoutBody.removeAllViews();
			Intent intent = new Intent(HotelInformationActivity.this,
					RoomPriceActivity.class);
			View view = getLocalActivityManager().startActivity("housePrice",
					intent).getDecorView();
			mLayoutBody.addView(view);
			break;
		case 1:
			mLayoutBody.removeAllViews();
			Intent intent2 = new Intent(HotelInformationActivity.this,
					HotelIntroduceActivity.class);
			View view2 = getLocalActivityManager().startActivity(
					"hotelIntroduce", intent2).getDecorView();
			mLayoutBody.addView(view2);
			break;
		case 2:
			mLayoutBody.removeAllViews();
			// Only the map tab passes extras: the hotel name, latitude and longitude strings, plus
			// a flag value of "information".
			Intent intent3 = new Intent(HotelInformationActivity.this,
					RouteActivity.class).putExtra("hotelName", hotelName)
					.putExtra("latitude", latitude)
					.putExtra("longitude", longitude)
					.putExtra("flag", "information");
			View view3 = getLocalActivityManager().startActivity(
					"mapsNavigation", intent3).getDecorView();
			mLayoutBody.addView(view3);
			break;
		default:
			break;
		}
	}
}
