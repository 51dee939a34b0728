/*
 * Collects guest names, contact details and a room count for a room passed in by the launching
 * intent, submits the order, and opens the payment screen with the returned order. onCreate reads
 * intent extras and saved contact details, then builds the first guest row. The submit listener
 * validates input into listString, name, phone and count, which GetSubmitData then reads in the
 * background. Without a saved username the sign-in screen opens instead. Guest rows sit in list_v
 * in the same order as the children of addName, and the plus and minus listeners keep both in
 * step.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.entity.OrderSubmitInfo;
import com.welrolio.hotelseckill.entity.ResponseMessage;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

import java.util.ArrayList;

public class SubmitOrderActivity extends Activity {
	private Button mBtnBack; // 返回按钮
	private Button mBtnMap; // 地图按钮
	private TextView mTvTitle; // 标题
	private TextView mTvHotelName, mTvRoomName, mTvPrice, mTvRoomCount,
			mStartData, mEndData;
	private Button mBtnSubmitOrder;
	private View mViewTitle;
	private ProgressDialog mProgressDialog;
	public EditText mETroomCount, mETpersonName, mETphone,mETpersonNum;
	private TextView notify_text;

	public String count, name, phone, startData, endData, roomCount, hotelName,
			roomName, price, online_id, hotelId;
	Context context;
	SharedPreferences sp_logInfo;
	OrderSubmitInfo info;
	String username, password;
	/**
	 * Number of guest rows at the last submit, sent on as the people count.
	 */
	int guestNum = 1;
	// 入住人输入行
	ArrayList<ViewEntity> list_v = new ArrayList<ViewEntity>();
	/**
	 * Guest names from the last submit click, sent with the order.
	 */
	ArrayList<String> listString = new ArrayList<String>();
	ViewEntity view_entity;
	View item_view;
	LinearLayout addName;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.submitorder);
		// getViewId must run before getData, which fills those views, and getData before
		// btnAddInit, which prefills the first row with the saved name.
		context = this;
		sp_logInfo = PreferenceManager.getDefaultSharedPreferences(context);
		getViewId();
		getData();
		viewOnClickListener();
		mBtnBack.setText("");
		mTvTitle.setText("提交订单");
		mBtnMap.setVisibility(View.INVISIBLE);
		btnAddInit();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	/**
	 * Expects the launching intent to carry extras; a missing key leaves that field null. The
	 * fixed 18:00 and 12:00 are only appended for display. Name and phone come from preferences
	 * and are empty when never saved.
	 */
	public void getData() {
		Bundle bundle = getIntent().getExtras();
		hotelName = bundle.getString("hotelName");
		roomName = bundle.getString("roomName");
		price = bundle.getString("price");
		roomCount = bundle.getString("roomCount");
		startData = bundle.getString("startData");
		endData = bundle.getString("endData");
		online_id = bundle.getString("online_id");
		hotelId = bundle.getString("hotelId");

		mTvHotelName.setText(hotelName);
		mTvRoomName.setText(roomName);
		mTvPrice.setText("￥" + price);
		mTvRoomCount.setText(roomCount + "间");
		mStartData.setText(startData + " " + "18:00");
		mEndData.setText(endData + " " + "12:00");
		name = sp_logInfo.getString("name", "");
		phone = sp_logInfo.getString("phone", "");
		mETpersonName.setText(name);
		mETphone.setText(phone);
	}

	public void getViewId() {
		mViewTitle = findViewById(R.id.submitOrder_title_view);
		mBtnBack = (Button) mViewTitle.findViewById(R.id.title_left_btn);
		mBtnMap = (Button) mViewTitle.findViewById(R.id.title_right_btn1);
		mTvTitle = (TextView) mViewTitle.findViewById(R.id.title_mid_text);

		mTvHotelName = (TextView) findViewById(R.id.sub_tv_hotelName);
		mTvRoomName = (TextView) findViewById(R.id.sub_tv_roomName);
		mTvPrice = (TextView) findViewById(R.id.sub_tv_price);
		mTvRoomCount = (TextView) findViewById(R.id.sub_tv_roomCount);
		mStartData = (TextView) findViewById(R.id.sub_tv_inData);
		mEndData = (TextView) findViewById(R.id.sub_tv_outData);
		mBtnSubmitOrder = (Button) findViewById(R.id.submit_btn_order);
		mETroomCount = (EditText) findViewById(R.id.sub_et_roomCount);
		mETpersonName = (EditText) findViewById(R.id.sub_et_personName);
		mETphone = (EditText) findViewById(R.id.sub_et_phone);
		notify_text = (TextView) findViewById(R.id.notify_text);
		notify_text
				.setText(Html
						.fromHtml("由于酒店房量紧张，为确保您能成功入住，烦请在<b><big><font color=\"#9400D3\">30分钟</font></big><b>内完成订单支付，过时将自动取消，非常感谢您配合。"));

	}

	public void viewOnClickListener() {
		mBtnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mBtnSubmitOrder.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A fresh list per click, so names from an earlier attempt are not sent again.
				listString = new ArrayList<String>();
				String personname = null;
				int size = list_v.size();
				for (int i = 0; i < size; i++) {
					
					personname = list_v.get(i).edit.getText().toString();
					// Accepts one or more ASCII letters, underscores or characters from 一 to 龥; an
					// empty row fails because of the plus, and the first bad row stops the whole
					// submit.
					if (!personname.matches("^[a-zA-Z_一-龥]+$")) {
						Toast.makeText(context, "只能用汉字或者字母", Toast.LENGTH_SHORT)
								.show();
						return;
					}
					listString.add(personname);
				}
				if (!mETpersonName.getText().toString()
						.matches("^[a-zA-Z_一-龥]+$")) {
					Toast.makeText(context, "只能用汉字或者字母",
							Toast.LENGTH_SHORT).show();
				} else {
					guestNum = size;
					name = mETpersonName.getText().toString();
					phone = mETphone.getText().toString();
					count = mETroomCount.getText().toString();

					try {
						// A count of 7 is replaced by "5" after a warning; text such as "" or
						// "two" throws NumberFormatException and stops the submit.
						if (Integer.parseInt(count) > 5) {
							Toast.makeText(context, "最多只能定五间，您已经超过五间，我们将按照五间处理", Toast.LENGTH_LONG)
									.show();
							count = "5";
						}
					} catch (NumberFormatException e) {
						Toast.makeText(context, "请输入正确的房间数", Toast.LENGTH_SHORT).show();
						return;
					}

					username = sp_logInfo.getString("username", "");
					password = sp_logInfo.getString("password", "");

					// An empty saved username means not signed in: the sign-in screen opens, the
					// order is not sent, and submit must be tapped again later.
					if (username.equals("")) {

						startActivity(new Intent(context, SignInActivity.class));
					} else {
						GetSubmitData getSubmit = new GetSubmitData();
						getSubmit.execute();
					}
				}

			}
		});

	}

	public class GetSubmitData extends AsyncTask<String, Boolean, Boolean> {

		boolean flag = false;
		String result = "";
		String source = "2";

		@Override
		protected Boolean doInBackground(String... params) {
			try {

				// Returns an OrderSubmitInfo on success and otherwise a String message, as the
				// cast below expects.
				Object object = HttpGetData.submitOrder(online_id, hotelId,
						count, listString, name, phone, source, username,password);
				
				if (object instanceof OrderSubmitInfo) {
					info = (OrderSubmitInfo) object;
					// Once the order exists, a second call sends the contact name and phone; its
					// outcome does not change the true result.
					object = HttpGetData.addRelateInfo(username, password, name, phone);

					if (object instanceof ResponseMessage) {
						ResponseMessage entity2 = (ResponseMessage) object;
						// On code "0" the message is split on '#' into name then phone, e.g.
						// "A#123" gives "A" and "123"; both are saved so getData prefills them
						// next time.
						if (entity2.getCode().equals("0")) {
							String[] contact = entity2.getMessage()
									.split("#");
							name = contact[0];
							phone = contact[1];
							sp_logInfo.edit().putString("phone", phone)
									.putString("name", name).commit();
						}
					}
					return true;
				} else {
					result = (String) object;
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception, including a failed cast, replaces result with a generic busy
				// message.
				result = "服务器繁忙,请稍后再试！";
			}
			return false;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
			// 提交中不能再次提交，取消进度框也不会停止提交
			mBtnSubmitOrder.setEnabled(false);
		}

		@Override
		protected void onPostExecute(Boolean log) {
			dismissProgressDialog();
			// Enabled again whatever the outcome, so the user can retry.
			mBtnSubmitOrder.setEnabled(true);

			if (log) {

				Intent intent = new Intent(SubmitOrderActivity.this,
						EnsurepayActivity.class);
				intent.putExtra("orderId", info.getTrade_no());
				intent.putExtra("hotelName", hotelName);
				intent.putExtra("inDate", info.getStartdate());
				intent.putExtra("outDate", info.getEnddate());
				intent.putExtra("roomName", info.getRoomname());
				intent.putExtra("roomPrice", info.getDayprice());
				intent.putExtra("roomCount2", info.getAmount());

				// Rooms passed in minus rooms booked, using the capped count, e.g. roomCount "8"
				// and count "3" give "5".
				int dd = Integer.parseInt(roomCount) - Integer.parseInt(count);
				intent.putExtra("roomCount1", dd + "");
				intent.putExtra("peopleCount", guestNum + "");
				intent.putExtra("payMoney", info.getTotalprice());
				intent.putExtra("online_id", online_id);
				intent.putExtra("hotelId", hotelId);
				intent.putExtra("userName", info.getLinkman());
				intent.putExtra("userPhone", info.getMobile());
				intent.putExtra("yue", info.getBalance());
				intent.putExtra("ctime", info.getCtime());
				intent.putExtra("totalPrice", info.getTotalprice());
				// Sent as the list's toString form, e.g. "[A, B]", not as a list extra.
				intent.putExtra("listString", listString.toString());
				startActivity(intent);
				Toast.makeText(SubmitOrderActivity.this,
						"由于酒店房量紧张，为确保您能成功入住，烦请在30分钟内完成订单支付，过时将自动取消，非常感谢您配合。", Toast.LENGTH_LONG).show();

			} else {
				Toast.makeText(SubmitOrderActivity.this, result, Toast.LENGTH_LONG).show();
			}
		}

		@Override
		protected void onCancelled() {
			super.onCancelled();
			dismissProgressDialog();
		}

	}

	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("请稍候...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			mProgressDialog = dialog;
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * Uses cancel behind a null check, so calling it before any show does nothing; an
	 * IllegalArgumentException from a detached window is ignored.
	 */
	private void dismissProgressDialog() {
		try {
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
			}

		} catch (IllegalArgumentException e) {
		}
	}
 //生成添加入住人
	public void btnAddInit() {
		// Builds the first guest row, prefilled with the saved name, with both minus buttons
		// hidden and plus active. Afterwards each earlier row shows only jian2, while the last row
		// keeps jia and jian1 with jian2 hidden.
		inflater = LayoutInflater.from(context);
		item_view = inflater.inflate(R.layout.add_name_item, null);
		view_entity = new ViewEntity();
		addName = (LinearLayout) findViewById(R.id.layout_add_name);
		addName.addView(item_view);
		list_v.add(view_entity);
		view_entity.jian1 = (Button) item_view
				.findViewById(R.id.button_jian_1);
		view_entity.jian2 = (Button) item_view
				.findViewById(R.id.button_jian_2);
		view_entity.jia = (Button) item_view.findViewById(R.id.button_jia_1);
		view_entity.edit = (EditText) item_view.findViewById(R.id.edit_1);
		view_entity.edit.setText(name);
		Log.i("aa", "jian1" + view_entity.jian1.getId());
		Log.i("aa", "jian2" + view_entity.jian2.getId());
		view_entity.jian1.setVisibility(View.GONE);
		view_entity.jian2.setVisibility(View.GONE);
		view_entity.edit.setVisibility(View.VISIBLE);
		class jiaListener implements View.OnClickListener {
			@Override
			public void onClick(View v) {
				// Each click appends one row to both the layout and list_v, then switches the
				// previous row (index size-2) to show only jian2.
				final View item_view = inflater.inflate(R.layout.add_name_item,null);
				final ViewEntity view_entity = new ViewEntity();
				view_entity.jian1= (Button) item_view.findViewById(R.id.button_jian_1);
				view_entity.jian2= (Button) item_view.findViewById(R.id.button_jian_2);
				view_entity.jia=(Button) item_view.findViewById(R.id.button_jia_1);
				view_entity.edit=(EditText) item_view.findViewById(R.id.edit_1);
				view_entity.jian2.setVisibility(View.GONE);
				view_entity.jia.setOnClickListener(this);
				addName.addView(item_view);
				list_v.add(view_entity);
				final int size = list_v.size();
				ViewEntity view_entity2 = list_v.get(size-2);
				view_entity2.jian1.setVisibility(View.GONE);
				view_entity2.jian2.setVisibility(View.VISIBLE);
				view_entity2.jia.setVisibility(View.GONE);
				
				Log.i("aa", "jian1" + view_entity.jian1.getId());
				Log.i("aa", "jian2" + view_entity.jian2.getId());
				// Kept so the plus listener can be put back on whichever row becomes last after a
				// removal.
				final jiaListener listener = this;
				class jianListener implements View.OnClickListener {
					@Override
					public void onClick(View v) {
						// Removes this exact row from both the layout and list_v, then restores
						// plus and jian1 on the new last row, hiding jian1 when only one row is
						// left.
						addName.removeView(item_view);
						list_v.remove(view_entity);
						int size = list_v.size();
						ViewEntity view_entity3 = list_v.get(size-1);
						view_entity3.jian1.setVisibility(View.VISIBLE);
						view_entity3.jia.setVisibility(View.VISIBLE);
						view_entity3.jian2.setVisibility(View.GONE);
						view_entity3.jia.setOnClickListener(listener);
						if(size==1){
							view_entity3.jian1.setVisibility(View.GONE);
						}
					}
				}
				jianListener jianLis = new jianListener();
				view_entity.jian1.setOnClickListener(jianLis);
				view_entity.jian2.setOnClickListener(jianLis);
				
				// With five rows the new row shows only jian2 and no plus, so no sixth can be
				// added; from one row, four clicks reach five.
				if(size==5){
					view_entity.jian1.setVisibility(View.GONE);
					view_entity.jian2.setVisibility(View.VISIBLE);
					view_entity.jia.setVisibility(View.GONE);
				}
			}
		}
		jiaListener jiaLis = new jiaListener();
		view_entity.jia.setOnClickListener(jiaLis);
		// Minus for the first row, shown once a second row exists; removing index 0 from both the
		// layout and list_v keeps them aligned, and plus reappears on the last row.
		class jianListener implements View.OnClickListener{
			@Override
			public void onClick(View v) {
				addName.removeViewAt(0);
				list_v.remove(0);
				ViewEntity last = list_v.get(list_v.size() - 1);
				last.jia.setVisibility(View.VISIBLE);
				if (list_v.size() == 1) {
					last.jian1.setVisibility(View.GONE);
				}
			}
		}
		jianListener jianLis = new jianListener();
		view_entity.jian2.setOnClickListener(jianLis);
		
	}

	// 控件打包
	class ViewEntity {
		/**
		 * Widgets of one guest row: jian1 is the minus on the last row, jian2 the minus on earlier
		 * rows, jia the plus.
		 */
		Button jian1;
		Button jian2;
		EditText edit;
		Button jia;
	}
}
