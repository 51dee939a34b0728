/*
 * Builds the settings screen: the app version, a gallery of downloadable apps, a dial shortcut,
 * and an account panel that switches between a login/register view and a user-info view depending
 * on whether default shared preferences hold a "username". onCreate and onResume both read the
 * stored credentials. When a username is present, onResume starts GetDataTask, which fetches name,
 * phone and balance and caches name and phone back into preferences. The update button is a
 * two-state toggle: the first press swaps the labels for edit fields, and the second validates
 * them and runs AddGetDataTask, which saves the contact and switches back. Both tasks share one
 * lazily created progress dialog.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.adapter.MoreGalleryAdapter;
import com.welrolio.hotelseckill.entity.RelateInfo;
import com.welrolio.hotelseckill.entity.ResponseMessage;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

/**
 * 软件设置页面
 */
public class SettingActivity extends Activity {
	TextView version_text, user_id, user_name, user_phone, user_yue, title_text;
	Button logout_btn, login_btn, regesiter_btn, update_btn, title_left, title_right2, title_right;
	View info_view, login_view, yijian_view, title_view;
	ProgressDialog mProgressDialog;
	EditText user_name_edit, user_phone_edit;
	/**
	 * Default shared preferences holding "username", "password" and the cached "name" and "phone";
	 * logout clears every key.
	 */
	SharedPreferences sp_logInfo;
	/**
	 * Read again in onResume, so a login made in another screen is seen on return; both tasks send
	 * these credentials with each request.
	 */
	String username;
	String password;
	Gallery mGalleryMore;
	Context context;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must be called before setContentView, or the platform throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		context = this;
		// 初始化标题
		initTitleView();
		// findView must run before setListener, because setListener attaches listeners to the
		// views it looks up.
		findView();
		setListener();

		// Loading preferences after setListener is harmless, because the listeners only read
		// sp_logInfo when clicked.
		sp_logInfo = PreferenceManager.getDefaultSharedPreferences(context);
		username = sp_logInfo.getString("username", "");
		password = sp_logInfo.getString("password", "");

		// An empty default means nothing is stored; only a toast is shown, and the two panels keep
		// the visibility given by the layout.
		if (username.equals("")) {
			Toast.makeText(context, "请登录", Toast.LENGTH_SHORT).show();
		} else {
			info_view.setVisibility(View.VISIBLE);
			login_view.setVisibility(View.GONE);
			user_id.setText(username);
		}
	}

	// 初始化标题
	public void initTitleView() {
		title_view = findViewById(R.id.title_view);
		title_left = (Button) title_view.findViewById(R.id.title_left_btn);
		title_text = (TextView) title_view.findViewById(R.id.title_mid_text);
		title_right2 = (Button) title_view.findViewById(R.id.title_right_btn1);
		title_right = (Button) title_view.findViewById(R.id.title_right_btn2);
		mGalleryMore = (Gallery) findViewById(R.id.more_gallery);
		// 滑动gallery
		galleryClick();
		// 标题事件
		titleClick();
	}

	// gallery监听事件
	public void galleryClick() {
		try {
			// The adapter constructor can throw IllegalAccessException, a checked exception; if it
			// does, the gallery is left without an adapter but still gets the click listener.
			mGalleryMore.setAdapter(new MoreGalleryAdapter(this));
			// The gallery opens on position 3, the fourth item, which the click switch maps to the
			// Map download.
			mGalleryMore.setSelection(3);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
		mGalleryMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			// This field belongs to the listener and is overwritten on each click; a position
			// outside 0–5 matches no case and opens nothing.
			String url = "";

			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				switch (position) {
				case 0: // 兑换
					url = "http://download.example/app/android/Convert.apk";
					moreSoft(url);
					break;
				case 1: // 博客
					url = "http://download.example/app/android/Blog.apk";
					moreSoft(url);
					break;
				case 2: // 团购助手
					url = "http://download.example/app/android/GroupPurchase.apk";
					moreSoft(url);
					break;
				case 3: // 地图
					url = "http://download.example/app/android/Map.apk";
					moreSoft(url);
					break;
				case 4: // 酒店
					url = "http://download.example/app/android/Hotel.apk";
					moreSoft(url);
					break;
				case 5: // 特权
					url = "http://download.example/app/android/Privilege.apk";
					moreSoft(url);
					break;
				}

			}
		});
	}

	/**
	 * Hands the URL to whichever app handles ACTION_VIEW for it, launching the intent from a new
	 * thread.
	 */
	public void moreSoft(final String url) {
		new Thread() {
			public void run() {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				startActivity(intent);
			}
		}.start();
	}

	// 标题点击事件
	public void titleClick() {
		// The left title button closes this screen, the right one opens AboutActivity, and the
		// second right button is hidden.
		title_left.setText("");
		title_right.setVisibility(View.VISIBLE);
		title_right2.setVisibility(View.GONE);
		title_text.setText("软件设置");
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(context, AboutActivity.class));
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
		// Reading again here, not only in onCreate, lets the panel reflect a login or logout made
		// elsewhere, for example after SignInActivity commits a new "username".
		username = sp_logInfo.getString("username", "");
		password = sp_logInfo.getString("password", "");
		if (!username.equals("")) {
			// The task runs asynchronously; its balance, name and phone reach the labels later, in
			// onPostExecute on the UI thread.
			new GetDataTask().execute();
			user_id.setText(username);
			info_view.setVisibility(View.VISIBLE);
			login_view.setVisibility(View.GONE);
		} else {
			user_yue.setText("示例余额" + "0元");
			user_name.setText("姓名");
			user_phone.setText("电话");
			// With no login the update button cannot be clicked; only a successful GetDataTask
			// makes it clickable again.
			update_btn.setClickable(false);
		}
	}

	public void findView() {
		info_view = findViewById(R.id.info_view);
		login_view = findViewById(R.id.login_view);
		yijian_view = findViewById(R.id.yijian_view);
		user_id = (TextView) findViewById(R.id.user_id);
		user_yue = (TextView) findViewById(R.id.user_yue);
		user_name = (TextView) findViewById(R.id.user_name_text);
		user_phone = (TextView) findViewById(R.id.user_phone_text);
		version_text = (TextView) findViewById(R.id.version_text);
		logout_btn = (Button) findViewById(R.id.logout_btn);
		login_btn = (Button) findViewById(R.id.login_btn);
		regesiter_btn = (Button) findViewById(R.id.regesiter_btn);
		update_btn = (Button) findViewById(R.id.update_btn);
		user_name_edit = (EditText) findViewById(R.id.user_name_edit);
		user_phone_edit = (EditText) findViewById(R.id.user_phone_edit);
		// The edit fields start hidden; the update toggle shows them in place of the labels.
		user_name_edit.setVisibility(View.GONE);
		user_phone_edit.setVisibility(View.GONE);

		PackageManager packageManager = this.getPackageManager();
		PackageInfo packInfo = null;
		try {
			// Flag 0 asks for no extra package details, since only versionName is used; if the
			// lookup fails, the version label keeps its layout text.
			packInfo = packageManager.getPackageInfo(getPackageName(), 0);
			version_text.setText("软件版本：" + packInfo.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		View phone_view = findViewById(R.id.phone_view);
		phone_view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_DIAL opens the dialer with the number filled in but does not place the
				// call, so no call permission is needed.
				Uri uri = Uri.parse("tel:" + "4000123456");
				Intent it = new Intent(Intent.ACTION_DIAL, uri);
				startActivity(it);
			}
		});
	}

	public void setListener() {
		// One listener dispatches on view id for all five views registered below.
		class ViewListener implements View.OnClickListener {

			@Override
			public void onClick(View v) {
				switch (v.getId()) {
				case R.id.yijian_view:
					Intent intent1 = new Intent(context, OpinionsActivity.class);
					startActivity(intent1);
					break;

				case R.id.logout_btn:
					// 注销
					info_view.setVisibility(View.GONE);
					login_view.setVisibility(View.VISIBLE);
					// clear() removes every key, including the cached name and phone as well as
					// the credentials.
					sp_logInfo.edit().clear().commit();
					break;

				case R.id.login_btn:
					// 登陆
					Intent intent3 = new Intent(context, SignInActivity.class);
					startActivity(intent3);
					break;

				case R.id.regesiter_btn:
					// 注册
					Intent intent4 = new Intent(context, SignUpActivity.class);
					startActivity(intent4);
					break;

				case R.id.update_btn:
					// The button's own text acts as the mode flag: "完成" means the edit fields are
					// showing, so this press submits; any other text switches into edit mode.
					if (update_btn.getText().toString().equals("完成")) {
						// 修改
						if (user_name_edit.getText().toString().equals("")) {
							Toast.makeText(context, "联系人姓名不能为空", Toast.LENGTH_SHORT).show();
						} else if (user_phone_edit.getText().toString().equals("")) {
							Toast.makeText(context, "联系人电话不能为空", Toast.LENGTH_SHORT).show();
						} else {
							new AddGetDataTask().execute();
						}
					} else {
						update_btn.setText("完成");
						user_name_edit.setVisibility(View.VISIBLE);
						user_phone_edit.setVisibility(View.VISIBLE);
						user_name.setVisibility(View.GONE);
						user_phone.setVisibility(View.GONE);
					}
					break;
				}

			}
		}
		ViewListener listener = new ViewListener();
		yijian_view.setOnClickListener(listener);
		logout_btn.setOnClickListener(listener);
		login_btn.setOnClickListener(listener);
		regesiter_btn.setOnClickListener(listener);
		update_btn.setOnClickListener(listener);
	}

	private ProgressDialog showProgressDialog() {
		// The dialog is created once and reused by both tasks; it is cancelable, so the user can
		// dismiss it while the task keeps running.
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
			// Only called after onPreExecute has shown the dialog, so it is non-null here; an
			// IllegalArgumentException from dismiss, such as when its window is no longer
			// attached, is ignored.
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {

		}
	}

	/**
	 * HttpGetData.getRelateInfo returns either a RelateInfo or a String; the instanceof test turns
	 * this into the Boolean result and keeps whichever object came back for onPostExecute.
	 */
	private class GetDataTask extends AsyncTask<Void, Void, Boolean> {
		RelateInfo entity;
		String result = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Object object = HttpGetData.getRelateInfo(username, password);
			if (object instanceof RelateInfo) {
				entity = (RelateInfo) object;
				return true;
			} else {
				// Any result that is not a RelateInfo is cast to String, and its text is shown
				// later as a toast.
				result = (String) object;
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean loggedIn) {
			dismissProgressDialog();
			if (loggedIn) {
				user_yue.setText("示例余额:" + entity.getMoney() + "元");
				user_name.setText(entity.getName());
				user_phone.setText(entity.getPhone());
				// Name and phone are cached next to the credentials.
				sp_logInfo.edit().putString("phone", entity.getPhone()).putString("name", entity.getName()).commit();
				update_btn.setClickable(true);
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
	 * Sends the edited name and phone; success needs both a ResponseMessage and code "0", whose
	 * message carries the saved contact as "name#phone", for example "Li#555", which splits into
	 * name "Li" and phone "555".
	 */
	private class AddGetDataTask extends AsyncTask<Void, Void, Boolean> {
		ResponseMessage entity;
		/**
		 * Both false paths overwrite result before returning, so this starting value is never
		 * shown.
		 */
		String result = "aa";
		String name = "", phone = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			Object object = HttpGetData.addRelateInfo(username, password, user_name_edit.getText().toString(), user_phone_edit.getText().toString());
			if (object instanceof ResponseMessage) {
				entity = (ResponseMessage) object;
				if (entity.getCode().equals("0")) {
					String[] contact = entity.getMessage().split("#");
					name = contact[0];
					phone = contact[1];
					// Preferences are written from the background thread, using the values the
					// server sends back rather than the typed ones.
					sp_logInfo.edit().putString("phone", phone).putString("name", name).commit();
					return true;
				} else {
					result = entity.getMessage();
					return false;
				}
			} else {
				result = (String) object;
				return false;
			}

		}

		@Override
		protected void onPostExecute(final Boolean loggedIn) {
			dismissProgressDialog();
			if (loggedIn) {
				user_name.setText(name);
				user_phone.setText(phone);
				// Success restores display mode; setting the text back to "修改" makes the next
				// press enter edit mode again.
				update_btn.setText("修改");
				user_name_edit.setVisibility(View.GONE);
				user_phone_edit.setVisibility(View.GONE);
				user_name.setVisibility(View.VISIBLE);
				user_phone.setVisibility(View.VISIBLE);
			} else {
				Toast.makeText(context, result, Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		protected void onCancelled() {
			dismissProgressDialog();
		}
	}

}
