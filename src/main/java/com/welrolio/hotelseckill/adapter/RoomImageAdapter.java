/*
 * Feeds a gallery with a hotel's comma-separated picture addresses, one inflated item view per
 * picture, each image loaded by GetImageTask.
 */
package com.welrolio.hotelseckill.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.request.GetImageTask;

/**
 * The hotel's photos for the room page's gallery; piclist holds the picture addresses joined by
 * ",".
 */
public class RoomImageAdapter extends BaseAdapter {
	Context context;
	String[] pics;

	public RoomImageAdapter(Context c, String piclist) {
		context = c;
		// Example: "a.jpg,b.jpg" gives two pictures; null or "" gives none, so the gallery is
		// empty.
		pics = (piclist == null || piclist.equals("")) ? new String[0] : piclist.split(",");
	}

	@Override
	public int getCount() {
		return pics.length;
	}

	@Override
	public Object getItem(int position) {
		return pics[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call; convertView is not reused.
		View view = LayoutInflater.from(context).inflate(R.layout.gallery_item, null);
		ImageView imageView = (ImageView) view.findViewById(R.id.gallery_iv_item);
		GetImageTask.getImg(pics[position], imageView);
		return view;
	}
}
