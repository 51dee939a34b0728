/*
 * Shows an order's summary from the intent extras and, on submit, asks Tenpay for a payment token,
 * then opens Tenpay's pay page with it. getData runs in onCreate before any click is possible,
 * because GetTokenTask reads the orderId, hotelName, roomName and payMoney it stores. The task
 * signs the request in the background with an uppercase MD5 over the name-sorted parameters plus
 * the merchant key. A reply made only of word characters is taken as the token; anything else is
 * shown as an error.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.hotelseckill.utils.MD5;
import com.welrolio.statistic.Statistic;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 订单支付：显示订单和应付金额，余下的钱通过财付通支付
 */
public class PaymentActivity extends Activity {
	/** 财付通商户密钥，和HttpGetData中的YOUR_BARGAINOR_ID一样要换成商户自己的 */
	private static final String TENPAY_KEY = "YOUR_KEY";
	/**
	 * The token is appended directly to this address to form the pay page URL.
	 */
	private static final String TENPAY_PAY_URL = "http://wap.tenpay.com/cgi-bin/wappayv2.0/wappay_gate.cgi?token_id=";

	Context context;
	ProgressDialog mProgressDialog;
	String orderId, hotelName, roomName, payMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.payment);
		context = this;
		initTitleView();
		getData();
		Button submit = (Button) findViewById(R.id.submit_btn);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new GetTokenTask().execute();
			}
		});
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

	public void initTitleView() {
		View title_view = findViewById(R.id.payment_title_view);
		Button title_left = (Button) title_view.findViewById(R.id.title_left_btn);
		((TextView) title_view.findViewById(R.id.title_mid_text)).setText("订单支付");
		title_view.findViewById(R.id.title_right_btn1).setVisibility(View.GONE);
		title_left.setText("");
		title_left.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void getData() {
		Bundle bundle = getIntent().getExtras();
		orderId = bundle.getString("orderId");
		hotelName = bundle.getString("hotelName");
		roomName = bundle.getString("roomName");
		// ctime is read as seconds: the deadline adds 30 minutes and converts to milliseconds for
		// Date. Example: ctime 1000 gives (1000 + 1800) * 1000 = 2,800,000 ms. A missing or
		// non-numeric ctime makes parseLong throw.
		payMoney = bundle.getString("payMoney");
		// 下单30分钟内要付款
		long deadline = (Long.parseLong(bundle.getString("ctime")) + 30 * 60) * 1000;

		((TextView) findViewById(R.id.hotel_name_text)).setText(hotelName);
		((TextView) findViewById(R.id.room_name_text)).setText(roomName);
		((TextView) findViewById(R.id.room_price_name)).setText("￥" + bundle.getString("roomPrice"));
		((TextView) findViewById(R.id.room_count_text)).setText(bundle.getString("roomCount") + "间");
		((TextView) findViewById(R.id.inDate_text)).setText("入住:" + bundle.getString("inDate"));
		((TextView) findViewById(R.id.outDate_text)).setText("离店:" + bundle.getString("outDate"));
		((TextView) findViewById(R.id.welrolio_pay_money_text)).setText("订单总额:￥" + bundle.getString("totalPrice")
				+ "  余额:￥" + bundle.getString("balance"));
		((TextView) findViewById(R.id.pay_money_text)).setText("应付金额:￥" + payMoney);
		((TextView) findViewById(R.id.notify_text)).setText("请在"
				+ new SimpleDateFormat("HH:mm").format(new Date(deadline)) + "前完成支付，过时订单将自动取消");
	}

	private ProgressDialog showProgressDialog() {
		// Created once and reused for later submits.
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setMessage("请稍候...");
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
		}
	}

	/**
	 * 向财付通要支付的token_id，拿到后打开财付通的支付页
	 */
	private class GetTokenTask extends AsyncTask<Void, Void, Boolean> {
		String result = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			// 金额以分为单位
			String totalFee = String.valueOf(Math.round(Double.parseDouble(payMoney) * 100));
			// The description is the hotel and room names joined with nothing between them.
			String desc = hotelName + roomName;
			// 按参数名排序后加上商户密钥，取大写的MD5
			String sign = MD5.toMD5("attach=" + orderId + "&bank_type=0&bargainor_id=YOUR_BARGAINOR_ID&desc=" + desc
					+ "&notify_url=http://pay.hotelapp.example/room/payment/tenpay_notify_url.php&sale_plat=211&sp_billno="
					+ orderId + "&total_fee=" + totalFee + "&ver=2.0&key=" + TENPAY_KEY).toUpperCase();
			// orderId is passed both as the attach value and as the bill number, the two places it
			// appears in the signed string.
			result = (String) HttpGetData.getTenPayId(orderId, desc, orderId, totalFee, sign);
			// token_id只有字母和数字，其余是出错信息
			return result.matches("\\w+");
		}

		/**
		 * An empty reply also gives false, since \w+ needs at least one character; \w also admits
		 * the underscore.
		 */
		@Override
		protected void onPostExecute(Boolean succ) {
			dismissProgressDialog();
			if (succ) {
				// The pay page opens in whatever app handles the URL, leaving this screen on the
				// back stack.
				startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(TENPAY_PAY_URL + result)));
			} else {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			// onPostExecute does not run for a cancelled task, so the dialog is dismissed here as
			// well.
			dismissProgressDialog();
		}
	}
}
