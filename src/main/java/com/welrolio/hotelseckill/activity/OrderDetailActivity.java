/*
 * Displays one hotel order passed in through the launching intent and lets the user pay for it or
 * cancel it. onCreate reads the order and fills the screen. A numeric status code, plus an expiry
 * code, picks the state text and which of the pay and cancel buttons stay visible. If a username
 * is stored, GetYueTask fetches the account balance in the background so the pay button can pass
 * it on to PaymentActivity. The cancel button runs GetDataTask against the server. Both tasks
 * share one progress dialog and return either a result entity or an error string.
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
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.entity.BalanceInfo;
import com.welrolio.hotelseckill.entity.OrderListEntity;
import com.welrolio.hotelseckill.entity.ResponseMessage;
import com.welrolio.hotelseckill.preferences.UserInfo;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

public class OrderDetailActivity extends Activity {
	/**
	 * Read from the "order" intent extra in onCreate; both the view setup and the two tasks read
	 * it afterwards.
	 */
	OrderListEntity order;
	Context context;
	TextView order_id, order_state, hotel_name, in_date, out_date, room_type,
			room_price, room_count, total_price, relate_name, relate_phone,
			guest_name;
	Button do_pay, order_cancle;
	View btn_view;
	/**
	 * yue holds the balance written by GetYueTask on its worker thread. It stays null when no
	 * username is stored or the task has not finished, and is passed unchanged as the "balance"
	 * extra.
	 */
	String yue, username, password, inDate, outDate;
	SharedPreferences sp_logInfo;
	ProgressDialog mProgressDialog;
	private Button mBtnBack, mBtnMap;
	private TextView mTvTitle;
	private View mOrderDetailTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The no-title feature has to be requested before setContentView adds content, or the
		// framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdetail);
		context = this;
		// The launching intent must carry extras holding an OrderListEntity under "order"; without
		// them this line throws.
		order = (OrderListEntity) getIntent().getExtras().get("order");
		// Listeners are attached to fields that getViewId assigns, so it has to run first.
		getViewId();
		viewOnClickListener();
		sp_logInfo = PreferenceManager.getDefaultSharedPreferences(context);
		username = sp_logInfo.getString("username", "");
		password = sp_logInfo.getString("password", "");
		// The balance is only requested for a stored login, and the same credentials are sent with
		// the cancel request.
		if (!username.equals("")) {
			new GetYueTask().execute();
		}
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

	public void getViewId() {
		mOrderDetailTitle = findViewById(R.id.orderDetail_title_view);
		mBtnBack = (Button) mOrderDetailTitle.findViewById(R.id.title_left_btn);
		mBtnMap = (Button) mOrderDetailTitle.findViewById(R.id.title_right_btn1);
		mTvTitle = (TextView) mOrderDetailTitle.findViewById(R.id.title_mid_text);
		
		mBtnBack.setText("");
		mTvTitle.setText("订单详情");
		mBtnMap.setVisibility(View.GONE);
		order_id = (TextView) findViewById(R.id.order_id_text);
		order_state = (TextView) findViewById(R.id.order_state_text);
		hotel_name = (TextView) findViewById(R.id.hotel_name_text);
		in_date = (TextView) findViewById(R.id.in_date_text);
		out_date = (TextView) findViewById(R.id.out_date_text);
		room_type = (TextView) findViewById(R.id.room_type_text);
		room_price = (TextView) findViewById(R.id.room_price_text);
		room_count = (TextView) findViewById(R.id.room_num_text);
		total_price = (TextView) findViewById(R.id.price_total_text);
		relate_name = (TextView) findViewById(R.id.relate_name_text);
		relate_phone = (TextView) findViewById(R.id.relate_phone_text);
		guest_name = (TextView) findViewById(R.id.guest_name_text);
		do_pay = (Button) findViewById(R.id.do_pay_btn);
		order_cancle = (Button) findViewById(R.id.order_cancle_btn);

		btn_view = findViewById(R.id.btn_view);
		order_id.setText(order.getTrade_no());
		// Both codes must be numeric strings or parseInt throws. An expiry code of 1 turns an
		// unpaid or paying order into "expired".
		int outCode = Integer.parseInt(order.getStas());
		// Status codes with no case here, such as 4, 6 or 8, leave the state text and both buttons
		// as the layout defines them.
		switch (Integer.parseInt(order.getStatus())) {
		case -1:
			order_state.setText("已取消");
			do_pay.setVisibility(View.INVISIBLE);
			order_cancle.setVisibility(View.INVISIBLE);
			break;
		case 0:
			order_state.setText("未付款");
			if (outCode == 1) {
				order_state.setText("已过期");
				do_pay.setVisibility(View.INVISIBLE);
				order_cancle.setVisibility(View.INVISIBLE);
			}
			break;
		case 1:
			order_state.setText("付款中");
			// An expired order that was mid-payment hides only the pay button, so it can still be
			// cancelled.
			if (outCode == 1) {
				order_state.setText("已过期");
				do_pay.setVisibility(View.INVISIBLE);
			}
			break;
		case 2:
			order_state.setText("已付款");
			do_pay.setVisibility(View.INVISIBLE);
			order_cancle.setVisibility(View.INVISIBLE);
			break;
		case 3:
			order_state.setText("已过期");
			do_pay.setVisibility(View.INVISIBLE);
			order_cancle.setVisibility(View.INVISIBLE);
			break;
		case 5:
			order_state.setText("已退款");
			do_pay.setVisibility(View.INVISIBLE);
			order_cancle.setVisibility(View.INVISIBLE);
			break;

		case 7:
			order_state.setText("支付中断");
			do_pay.setVisibility(View.INVISIBLE);
			order_cancle.setVisibility(View.INVISIBLE);
			break;
		case 10:
			order_state.setText("已入住");
			do_pay.setVisibility(View.INVISIBLE);
			order_cancle.setVisibility(View.INVISIBLE);
			break;
		}
		hotel_name.setText(order.getHotelName());
		inDate = order.getStartdate();
		// Keeps only the part before the first space, so a value "d t" shows as "d". A value with
		// no space makes indexOf return -1 and substring throw.
		inDate = inDate.substring(0, inDate.indexOf(" "));
		in_date.setText(inDate);
		outDate = order.getEnddate();
		outDate = outDate.substring(0, outDate.indexOf(" "));
		out_date.setText(outDate);
		room_type.setText(order.getRoomname());
		room_price.setText("￥" + order.getDayprice());
		room_count.setText(order.getAmount() + "间");
		total_price.setText("￥" + order.getTotalprice());
		relate_name.setText(order.getLinkman());
		relate_phone.setText(order.getMobile());
		// Guest names arrive joined by "/" and are shown joined by ","; for example "A/B" shows as
		// "A,B".
		String[] guest = order.getGuestname().split("/");
		StringBuilder showName = new StringBuilder();
		// A value of only "/" splits to an empty array and an empty value splits to one empty
		// element; both show a blank name.
		if (guest.length > 0) {
			for (int i = 0; i < guest.length; i++) {
				showName.append(guest[i]);
				if (i != guest.length - 1) {
					showName.append(",");
				}
			}
		}
		guest_name.setText(showName);
	}

	public void viewOnClickListener() {
		mBtnBack.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		do_pay.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// The PaymentActivity extras reuse the trimmed dates and the fetched balance.
				Intent intent = new Intent(context, PaymentActivity.class);
				intent.putExtra("orderId", order.getTrade_no());
				intent.putExtra("hotelName", order.getHotelName());
				intent.putExtra("inDate", inDate);
				intent.putExtra("outDate", outDate);
				intent.putExtra("roomName", order.getRoomname());
				intent.putExtra("roomPrice", order.getDayprice());
				intent.putExtra("roomCount", order.getAmount());
				intent.putExtra("payMoney", order.getPay_fee());
				intent.putExtra("balance", yue);
				intent.putExtra("ctime", order.getCtime());
				intent.putExtra("totalPrice", order.getTotalprice());
				startActivity(intent);
				// This screen closes once the payment screen starts.
				finish();

			}
		});

		// Each tap starts a new GetDataTask, so repeated taps can send more than one cancel
		// request.
		order_cancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				new GetDataTask().execute();
			}

		});

	}

	/**
	 * The dialog is created once and reused by both tasks. It is cancelable, so the user can hide
	 * it while a request is still running.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(context);
			mProgressDialog.setMessage("正在获取数据...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {
			// 如果Activity已经被销毁，再调用dismiss会抛出此异常，这里只需捕捉后什么也不做即可
		}
	}

	/**
	 * Cancels the order on the server. HttpGetData.cancelOrder returns a ResponseMessage when the
	 * server answered, or a String error message otherwise.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		ResponseMessage entity;
		String result = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Object object = HttpGetData.cancelOrder(username, password,
					order.getTrade_no());

			if (object instanceof ResponseMessage) {
				entity = (ResponseMessage) object;
				return true;
			} else {
				result = (String) object;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {
			dismissProgressDialog();
			if (loggedIn) {
				Toast.makeText(context, entity.getMessage(), Toast.LENGTH_SHORT)
						.show();
				// Only code "0" counts as success. It sets the shared refresh flag so the order
				// list can reload, and disables the cancel button.
				if (entity.getCode().equals("0")) {
					UserInfo.order_list_flush = true;
					order_cancle.setEnabled(false);
				}
				// Any server reply closes the screen after its message is shown; only an error
				// string keeps the screen open.
				finish();
			} else {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			dismissProgressDialog();
		}
	}

	/**
	 * Fetches the account balance for the stored login; a String result is an error message that
	 * is shown as a toast.
	 */
	private class GetYueTask extends AsyncTask<Void, Void, Boolean> {
		BalanceInfo entity;
		String result = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Object object = HttpGetData.getYue(username, password);

			if (object instanceof BalanceInfo) {
				entity = (BalanceInfo) object;
				// yue is assigned here, before onPostExecute runs, so a pay tap made after the
				// task ends sees the value.
				yue = entity.getBalance();
				return true;
			} else {
				result = (String) object;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {
			dismissProgressDialog();
			if (!loggedIn) {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			dismissProgressDialog();
		}
	}
}
