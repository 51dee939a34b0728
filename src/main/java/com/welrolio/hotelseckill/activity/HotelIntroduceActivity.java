/*
 * Fills the hotel-introduction tab hosted by HotelInformationActivity with text and a picture. It
 * takes its data from that activity's static fields, not from intent extras. onCreate runs
 * getData, getViewId and setViewData in that order, since each step depends on the fields set by
 * the one before. The picture value and the image view are handed to GetImageTask.getImg.
 */
package com.welrolio.hotelseckill.activity;

import android.app.ActivityGroup;
import android.os.Bundle;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.request.GetImageTask;
import com.welrolio.statistic.Statistic;

public class HotelIntroduceActivity extends ActivityGroup {
	private TextView mTvHotelName, mTvHotelPhone, mTvHotelAddress,
			mTvHotelIntroduce, mTvHotelTranstation;
	private String mHotelName, mHotelPhone, mHotelAddress, mHotelIntroduce,
			mHotelPicture, mHotelTranstation;
	private ImageView mImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.hotelintroduce);
		getData();
		getViewId();
		setViewData();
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
	

	/**
	 * The static values are copied once, at creation; if they change afterwards, this screen does
	 * not reflect it until it is created again.
	 */
	public void getData() {
		mHotelName = HotelInformationActivity.hotelName;
		mHotelPhone = HotelInformationActivity.phone;
		mHotelAddress = HotelInformationActivity.address;
		mHotelIntroduce = HotelInformationActivity.description;
		mHotelPicture = HotelInformationActivity.picture;
		mHotelTranstation = HotelInformationActivity.transportation;
	}

	public void getViewId() {
		mTvHotelName = (TextView) this.findViewById(R.id.hotelIn_tv_hotelName);
		mTvHotelPhone = (TextView) this.findViewById(R.id.hotelIn_tv_hotelPhone);
		mTvHotelAddress = (TextView) this.findViewById(R.id.hotelIn_tv_hotelAddress);
		mTvHotelIntroduce = (TextView) this.findViewById(R.id.hotelIn_tv_introduce);
		mTvHotelTranstation = (TextView) this.findViewById(R.id.hotelIn_tv_transtation);
		mImageView = (ImageView) this.findViewById(R.id.hotelIn_image);
	}

	public void setViewData() {
		mTvHotelName.setText(mHotelName);

		// Each label is joined to its value by string concatenation, so a missing static value is
		// shown as the text "null".
		mTvHotelPhone.setText("电话:" + mHotelPhone);
		mTvHotelAddress.setText("地址:" + mHotelAddress);
		mTvHotelIntroduce.setText("酒店介绍: " + mHotelIntroduce);
		mTvHotelTranstation.setText("周边交通：" + mHotelTranstation);
		GetImageTask.getImg(mHotelPicture, mImageView);
	}
}
