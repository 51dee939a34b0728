package com.welrolio.hotelseckill.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.welrolio.hotelseckill.R;

/**
 * The "more apps" pictures of the settings page, in the order its click handler lists them:
 * 兑换, 博客, 团购助手, 地图, 酒店, 特权.
 */
public class MoreGalleryAdapter extends BaseAdapter {
	Activity activity;
	/**
	 * Six pictures, in the order listed above; getCount follows this array's length.
	 */
	int[] images = { R.drawable.quan_1, R.drawable.computer, R.drawable.group_icon, R.drawable.earth,
			R.drawable.hotel, R.drawable.lashouhui };

	/** SettingActivity catches these two; the pictures are read straight from R, so neither is thrown. */
	public MoreGalleryAdapter(Activity activity) throws IllegalArgumentException,
			IllegalAccessException {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		// The item is the drawable id, boxed as an Integer.
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is not reused; each call builds a new ImageView.
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(images[position]);
		return imageView;
	}
}
