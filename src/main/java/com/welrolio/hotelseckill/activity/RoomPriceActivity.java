/*
 * Lists a hotel's rooms and prices beside a gallery of its pictures. The hotel ids and picture
 * list are read from static fields of HotelInformationActivity. GetRoomPriceData loads the room
 * list in the background and shows a progress dialog meanwhile. On success it binds the rooms to
 * the list view and writes a tip covering 18:00 today to 06:00 tomorrow; on failure it shows the
 * returned message.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Window;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.adapter.RoomImageAdapter;
import com.welrolio.hotelseckill.adapter.RoomListAdapter;
import com.welrolio.hotelseckill.entity.RoomListEntity;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RoomPriceActivity extends Activity {

	private Gallery mRoomPriceGallery;
	private ListView mRoomListView;
	private TextView mTv_tip;
	List<RoomListEntity> roomListMain;
	public String hotelID;
	public String sale_hotelId;
	private String piclist;
	Context context;
	private ProgressDialog mProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.roomprice);
		context = this;
		GetRoomPriceData data = new GetRoomPriceData();
		// execute runs onPreExecute on this thread at once, so the dialog shows before getViewId.
		// onPostExecute can only run after onCreate returns, by which time mRoomListView is
		// assigned.
		data.execute();
		getViewId();
		// piclist was copied from HotelInformationActivity by getViewId, so this call has to
		// follow it.
		mRoomPriceGallery.setAdapter(new RoomImageAdapter(this, piclist));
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

	public void roomListView(List<RoomListEntity> roomList) {

		roomListMain = roomList;

		// Each call builds a new adapter from the given list, replacing whatever the list view
		// showed.
		RoomListAdapter adapter = new RoomListAdapter(this, roomListMain);
		mRoomListView.setAdapter(adapter);

	}

	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			// The dialog is built on getParent(), which is non-null only when this activity is
			// embedded in another activity.
			mProgressDialog = new ProgressDialog(getParent());
			mProgressDialog.setMessage("请稍候...");
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setCancelable(true);
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	private void dismissProgressDialog() {
		try {
			if (mProgressDialog != null) {
				// cancel also dismisses the dialog. The null check covers the case where no dialog
				// was ever created.
				mProgressDialog.cancel();
			}
		} catch (IllegalArgumentException e) {
			// 如果Activity已经被销毁，再调用dismiss会抛出此异常，这里只需捕捉后什么也不做即可
		}
	}

	public void getViewId() {
		mRoomPriceGallery = (Gallery) findViewById(R.id.roomPriceGallery);
		mRoomListView = (ListView) findViewById(R.id.roomprice_listView);
		mTv_tip = (TextView)findViewById(R.id.tv_tip);
		// Static field read from another screen, so HotelInformationActivity must have set it
		// first.
		piclist = HotelInformationActivity.piclist;
	}

	public class GetRoomPriceData extends
			AsyncTask<String, Boolean, Boolean> {
		List<RoomListEntity> roomList = new ArrayList<RoomListEntity>();
		String message;
		boolean flag = false;

		@Override
		protected Boolean doInBackground(String... params) {
			// The ids are read from HotelInformationActivity's static fields when the task runs,
			// not when the activity starts.
			hotelID = HotelInformationActivity.hotelID;
			sale_hotelId = HotelInformationActivity.sale_hotelId;
			Object obj = HttpGetData.getRoomList(hotelID, sale_hotelId);
			// A String result is an error message; any other result is taken to be the room list.
			if (obj instanceof String) {
				message = (String) obj;
			} else {
				roomList = (List<RoomListEntity>) obj;
				flag = true;
			}

			return flag;
		}

		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog();
		}

		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			dismissProgressDialog();
			if (result) {
				Calendar calendar = Calendar.getInstance();
				   calendar.setTimeInMillis(System.currentTimeMillis());    
				   int year = calendar.get(Calendar.YEAR);    
				   int month = calendar.get(Calendar.MONTH);    
				   int day = calendar.get(Calendar.DAY_OF_MONTH); 
				// 次日，跨月跨年时由Calendar进位
				Calendar tomorrow = (Calendar) calendar.clone();
				tomorrow.add(Calendar.DAY_OF_MONTH, 1);
				roomListView(roomList);
				// Calendar months are 0-based, hence +1. For a run on the 31st of December the tip
				// spans from that day's 18:00 to 06:00 on 1 January of the next year.
				mTv_tip.setText(year+"年"+(month+1)+"月"+day+"日18时至"+tomorrow.get(Calendar.YEAR)+"年"+(tomorrow.get(Calendar.MONTH)+1)+"月"+tomorrow.get(Calendar.DAY_OF_MONTH)+"日6时。");
			} else {
				Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
			}
		}

		protected void onCancelled() {
			super.onCancelled();
			dismissProgressDialog();
		}
	}

}
