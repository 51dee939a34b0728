/*
 * Shows an order-confirmation screen built entirely from intent extras. On submit it either pays
 * from the user's account balance in the background or sends the user straight to PaymentActivity.
 * onCreate binds the views first, fills them from the extras, then wires the buttons. PayLeftTask
 * shares state with the activity: it reads the stored credentials and orderId, replaces yue with a
 * refreshed balance, and leaves an error message in result. After a successful balance payment it
 * opens PaymentActivity if money is still owed and TicketActivity otherwise.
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
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.entity.BalanceInfo;
import com.welrolio.hotelseckill.entity.EnsurePayInfo;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

public class EnsurepayActivity extends Activity {
	/**
	 * Order-summary views, written only by getData from the extras.
	 */
	private TextView mTvHotelName, mTvRoomName, mTvPrice, mTvRoomCount,
			mStartData, mEndData;
	private Button mBtnMap, mBtnBack, mBtnSubmitOrder;
	private View mViewTitle;
	private TextView mTvTitle;
	/** Dialog */
	private ProgressDialog mProgressDialog;
	public TextView mETroomCount, mETpersonNum, mETpersonName, mETphone,
			total_text, yue_text;
	/** 存储用户名和密码 */
	SharedPreferences sp_logInfo;
	/**
	 * Kept so the background task's Toasts have a Context.
	 */
	Context context;
	/**
	 * Values copied from the intent extras; yue may later be overwritten by PayLeftTask with the
	 * balance returned by the server.
	 */
	String userName, userPhone, payMoney, yue, totalPrice, listString, orderId,
			yudingcount, yudingren, cTime;
	public String hotelName, roomName, price, roomCount, startData, endData, count, hotelId,
			phone, name, online_id;
	/**
	 * Filled from default SharedPreferences inside PayLeftTask, with an empty string when no value
	 * is stored.
	 */
	String username, password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.ensure_pay);
		context = this;
		sp_logInfo = PreferenceManager.getDefaultSharedPreferences(context);
		// getViewId must run before getData, because getData writes into the view fields and would
		// hit null references otherwise.
		getViewId();
		getData();
		viewOnClickListener();
		mBtnBack.setText("返回");
		mTvTitle.setText("确认订单");
		mBtnMap.setVisibility(View.INVISIBLE);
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
	 * Requires the intent to carry extras; inDate, outDate and listString must be non-null, since
	 * they are split or replaced below.
	 */
	public void getData() {
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
		payMoney = bundle.getString("payMoney");
		userName = bundle.getString("userName");
		userPhone = bundle.getString("userPhone");
		yue = bundle.getString("yue");
		hotelName = bundle.getString("hotelName");
		roomName = bundle.getString("roomName");
		price = bundle.getString("roomPrice");
		roomCount = bundle.getString("roomCount1");
		startData = bundle.getString("inDate");
		endData = bundle.getString("outDate");
		yudingcount = bundle.getString("roomCount2");
		yudingren = bundle.getString("peopleCount");
		online_id = bundle.getString("online_id");
		hotelId = bundle.getString("hotelId");
		cTime = bundle.getString("ctime");
		totalPrice = bundle.getString("totalPrice");
		listString = bundle.getString("listString");

		mTvHotelName.setText(hotelName);
		mTvRoomName.setText(roomName);
		mTvPrice.setText("￥" + price);
		mTvRoomCount.setText(roomCount + "间");
		// Keeps only the text before the first space and appends a fixed time, so a value "X Y" is
		// shown as "X 18:00".
		String[] data=startData.split(" ");
		mStartData.setText(data[0]+" 18:00");
		String[] data2=endData.split(" ");
		mEndData.setText(data2[0] + " 12:00");
		mETroomCount.setText(yudingcount + "间");
		// Strips square brackets from the list text, so "[A, B]" is shown as "A, B".
		mETpersonNum.setText(listString.replace("[","").replace("]",""));
		mETpersonName.setText(userName);
		mETphone.setText(userPhone);
		total_text.setText("￥" +payMoney);
		yue_text.setText("￥" +yue);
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
		mETroomCount = (TextView) findViewById(R.id.sub_et_roomCount);
		mETpersonNum = (TextView) findViewById(R.id.sub_et_personNum);
		mETpersonName = (TextView) findViewById(R.id.sub_et_personName);
		mETphone = (TextView) findViewById(R.id.sub_et_phone);
		total_text = (TextView) findViewById(R.id.total_pay);
		yue_text = (TextView) findViewById(R.id.yue_pay);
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
				// A positive balance triggers a background balance payment; a balance such as "0"
				// skips it and forwards the full payMoney to PaymentActivity.
				if(Double.parseDouble(yue)>0){
					new PayLeftTask().execute();
				}else{
					Intent intent = new Intent(EnsurepayActivity.this, PaymentActivity.class);
					intent.putExtra("orderId", orderId);
					intent.putExtra("hotelName", hotelName);
					intent.putExtra("roomName", roomName);
					// The booked count (roomCount2) is forwarded as roomCount, not the room's
					// roomCount1.
					intent.putExtra("roomCount", yudingcount);
					intent.putExtra("payMoney", payMoney);
					intent.putExtra("balance", yue);
					intent.putExtra("roomPrice", price);
					intent.putExtra("inDate", startData);
					intent.putExtra("outDate", endData);
					intent.putExtra("ctime", cTime);
					intent.putExtra("totalPrice", totalPrice);
				    startActivity(intent);
					// Finishing removes this screen, so Back from the payment screen does not
					// return here.
					finish();
				}			
			}
		});
	}

	private ProgressDialog showProgressDialog() {
		// The dialog is created once and reused on later calls.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("请稍候...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}

		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * 关闭dailog
	 */
	private void dismissProgressDialog() {
		// Any IllegalArgumentException thrown by cancel is swallowed, so closing the dialog cannot
		// crash result handling.
		try {
			if (mProgressDialog != null) {
				mProgressDialog.cancel();
			}
		} catch (IllegalArgumentException e) {
		}
	}
	
	/**
	 * Returns true when the balance payment call yields EnsurePayInfo; on failure, result holds
	 * the message to toast.
	 */
	private class PayLeftTask extends AsyncTask<Void, Void, Boolean> {
		private static final String TAG = "LoadGoodsTask";
		EnsurePayInfo info;
		BalanceInfo entity;
		String result = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
			// 支付进行中不能再次提交，取消进度框也不会停止支付
			mBtnSubmitOrder.setEnabled(false);
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				username = sp_logInfo.getString("username", "");
				password = sp_logInfo.getString("password", "");
				
				// payByWelrolio yields either EnsurePayInfo or a String error message; any other
				// type fails the cast and falls into the generic catch.
				Object obj = HttpGetData.payByWelrolio(username,password,orderId);
				if (obj instanceof EnsurePayInfo) {
					info = (EnsurePayInfo) obj;
					//查询余额
					Object object=HttpGetData.getYue(username, password);
					// If the balance refresh fails, result is set but the task still returns true,
					// and yue keeps its previous value.
					if(object instanceof BalanceInfo){
						entity=(BalanceInfo) object;
						yue=entity.getBalance();
					}else{
						result = (String) object;
					}
					
				} else {
					result = (String) obj;
					return false;
				}

			} catch (Exception e) {
				// Every exception maps to this one fixed message and a false result.
				result = "服务器繁忙,请稍后再试！";
				return false;
			}

			return true;
		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {

			if (loggedIn) {
				Toast.makeText(context, "支付成功", Toast.LENGTH_SHORT).show();
				// Lack_money is the amount still owed after the balance was applied. With payMoney
				// 300 and lack 120, the purchase recorded is 180, and PaymentActivity receives
				// "120" as payMoney.
				Double dd=Double.parseDouble(info.getLack_money());
				if(dd>0){
					Intent intent = new Intent(EnsurepayActivity.this, PaymentActivity.class);
					Statistic.purchas(0, 0.0, Double.parseDouble(payMoney)-dd);
					intent.putExtra("orderId", orderId);
					intent.putExtra("hotelName", hotelName);
					intent.putExtra("roomName", roomName);
					intent.putExtra("roomCount", yudingcount);
					intent.putExtra("payMoney", info.getLack_money());
					intent.putExtra("balance", yue);
					intent.putExtra("roomPrice", price);
					intent.putExtra("inDate", startData);
					intent.putExtra("outDate", endData);
					intent.putExtra("ctime", cTime);
					intent.putExtra("totalPrice", totalPrice);
				    startActivity(intent);
				}else{
					// When nothing is owed, the booked room count and the full payMoney are
					// recorded before the ticket screen opens.
					Statistic.purchas(0, Double.parseDouble(yudingcount), Double.parseDouble(payMoney));
					Intent in=new Intent(EnsurepayActivity.this,TicketActivity.class);
					startActivity(in);
				}				
				finish();
			} else {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}

			// The button is re-enabled on both outcomes, so a failed payment can be retried.
			mBtnSubmitOrder.setEnabled(true);
			dismissProgressDialog();

		}

		@Override
		protected void onCancelled() {
			// onPostExecute does not run after cancellation, so only the dialog is closed here.
			dismissProgressDialog();
		}
	}
}
