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
	private static final String[] NAMES = { "quan_1", "computer", "group_icon", "earth", "hotel",
			"lashouhui" };
	Activity activity;
	int[] images = new int[NAMES.length];

	public MoreGalleryAdapter(Activity activity) throws IllegalArgumentException,
			IllegalAccessException {
		this.activity = activity;
		for (int i = 0; i < NAMES.length; i++) {
			try {
				images[i] = R.drawable.class.getField(NAMES[i]).getInt(null);
			} catch (NoSuchFieldException e) {
				throw new IllegalArgumentException(NAMES[i], e);
			}
		}
	}

	@Override
	public int getCount() {
		return images.length;
	}

	@Override
	public Object getItem(int position) {
		return images[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView = new ImageView(activity);
		imageView.setImageResource(images[position]);
		return imageView;
	}
}
