/*
 * Lists the hotels of the saved city ten per page, in one of four server-side sort orders, and
 * counts down to the sale start. onCreate wires the buttons, reads the city from the "cityname"
 * preferences and starts GetTimeTask and GetDataTask, which run independently. GetDataTask
 * replaces the list on page 0 and appends on later pages. It re-attaches the scroll listener only
 * after a full page, so an idle scroll at the bottom fetches the next one. The countdown runnable
 * reposts itself each second on timeHandler until leftTime reaches 0, and onDestroy removes it.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.adapter.HotelListViewAdapter;
import com.welrolio.hotelseckill.entity.HotelListEntity;
import com.welrolio.hotelseckill.entity.TimeEntity;
import com.welrolio.hotelseckill.parser.GetHotelListParser;
import com.welrolio.hotelseckill.preferences.UserInfo;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.hotelseckill.utils.GetLatLon;
import com.welrolio.statistic.Statistic;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页：当前城市今晚的酒店，可排序、翻页，显示开抢倒计时
 */
public class MainActivity extends Activity implements AbsListView.OnScrollListener {
	/** 已显示的酒店，地图页按同一下标打开酒店 */
	public static List<HotelListEntity> hotelListMain = new ArrayList<HotelListEntity>();
	/**
	 * Page length sent to the server; a reply with exactly this many rows is taken to mean another
	 * page may exist.
	 */
	private static final int PAGE_SIZE = 10;

	Context context;
	SharedPreferences mSP;
	String cityId;
	/** 0：默认排序、1:价格由底到高、3:评论由好到差、4:距离最近 */
	int orderBy = 0;
	/**
	 * Start index of the next page to request; GetDataTask copies it when constructed and advances
	 * it by the rows received.
	 */
	int offset = 0;
	/**
	 * Seconds left until the sale opens, set by GetTimeTask and counted down by timeRunnable.
	 */
	long leftTime;
	HotelListViewAdapter adapter;
	ProgressDialog mProgressDialog;
	ListView list_view;
	View footView, mLinearTime;
	TextView mTvCity, mTvTime;
	Handler timeHandler = new Handler();
	/**
	 * Kept so GetDataTask can re-attach this activity as scroll listener after the listener was
	 * cleared for a load.
	 */
	private AbsListView.OnScrollListener sListener = this;
	/**
	 * First index past the last visible row, refreshed on every scroll.
	 */
	private int lastVisiableItem = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window features requested after the
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.main);
		context = this;
		mSP = getSharedPreferences("cityname", MODE_PRIVATE);
		// Footer row with a spinner, added only while another page may exist.
		footView = LayoutInflater.from(context).inflate(R.layout.progress_item, null);
		footView.setEnabled(false);
		list_view = (ListView) findViewById(R.id.main_listview_hotel);
		mTvCity = (TextView) findViewById(R.id.main_tv_center);
		mTvTime = (TextView) findViewById(R.id.main_tv_time);
		mLinearTime = findViewById(R.id.main_linear_time);
		viewOnClickListener();
		setCity();
		new GetTimeTask().execute();
		new GetDataTask().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
		// 选择了新的城市，重新获取数据
		if (UserInfo.hotel_list_flush) {
			UserInfo.hotel_list_flush = false;
			setCity();
			sort(orderBy);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown from posting further updates to the views of a destroyed activity.
		timeHandler.removeCallbacks(timeRunnable);
	}

	public void setCity() {
		// The defaults "0101" and "北京" apply when no city has been saved yet.
		cityId = mSP.getString("cityId", "0101");
		mTvCity.setText(mSP.getString("cityName", "北京"));
	}

	public void sort(int order) {
		orderBy = order;
		// Reset before creating the task, because the task copies offset into page in its field
		// initializer.
		offset = 0;
		new GetDataTask().execute();
	}

	/**
	 * 打开酒店页的Intent，首页和地图页共用
	 */
	public static Intent hotelIntent(Context context, HotelListEntity list) {
		Intent intent = new Intent(context, HotelInformationActivity.class);
		// Each value travels under a fixed string key, so renaming a key changes what the
		// receiving activity gets under that name.
		intent.putExtra("hotelID", list.getHotelId());
		intent.putExtra("sale_hotelId", list.getSale_hotelId());
		intent.putExtra("piclist", list.getPiclist());
		intent.putExtra("picture", list.getPicture());
		intent.putExtra("hotelName", list.getHotelName());
		intent.putExtra("address", list.getAddress());
		intent.putExtra("phone", list.getPhone());
		intent.putExtra("description", list.getDescription());
		intent.putExtra("latitude", list.getLatitude());
		intent.putExtra("longitude", list.getLongitude());
		intent.putExtra("transportation", list.getTransportation());
		return intent;
	}

	public void viewOnClickListener() {
		View.OnClickListener listener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.main_btn_city:
					startActivity(new Intent(context, CityListActivity.class));
					break;
				case R.id.main_btn_map:
					startActivity(new Intent(context, MapsNavigationActivity.class).putExtra("flag", "mainActivity"));
					break;
				case R.id.main_btn_price:
					// No button here selects order 0; it is only the order used until one of these
					// is pressed.
					sort(1);
					break;
				case R.id.main_btn_level:
					sort(3);
					break;
				case R.id.main_btn_distance:
					sort(4);
					break;
				case R.id.main_btn_order:
					startActivity(new Intent(context, OrderActivity.class));
					break;
				case R.id.main_btn_ticket:
					startActivity(new Intent(context, TicketActivity.class));
					break;
				case R.id.main_btn_setting:
					startActivity(new Intent(context, SettingActivity.class));
					break;
				}
			}
		};
		// One shared listener serves all eight buttons, dispatched by view ID in the switch above.
		int[] ids = { R.id.main_btn_city, R.id.main_btn_map, R.id.main_btn_price, R.id.main_btn_level,
				R.id.main_btn_distance, R.id.main_btn_order, R.id.main_btn_ticket, R.id.main_btn_setting };
		for (int i = 0; i < ids.length; i++) {
			findViewById(ids[i]).setOnClickListener(listener);
		}
		list_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Positions at or past the list's size, such as the footer row, open nothing.
				if (position < hotelListMain.size()) {
					startActivity(hotelIntent(context, hotelListMain.get(position)));
				}
			}
		});
	}

	private ProgressDialog showProgressDialog() {
		// Built once and reused, so repeated loads don't stack dialogs.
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
		// dismiss can throw IllegalArgumentException when the dialog's window is already detached,
		// for example after the activity is gone; that case is ignored.
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {

		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 滑到了列表底部，加载下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisiableItem > adapter.getCount()) {
			// Detached first so further idle events can't start a second request for the same
			// page; onPostExecute re-attaches it only after a full page.
			list_view.setOnScrollListener(null);
			new GetDataTask().execute();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: rows 5 to 14 on screen give 5 + 10 = 15.
		lastVisiableItem = firstVisibleItem + visibleItemCount;
	}

	// 开抢倒计时，每秒一次
	private Runnable timeRunnable = new Runnable() {
		public void run() {
			if (leftTime > 0) {
				// Example: leftTime 3725 shows 01:02:05 (3725 / 3600 = 1, 3725 / 60 % 60 = 2, 3725
				// % 60 = 5).
				mTvTime.setText(String.format("距开抢还有 %02d:%02d:%02d", leftTime / 3600, leftTime / 60 % 60, leftTime % 60));
				leftTime--;
				timeHandler.postDelayed(this, 1000);
			} else {
				// 抢购开始，可以购买
				mLinearTime.setVisibility(View.GONE);
				// Adapters built after this, on the next first-page load, receive 0 as their time.
				GetHotelListParser.time = 0;
			}
		}
	};

	private class GetTimeTask extends AsyncTask<Void, Void, Boolean> {
		TimeEntity entity;

		@Override
		protected Boolean doInBackground(Void... params) {
			Object object = HttpGetData.getTime();
			if (object instanceof TimeEntity) {
				entity = (TimeEntity) object;
				return true;
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			if (result) {
				// The difference of the two parsed times is the countdown in seconds, as the
				// runnable formats it; a result of 0 or less starts no countdown.
				leftTime = Long.parseLong(entity.getStartTime()) - Long.parseLong(entity.getServerTime());
				if (leftTime > 0) {
					mLinearTime.setVisibility(View.VISIBLE);
					// Run directly for the first tick so the text shows at once; the runnable
					// schedules the rest.
					timeRunnable.run();
				}
			}
		}
	}

	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		List<HotelListEntity> listData;
		String result = "";
		/**
		 * Copied when the task is created on the main thread, so later changes to offset don't
		 * affect this request.
		 */
		int page = offset;

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String latlng = null;
			// Only the distance order sends the device location, as the two values from GetLatLon
			// joined by a comma; other orders send null.
			if (orderBy == 4) {
				String[] local = GetLatLon.getLocal(MainActivity.this);
				latlng = local[0] + "," + local[1];
			}
			Object object = HttpGetData.getHotelList(cityId, "", orderBy, PAGE_SIZE, page, latlng);
			// The request returns either the parsed list or an error message string.
			if (object instanceof List<?>) {
				listData = (List<HotelListEntity>) object;
				return true;
			} else {
				result = (String) object;
				return false;
			}
		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {
			dismissProgressDialog();
			// On failure the footer is removed and the server's message is shown; the rows already
			// on screen stay.
			if (!loggedIn) {
				list_view.removeFooterView(footView);
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
				return;
			}
			if (page == 0) {
				// 第一页：换掉整个列表
				hotelListMain = listData;
				// Removed before it may be re-added, so the footer appears at most once, and only
				// after a full first page.
				list_view.removeFooterView(footView);
				if (listData.size() == PAGE_SIZE) {
					list_view.addFooterView(footView);
				}
				// A new adapter per first page picks up the current GetHotelListParser.time.
				adapter = new HotelListViewAdapter(MainActivity.this, hotelListMain, GetHotelListParser.time);
				list_view.setAdapter(adapter);
			} else {
				adapter.addMoreData(listData);
			}
			// Example: page 10 with 4 rows gives offset 14, and the footer is removed because 4 is
			// less than PAGE_SIZE.
			offset = page + listData.size();
			// 满一页时可能还有下一页
			if (listData.size() == PAGE_SIZE) {
				list_view.setOnScrollListener(sListener);
			} else {
				list_view.removeFooterView(footView);
			}
		}

		@Override
		protected void onCancelled() {
			// onPostExecute does not run for a cancelled task, so the dialog is dismissed here
			// too.
			dismissProgressDialog();
		}
	}
}
