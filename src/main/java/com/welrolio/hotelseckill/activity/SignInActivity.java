/*
 * Handles login. The button checks that the username and password fields are non-empty, then runs
 * LoginTask, which calls HttpGetData.login in the background. On a reply starting with "登录成功", it
 * stores username, password and user id in default shared preferences for other screens, such as
 * the settings screen, to read. On success it shows a toast and finishes; on failure it toasts the
 * reply text. A static context holder supplies getSDID.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.hotelseckill.utils.STIDUtil;
import com.welrolio.statistic.Statistic;

/**
 * 登陆
 */
public class SignInActivity extends Activity {

	private SharedPreferences prefs;
	public Context context;
	private EditText mUsernameEditText;
	private EditText mPasswordEditText;
	private ProgressDialog mProgressDialog;

	/**
	 * Keeps the last started login task so onRetainNonConfigurationInstance can cancel it.
	 */
	private AsyncTask<Void, Void, Boolean> mLoginTask;

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.login_activity);
		context = this;

		prefs = PreferenceManager.getDefaultSharedPreferences(context);

		ensureUi();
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

	@Override
	public Object onRetainNonConfigurationInstance() {
		// On a configuration change a running login task is cancelled, so its onCancelled runs
		// instead of onPostExecute and dismisses the dialog; the task object is still returned.
		if (mLoginTask != null) {
			mLoginTask.cancel(true);
		}
		return mLoginTask;
	}

	private ProgressDialog showProgressDialog() {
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

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// A repeat count of 0 limits this to the first key event, so holding back does not call
		// finish repeatedly; the event still goes to the superclass.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	private void ensureUi() {
		View mLoginTitle = findViewById(R.id.login_title_view);
		((TextView) mLoginTitle.findViewById(R.id.title_mid_text)).setText("登   陆");
		Button mBackBtn = (Button) mLoginTitle.findViewById(R.id.title_left_btn);
		mBackBtn.setText("");
		mBackBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		// The edit fields are only looked up at the end of this method, but the click handler
		// reads them on press, and by then they are set.
		final Button mLoginBtn = (Button) findViewById(R.id.loginbtn);
		mLoginBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 登录
				if (mUsernameEditText.getText().toString() == null || mUsernameEditText.getText().toString().equals(""))
					Toast.makeText(SignInActivity.this, "用户名不能为空", Toast.LENGTH_SHORT).show();
				else if (mPasswordEditText.getText().toString() == null || mPasswordEditText.getText().toString().equals(""))
					Toast.makeText(SignInActivity.this, "密码不能为空", Toast.LENGTH_SHORT).show();
				else
					mLoginTask = new LoginTask().execute();
			}
		});

		Button mSignUp = (Button) mLoginTitle.findViewById(R.id.title_right_btn1);
		mSignUp.setText("注册");
		mSignUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 注册
				startActivity(new Intent(SignInActivity.this, SignUpActivity.class));
				// Opening sign-up finishes this screen, so pressing back in sign-up does not
				// return here.
				finish();
			}
		});

		mUsernameEditText = (EditText) findViewById(R.id.email);
		mPasswordEditText = (EditText) findViewById(R.id.password);
	}

	// 判断网络是否可用
	public boolean isNetworkAvailable() {
		// Returns true as soon as any network reports CONNECTED; it returns false if the
		// connectivity service is missing, or the array is null or empty, or nothing is connected.
		boolean isCanLoadPic = true;
		ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager == null) {
			isCanLoadPic = false;
		} else {
			NetworkInfo[] netinfo = connectivityManager.getAllNetworkInfo();
			if (netinfo != null) {
				for (int i = 0; i < netinfo.length; i++) {
					if (netinfo[i].getState() == NetworkInfo.State.CONNECTED) {
						isCanLoadPic = true;
						return isCanLoadPic;
					}
				}
			}
			isCanLoadPic = false;
		}
		return isCanLoadPic;
	}

	private class LoginTask extends AsyncTask<Void, Void, Boolean> {
		/**
		 * The editor is created when the task is built on the UI thread, then committed from
		 * doInBackground.
		 */
		SharedPreferences.Editor editor = prefs.edit();
		String result = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			String username = mUsernameEditText.getText().toString();
			String password = mPasswordEditText.getText().toString();
			Object object = HttpGetData.login(username, password);
			// The reply is always treated as a String; a success reply is split on "#", index 1
			// being the user id and index 2 the username, so "登录成功#42#alice" gives userid "42" and
			// username "alice".
			result = (String) object;
			if (result.startsWith("登录成功")) {
				String userId = result.split("#")[1];
				editor.putString("username", result.split("#")[2]);
				// The typed password is stored because SettingActivity sends username and password
				// with each of its requests.
				editor.putString("password", password);
				editor.putString("userid", userId);
				editor.commit();
				return true;
			} else {
				return false;
			}
		}

		@Override
		protected void onPostExecute(final Boolean loggedIn) {
			if (loggedIn) {
				Toast.makeText(SignInActivity.this, "欢迎登陆今晚团酒店", Toast.LENGTH_SHORT).show();
				finish();
			} else {
				Toast.makeText(SignInActivity.this, result, Toast.LENGTH_SHORT).show();
			}
			// The dialog is dismissed after finish() has been requested; dismissProgressDialog
			// ignores an IllegalArgumentException.
			dismissProgressDialog();
		}

		@Override
		protected void onCancelled() {
			dismissProgressDialog();
		}
	}

	/**
	 * A static context set through setContext; getSDID passes whatever was last set to
	 * STIDUtil.toSTID.
	 */
	public static Context context2;

	public static void setContext(Context c) {
		context2 = c;
	}

	public static String getSDID() {
		return STIDUtil.toSTID(context2);
	}

}
