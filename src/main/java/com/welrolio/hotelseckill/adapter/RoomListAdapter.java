/*
 * Binds each room entry to a freshly inflated row showing name, prices, facilities and remaining
 * count, then sets the buy button from the shared countdown GetHotelListParser.time and the
 * entry's status code. While the countdown is positive the button is disabled as not started. Once
 * it reaches zero, a status ending in "true" lets a tap check the stored username and open either
 * sign-in or the order screen, and a status ending in "false" shows sold out.
 */
package com.welrolio.hotelseckill.adapter;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.activity.HotelInformationActivity;
import com.welrolio.hotelseckill.activity.SignInActivity;
import com.welrolio.hotelseckill.activity.SubmitOrderActivity;
import com.welrolio.hotelseckill.entity.RoomListEntity;
import com.welrolio.hotelseckill.parser.GetHotelListParser;

import java.util.List;

public class RoomListAdapter extends BaseAdapter {
	private Activity activity;
	private List<RoomListEntity> roomList;
	/**
	 * These view fields are overwritten on every getView call, so they only ever point at the row
	 * built last; the click listeners capture the row's entity instead.
	 */
	private TextView mTvRoomName;
	private TextView mTvDiscountPrice;
	private TextView mTvDailyPrice;
	private TextView mTvRoomFacility;
	private TextView mTvRoomCount;
	private Button mBtnBuy;
	/*** 声明SharedPreferences 对象 **/
	SharedPreferences sp_logInfo;
	/** 取出配置文件中的用户名,密码 **/
	String username;
	String password;

	public RoomListAdapter(Activity activity, List<RoomListEntity> roomListMain) {
		this.activity = activity;
		this.roomList = roomListMain;
		// Preferences are read again inside each click, so a sign-in made after the list was drawn
		// takes effect on the next tap.
		sp_logInfo = PreferenceManager.getDefaultSharedPreferences(activity);
	}

	@Override
	public int getCount() {
		// roomList is held by reference, so the row count follows the caller's list.
		return roomList.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) {
		// convertView is ignored, so every call builds a new row; inflating with a null parent
		// means the layout root's own layout parameters are not applied.
		View view = LayoutInflater.from(activity).inflate(
				R.layout.roomlistview, null);
		mTvRoomName = (TextView) view.findViewById(R.id.roomList_tv_roomName);
		mTvDiscountPrice = (TextView) view
				.findViewById(R.id.roomList_tv_discountPrice);
		mTvDailyPrice = (TextView) view
				.findViewById(R.id.roomList_tv_dailyPrice);
		mTvRoomFacility = (TextView) view
				.findViewById(R.id.roomList_tv_roomFacility);
		mTvRoomCount = (TextView) view.findViewById(R.id.roomList_tv_roomCount);
		mBtnBuy = (Button) view.findViewById(R.id.roomList_btn_isBuy);
		// 得到指定位置对应的房间信息
		final RoomListEntity entity = roomList.get(position);
		mTvRoomName.setText(entity.getRoomName());
		mTvDiscountPrice.setText("￥" + entity.getPrice());
		mTvDailyPrice.setText("网络价:￥" + entity.getNet_price());
		mTvRoomFacility.setText(entity.getBreakfast() + "|"
				+ entity.getBroadband());
		mTvRoomCount.setText("还剩" + entity.getRoomCount() + "间");
		// 判断购买情况
		String isEnble = entity.getStatusCode();
		Log.d("ZSM","isEnble   "+isEnble);
		// A positive countdown, e.g. time = 30, forces the not-started look whatever the status
		// is; time = 0 or below falls through to the status check.
		if (GetHotelListParser.time > 0) {
			mBtnBuy.setBackgroundResource(R.drawable.buy_over);
			mBtnBuy.setText("未开始");
			mBtnBuy.setEnabled(false);
		} else {
			if (isEnble.endsWith("true")) {
				mBtnBuy.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						/** 从配置文件中取出用户名,密码并判断 **/
						username = sp_logInfo.getString("username", "");
						password = sp_logInfo.getString("password", "");
						// Only the username decides between sign-in and ordering; with the default
						// "" the user is sent to SignInActivity.
						if (username.equals("")) {
							activity.startActivity(new Intent(activity,
									SignInActivity.class));
						} else {
							Intent intent = new Intent(activity,
									SubmitOrderActivity.class);
							// The hotel name comes from a static field of HotelInformationActivity
							// rather than from the room entry, so that field must be set before a
							// tap.
							intent.putExtra("hotelName",
									HotelInformationActivity.hotelName);
							intent.putExtra("price", entity.getPrice());
							intent.putExtra("roomCount",
									entity.getRoomCount());
							intent.putExtra("roomTypeId",
									entity.getRoomTypeId());
							intent.putExtra("roomName", entity.getRoomName());
							intent.putExtra("startData", entity.getStartDate());
							intent.putExtra("endData", entity.getEndDate());
							intent.putExtra("online_id", entity.getOnline_id());
							intent.putExtra("hotelId", entity.getHotelId());
							activity.startActivity(intent);
							// Finishing removes this screen from the back stack, so pressing back
							// on the order screen does not return to this list.
							activity.finish();
						}
					}
				});
			} else if (isEnble.endsWith("false")) {
				mBtnBuy.setBackgroundResource(R.drawable.buy_over);
				mBtnBuy.setText("卖光了");
				mBtnBuy.setEnabled(false);
			}
		}

		// This runs after the countdown check, so a "true" code still gets a click listener even
		// while the button is disabled as not started; a "false" code shows sold out only once
		// the sale has started.
		if (isEnble.endsWith("true")) {
			// A view holds a single click listener, so this replaces any listener set in the block
			// above with the same behaviour.
			mBtnBuy.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					/** 从配置文件中取出用户名,密码并判断 **/
					username = sp_logInfo.getString("username", "");
					password = sp_logInfo.getString("password", "");
					if (username.equals("")) {
						activity.startActivity(new Intent(activity,
								SignInActivity.class));
					} else {
						Intent intent = new Intent(activity,
								SubmitOrderActivity.class);
						intent.putExtra("hotelName",
								HotelInformationActivity.hotelName);
						intent.putExtra("price", entity.getPrice());
						intent.putExtra("roomCount",
								entity.getRoomCount());
						intent.putExtra("roomTypeId",
								entity.getRoomTypeId());
						intent.putExtra("roomName", entity.getRoomName());
						intent.putExtra("startData", entity.getStartDate());
						intent.putExtra("endData", entity.getEndDate());
						intent.putExtra("online_id", entity.getOnline_id());
						intent.putExtra("hotelId", entity.getHotelId());
						activity.startActivity(intent);
						activity.finish();
					}
				}
			});
		} else if (isEnble.endsWith("false") && GetHotelListParser.time <= 0) {
			mBtnBuy.setBackgroundResource(R.drawable.buy_over);
			mBtnBuy.setText("卖光了");
			mBtnBuy.setEnabled(false);
		}
		return view;
	}
}
