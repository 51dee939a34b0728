/*
 * Lists cities grouped under section titles, using a data list that mixes CityInfo rows with
 * String headers. The constructor reads the selected city id from the "cityname" preferences,
 * defaulting to "0101". getView then draws headers larger and indented, and shows the matching
 * city in red.
 */
package com.welrolio.hotelseckill.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.entity.CityInfo;

import java.util.ArrayList;

public class CityListAdapter extends BaseAdapter {
	Context context;
	ArrayList dateList;
	String cityids;

	public CityListAdapter(Context c, ArrayList date) {
		context = c;
		dateList = date;
		SharedPreferences sp = context.getSharedPreferences("cityname",
				Context.MODE_PRIVATE);
		cityids = sp.getString("cityId", "0101");
		
	}

	@Override
	public int getCount() {
		return dateList.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row is inflated on every call and convertView is ignored, so the red color set
		// on one row never carries over to another.
		View v = LayoutInflater.from(context).inflate(R.layout.city_text, null);
		TextView tv = (TextView) v.findViewById(R.id.text);
		// Any element that is not a CityInfo is cast to String, so the list may hold only these
		// two types.
		Object object = dateList.get(position);
		if (object instanceof CityInfo) {
			tv.setTextSize(18);
			CityInfo info = (CityInfo) object;
			// Example: a city whose hotel count is 12 is shown as its name followed by " [12]".
			tv.setText(info.getCityName() + " [" + info.getHotelNum() + "]");
			if(info.getCityId().equals(cityids)){
				tv.setTextColor(Color.RED);
			}
		} else {
			// 分组标题
			tv.setTextSize(21);
			tv.setText((String) object);
			tv.setPadding(20, 0, 0, 0);
		}
		return v;
	}
}
