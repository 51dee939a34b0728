/*
 * Shows the signed-in user's ticket list, fetched in pages by a background task, and loads the
 * next page when the user scrolls to the bottom. onCreate reads the saved username and password
 * from the default shared preferences and starts GetDataTask only if a username exists; the
 * refresh button resets offset to 0 and starts another task. Each task records the offset it
 * requested, then updates the shared offset and count from the server's response. onPostExecute
 * either builds a new adapter (page 0) or appends rows. The scroll listener is attached only while
 * offset is below count, and it is cleared before each follow-up request.
 */
package com.welrolio.hotelseckill.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.adapter.TicketActivityAdapter;
import com.welrolio.hotelseckill.entity.TicketListEntity;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 功能：获取我的拉手券数据
 */
public class TicketActivity extends ListActivity implements
		AbsListView.OnScrollListener {
	Context context;
	SharedPreferences sp_logInfo;
	String username;
	String password;
	/**
	 * offset is the start position sent with the next request and count is the total reported by
	 * the server; more pages remain while offset < count.
	 */
	int offset, count;

	TicketActivityAdapter adapter;
	ProgressDialog mProgressDialog;
	LayoutInflater inflater;
	View footView;
	ListView list_view;
	View title_view;
	Button title_left, title_right;
	TextView title_text;
	/**
	 * Keeps this activity as the listener so it can be reattached after onScrollStateChanged
	 * clears it.
	 */
	private AbsListView.OnScrollListener sListener = this;
	/**
	 * Position just past the last visible row, including the footer; it is refreshed on every
	 * onScroll call.
	 */
	private int lastVisiableItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.ticket_activity);
		context = this;
		offset = 0;
		inflater = LayoutInflater.from(context);

		// 初始化底部进度条
		footView = inflater.inflate(R.layout.progress_item, null);
		// The footer is put into the list only while more pages remain; see onPostExecute.
		footView.setEnabled(false);

		initTitleView();

		list_view = getListView();
		sp_logInfo = PreferenceManager.getDefaultSharedPreferences(context);
		username = sp_logInfo.getString("username", "");
		password = sp_logInfo.getString("password", "");

		// With no saved username no request is made and the list stays empty.
		if (!username.equals("")) {
			new GetDataTask().execute();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// 页面统计
		Statistic.callPage(this.getClass().getName());
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// 页面统计
		Statistic.pageEnd();
	}

	public void initTitleView() {
		title_view = findViewById(R.id.title_view);
		title_left = (Button) title_view.findViewById(R.id.title_left_btn);
		title_text = (TextView) title_view.findViewById(R.id.title_mid_text);
		title_right = (Button) title_view.findViewById(R.id.title_right_btn1);

		title_left.setText("");
		title_right.setText("刷新");
		title_text.setText("我的拉手券");

		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Resetting offset makes the new task a page-0 load, which replaces the adapter
				// instead of appending to it.
				offset = 0;
				new GetDataTask().execute();
			}
		});
	}

	/**
	 * A single dialog is created on first use and shown again for every later request.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			ProgressDialog dialogWaite = new ProgressDialog(context);
			dialogWaite.setMessage("正在获取数据...");
			dialogWaite.setIndeterminate(true);
			// Cancelling the dialog only hides it; the running task continues and still delivers
			// its result.
			dialogWaite.setCancelable(true);
			mProgressDialog = dialogWaite;
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * Any IllegalArgumentException thrown by dismiss is ignored.
	 */
	private void dismissProgressDialog() {
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {

		}

	}

	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {

		String result = "";
		ArrayList<TicketListEntity> listData;
		/**
		 * Captured when the task is created, so onPostExecute can choose append or replace by the
		 * page this task asked for, even though doInBackground changes offset.
		 */
		int page = offset;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		protected Boolean doInBackground(Void... params) {
			// A HashMap result means success and carries count, offset and list; any other result
			// is taken as a String error message shown in a toast.
			Object object = HttpGetData.getTickList(username, password, page
					+ "");
			if (object instanceof HashMap<?, ?>) {
				HashMap<String, Object> map = (HashMap<String, Object>) object;
				count = Integer.parseInt((String) map.get("count"));
				offset = Integer.parseInt((String) map.get("offset"));
				listData = (ArrayList<TicketListEntity>) map.get("list");
				// Example: the server returns count "25" and offset "10", so offset becomes 20,
				// which is below 25 and allows another load; the next reply with offset "20" gives
				// 30, and the footer is then removed.
				offset += 10;
				return true;
			} else {
				result = (String) object;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean result) {
			dismissProgressDialog();
			// Any page but the first is appended to the existing adapter.
			if (page != 0) {
				if (result) {
					adapter.addMoreData(listData);
					// The listener is restored only when more rows remain; otherwise the loading
					// footer is dropped.
					if (offset < count) {
						list_view.setOnScrollListener(sListener);
					} else {
						list_view.removeFooterView(footView);
					}
				} else {
					list_view.removeFooterView(footView);
					Toast.makeText(TicketActivity.this, this.result,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (result) {
					// Removing first means a refresh cannot leave two footers when one is added
					// again below.
					list_view.removeFooterView(footView);
					if (offset < count) {
						// The footer is added before setAdapter, which older ListView versions
						// require for footer views.
						list_view.addFooterView(footView);
						list_view.setOnScrollListener(sListener);
					}
					// A page-0 load replaces the adapter and discards any rows loaded earlier.
					adapter = new TicketActivityAdapter(context, listData);
					list_view.setAdapter(adapter);
				} else {
					Toast.makeText(TicketActivity.this, this.result,
							Toast.LENGTH_SHORT).show();
				}
			}
		}

		protected void onCancelled() {
			dismissProgressDialog();
		}
	}

	/**
	 * adapter.getCount excludes the footer, so the check passes only when the footer is on screen.
	 * Example: 10 rows plus footer, first visible 5 and 6 visible gives 11 > 10, so the next page
	 * loads.
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 有数据未加载且滑到了列表底部
		if (offset < count && scrollState == SCROLL_STATE_IDLE
				&& lastVisiableItem > adapter.getCount()) {
			// 请求期间禁止滑动加载
			list_view.setOnScrollListener(null);
			// 刷新
			new GetDataTask().execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		lastVisiableItem = firstVisibleItem + visibleItemCount;
	}
}
