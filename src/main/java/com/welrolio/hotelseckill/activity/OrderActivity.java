/*
 * Lists the signed-in user's orders and loads further pages as the user scrolls to the bottom,
 * advancing the offset by ten per response. Credentials come from the default shared preferences,
 * and nothing is fetched when no username is stored. GetDataTask sends the current offset to
 * HttpGetData.getBookedList. A result for page 0 builds a new adapter and item click handler,
 * while later pages are appended with addMoreData. The count and offset fields, updated from each
 * response, decide whether the footer spinner and scroll listener stay attached. The refresh
 * button, and a set UserInfo.order_list_flush flag in onResume, both restart from offset 0.
 */
package com.welrolio.hotelseckill.activity;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.adapter.OrderActivityAdapter;
import com.welrolio.hotelseckill.entity.OrderListEntity;
import com.welrolio.hotelseckill.preferences.UserInfo;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

import java.util.ArrayList;
import java.util.HashMap;

public class OrderActivity extends ListActivity implements AbsListView.OnScrollListener {
	Context context;
	ListView list_view;
	LayoutInflater inflater;
	OrderActivityAdapter adapter;
	String username;
	String password;
	SharedPreferences sp_logInfo;
	View footView;
	ProgressDialog mProgressDialog;
	/**
	 * Holds the activity itself, so that onPostExecute can re-attach it after onScrollStateChanged
	 * detaches it.
	 */
	private AbsListView.OnScrollListener sListener = this;
	private int lastVisiableItem = 0;

	Button title_left;
	TextView title_text;
	Button title_right;
	View title_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.order_activity);
		context = this;
		offset = 0;
		initTitleView();
		list_view = getListView();
		sp_logInfo = PreferenceManager.getDefaultSharedPreferences(context);
		username = sp_logInfo.getString("username", "");
		password = sp_logInfo.getString("password", "");
		// 创建时会获取整个列表，不用再刷新
		UserInfo.order_list_flush = false;

		// An empty stored username means no fetch at all, which leaves the list without an
		// adapter.
		if (!username.equals("")) {
			new GetDataTask().execute();
		}
	}

	public void initTitleView() {
		inflater = LayoutInflater.from(context);
		footView = inflater.inflate(R.layout.progress_item, null);
		footView.setEnabled(false);

		title_view = findViewById(R.id.title_view);
		title_left = (Button) title_view.findViewById(R.id.title_left_btn);
		title_text = (TextView) title_view.findViewById(R.id.title_mid_text);
		title_right = (Button) title_view.findViewById(R.id.title_right_btn1);
		title_left.setText("");
		title_right.setText("刷新");
		title_text.setText("我的订单");
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Resetting offset makes the new task's page 0, so onPostExecute rebuilds the list
				// instead of appending to it.
				offset = 0;
				new GetDataTask().execute();
			}
		});
	}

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

		}
	}

	/**
	 * Total number of orders as reported by the server. It starts at 0, so offset < count is false
	 * and no scroll load can start before the first response.
	 */
	int count = 0;

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fires only when scrolling stops with the visible range past the adapter's rows, that is,
		// with the footer row on screen. The listener is detached first so that repeated scroll
		// events cannot start a second request before this one finishes.
		if (offset < count) {
			if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
					&& lastVisiableItem > adapter.getCount()) {
				list_view.setOnScrollListener(null);
				new GetDataTask().execute();
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Index one past the last visible row; for example, a first visible row of 5 with 8 rows
		// visible gives 13.
		lastVisiableItem = firstVisibleItem + visibleItemCount;
	}

	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
		// When the shared flag is set, reload from the first page; clearing the flag first keeps
		// the reload from repeating on every resume.
		if (UserInfo.order_list_flush) {
			UserInfo.order_list_flush = false;
			offset = 0;
			new GetDataTask().execute();
		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	int offset = 0;

	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		ArrayList<OrderListEntity> listData;
		String result = "";
		/**
		 * Captured when the task is constructed, so a later change to offset does not alter which
		 * page this task requests or which branch onPostExecute takes.
		 */
		int page = offset;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			Object object = HttpGetData.getBookedList(username, password,
					page);
			if (object instanceof HashMap<?, ?>) {
				@SuppressWarnings("unchecked")
				HashMap<String, Object> map = (HashMap<String, Object>) object;
				// count and offset arrive as strings in the map, and the next offset is the
				// server's offset plus 10. With count "25", server offsets of "0", "10" and "20"
				// give 10, 20 and then 30, after which offset < count fails and paging stops.
				count = Integer.parseInt((String) map.get("count"));
				offset = Integer.parseInt((String) map.get("offset"));
				listData = (ArrayList<OrderListEntity>) map.get("list");
				offset += 10;
				Log.i("aa", "count--->" + count + "offset--->" + offset);
				return true;
			} else {
				result = (String) object;
				return false;

			}

		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {
			dismissProgressDialog();
			// page != 0 means a follow-up page, which is appended to the existing adapter; a
			// failure here drops the footer so that no further loads are tried.
			if (page != 0) {
				if (loggedIn) {

					adapter.addMoreData(listData);
					if (offset < count) {
						list_view.setOnScrollListener(sListener);
						Log.i("aa", "add");
					} else {
						list_view.removeFooterView(footView);
					}

				} else {
					list_view.removeFooterView(footView);
					Toast.makeText(OrderActivity.this, result,
							Toast.LENGTH_SHORT).show();
				}
			} else {
				if (loggedIn) {
					// Removes any footer left from an earlier load before deciding whether to add
					// one, so a refresh never shows two. The footer goes in before setAdapter,
					// which older ListView versions require.
					list_view.removeFooterView(footView);
					if (offset < count) {
						list_view.addFooterView(footView);
						list_view.setOnScrollListener(sListener);
					}
					adapter = new OrderActivityAdapter(context, listData);
					list_view.setAdapter(adapter);

					list_view
							.setOnItemClickListener(new AdapterView.OnItemClickListener() {

								@Override
								public void onItemClick(AdapterView<?> parent,
										View view, int position, long id) {
									// 底部的加载行不是订单
									if (position >= listData.size())
										return;
									// Passes the chosen order to OrderDetailActivity as the
									// "order" extra, which requires OrderListEntity to be
									// Serializable or Parcelable.
									Intent intent = new Intent(context,
											OrderDetailActivity.class);
									OrderListEntity list = listData
											.get(position);
									intent.putExtra("order", list);
									startActivity(intent);

								}
							});

				} else {
					Toast.makeText(OrderActivity.this, result,
							Toast.LENGTH_SHORT).show();

				}
			}

		}

		@Override
		protected void onCancelled() {
			// A cancelled task still closes the progress dialog it opened in onPreExecute.
			dismissProgressDialog();
		}
	}

}
