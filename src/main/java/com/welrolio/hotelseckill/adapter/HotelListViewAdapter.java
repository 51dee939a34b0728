/*
 * Builds hotel rows showing a star badge, a picture, the lowest and network prices, the address
 * and the distance from the device. The constructor reads the device position once from
 * GetLatLon.getLocal. getView measures each hotel's distance from that position with
 * GetMeter.gps2m and shows it in kilometres. addMoreData appends a further page to the same list
 * and refreshes the view.
 */
package com.welrolio.hotelseckill.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.entity.HotelListEntity;
import com.welrolio.hotelseckill.request.GetImageTask;
import com.welrolio.hotelseckill.utils.GetLatLon;
import com.welrolio.hotelseckill.utils.GetMeter;

import java.util.List;

public class HotelListViewAdapter extends BaseAdapter {

	/**
	 * These view fields are reassigned on every getView call, so they only ever refer to the most
	 * recently built row.
	 */
	private TextView mHotelName;
	private TextView mPrice;
	private TextView mNetworkPrice;
	private TextView mAddress;
	private TextView mKilo;
	private ImageView mHotelPic;
	private RelativeLayout mLayoutBegin;
	private ImageView mImageStars;

	private Activity activity;
	private List<HotelListEntity> hotelList;
	private double second;
	/**
	 * Parsed once in the constructor; every row's distance is measured from this fixed point until
	 * a new adapter is built.
	 */
	double lng, lat;

	public HotelListViewAdapter(Activity activity,
			List<HotelListEntity> hotelList, double second) {
		this.hotelList = hotelList;
		this.activity = activity;
		this.second = second;
		// The returned strings are read as latitude at index 0 and longitude at index 1.
		String[] str = GetLatLon.getLocal(activity);
		lat = Double.parseDouble(str[0]);
		lng = Double.parseDouble(str[1]);
		Log.i("aa", "lat" + lat + "lng" + lng);
	}

	@Override
	public int getCount() {
		return hotelList.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated and every view is looked up again on each call; convertView is not
		// reused.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.hotellistview, null);
		mHotelName = (TextView) view.findViewById(R.id.hotelListview_tv_hotelName);
		mPrice = (TextView) view.findViewById(R.id.hotelListView_tv_price);
		mNetworkPrice = (TextView) view
				.findViewById(R.id.hotelListView_tv_networkPrice);
		mAddress = (TextView) view.findViewById(R.id.hotelListView_tv_adress);
		mKilo = (TextView) view.findViewById(R.id.hotelListView_tv_kilo);
		mLayoutBegin = (RelativeLayout) view
				.findViewById(R.id.hotelList_layout_begin);
		mImageStars = (ImageView) view.findViewById(R.id.hotelList_iv_stars);
		mHotelPic = (ImageView) view.findViewById(R.id.hotelList_iv_hotelpic);

		HotelListEntity hotel = hotelList.get(position);
		String star = hotel.getRealStar();
		String hotelPicture = hotel.getPicture();
		// Star codes "1" to "9" each pick a badge drawable; any other value leaves the badge
		// without a background.
		if (star.equals("1")) {
			mImageStars.setBackgroundResource(R.drawable.jingji);
		} else if (star.equals("2")) {
			mImageStars.setBackgroundResource(R.drawable.star2);
		} else if (star.equals("3")) {
			mImageStars.setBackgroundResource(R.drawable.bluestar2);
		} else if (star.equals("4")) {
			mImageStars.setBackgroundResource(R.drawable.star3);
		} else if (star.equals("5")) {
			mImageStars.setBackgroundResource(R.drawable.bluestar3);
		} else if (star.equals("6")) {
			mImageStars.setBackgroundResource(R.drawable.star4);
		} else if (star.equals("7")) {
			mImageStars.setBackgroundResource(R.drawable.bluestar4);
		} else if (star.equals("8")) {
			mImageStars.setBackgroundResource(R.drawable.star5);
		} else if (star.equals("9")) {
			mImageStars.setBackgroundResource(R.drawable.bluestar5);
		}
		
		// With no picture URL a bundled default image is shown; otherwise GetImageTask fills the
		// image view.
		if(hotelPicture!=null){
			GetImageTask.getImg(hotelPicture, mHotelPic);
		}else {
			mHotelPic.setImageResource(R.drawable.defult_hotel);
		}

		mHotelName.setText(hotel.getHotelName());
		mPrice.setText("￥" + hotel.getLowestRate() + "");
		mNetworkPrice.setText("网络价:￥" + hotel.getNetPrice() + "");
		mAddress.setText(hotel.getSdName());
		// Hotel coordinates arrive as strings; a non-numeric value makes parseDouble throw
		// NumberFormatException.
		double latit = Double.parseDouble(hotel.getLatitude());
		double longti = Double.parseDouble(hotel.getLongitude());

		double meter = GetMeter.gps2m(lat, lng, latit, longti);
		Log.i("aa", "meter+" + position + "--->" + meter);

		// The distance is divided by 1000 and shown unrounded; for example 1534.0 is displayed as
		// "1.534" followed by the unit.
		mKilo.setText(meter / 1000 + "公里");
		return view;
	}

	/**
	 * Items are added to the very list passed to the constructor, so the caller's list grows as
	 * well.
	 */
	public void addMoreData(List<HotelListEntity> data) {

		for (int i = 0; i < data.size(); i++) {
			hotelList.add(data.get(i));
		}
		notifyDataSetChanged();
	}
}
