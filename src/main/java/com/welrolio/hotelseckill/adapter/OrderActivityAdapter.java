/*
 * Builds order rows showing the hotel name, check-in date, room name and a status label, reusing
 * row views through a ViewHolder. The numeric status selects the label; a separate stas flag can
 * relabel unpaid orders as expired. addMoreData appends another page to the backing list and
 * refreshes the list view.
 */
package com.welrolio.hotelseckill.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.entity.OrderListEntity;

import java.util.ArrayList;

public class OrderActivityAdapter extends BaseAdapter {
	Context context;
	ArrayList<OrderListEntity> dateList;

	public OrderActivityAdapter(Context c, ArrayList<OrderListEntity> date) {
		context = c;
		dateList = date;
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
		LayoutInflater factory = LayoutInflater.from(context);
		ViewHolder holder = null;
		// A recycled row keeps its cached holder, and every field is written again below, so no
		// text is left over from the previous order.
		if (convertView == null) {
			convertView = factory.inflate(R.layout.order_list_adapter, null);
			holder = new ViewHolder();
			holder.hotel_name = (TextView) convertView
					.findViewById(R.id.hotel_name);
			holder.hotel_time = (TextView) convertView
					.findViewById(R.id.hotel_out_time);
			holder.hotel_type = (TextView) convertView
					.findViewById(R.id.hotel_type);
			holder.hotel_pay = (TextView) convertView
					.findViewById(R.id.hotel_pay);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		OrderListEntity info = dateList.get(position);
		holder.hotel_name.setText(info.getHotelName());
		String time = info.getStartdate();
		// Only the text before the first space is kept; a start date without a space makes indexOf
		// return -1, and substring then throws.
		time = time.substring(0, time.indexOf(" "));
		holder.hotel_time.setText("入住日期:" + time);
		holder.hotel_type.setText(info.getRoomname());
		// stas only matters for status 0: a value of 1 turns "未付款" into "已过期".
		int flag = Integer.parseInt(info.getStas());
		switch (Integer.parseInt(info.getStatus())) {
		case -1:
			holder.hotel_pay.setText("已取消");
			break;

		case 0:
			holder.hotel_pay.setText("未付款");
			if (flag == 1)
				holder.hotel_pay.setText("已过期");
			break;

		case 1:
			holder.hotel_pay.setText("付款中");
			break;

		case 2:
			holder.hotel_pay.setText("已付款");
			break;

		case 3:
			holder.hotel_pay.setText("已过期");
			break;

		case 5:
			holder.hotel_pay.setText("已退款");
			break;

		case 7:
			holder.hotel_pay.setText("支付中断");
			break;

		case 10:
			holder.hotel_pay.setText("已入住");
			break;
		// Unknown status codes are logged and show no status.
		default:
			Log.i("aa", "状态" + info.getStatus());
			holder.hotel_pay.setText("");
			break;
		}
		return convertView;
	}

	/**
	 * Items are appended to the list given to the constructor before the view is refreshed.
	 */
	public void addMoreData(ArrayList<OrderListEntity> data) {
		Log.i("aa", data.size() + "size");
		for (int i = 0; i < data.size(); i++) {
			dateList.add(data.get(i));
		}
		notifyDataSetChanged();
	}

	/**
	 * Caches the four text views of one row view, stored as that row view's tag.
	 */
	class ViewHolder {
		TextView hotel_name; // 旅店名称
		TextView hotel_time; // 入住时间
		TextView hotel_type; // 房间类型
		TextView hotel_pay; // 状态

	}
}
