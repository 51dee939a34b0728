/*
 * Registers a new account and then signs in with the same credentials. The sign-up button checks
 * the three fields in turn. Only when all pass does it start SignUpTask, which calls the
 * registration request and, on success, saves username, password and email to the default shared
 * preferences before calling login. The screen closes after a successful login and otherwise shows
 * the server's reply. One progress dialog is shown when the task starts and dismissed when it
 * ends.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.hotelseckill.utils.EmailUtil;
import com.welrolio.statistic.Statistic;

public class SignUpActivity extends Activity {

	public static final String TAG = "LoginActivity";
	private EditText mEmailEditText;
	private EditText mUsernameEditText;
	private EditText mPasswordEditText;
	private ProgressDialog mProgressDialog;
	private AsyncTask<Void, Void, Boolean> mSignUpTask;
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.register_activity);
		ensureUi();
		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// Picks up a task kept across a configuration change by the previous instance; null when
		// nothing was kept.
		mSignUpTask = (SignUpTask) getLastNonConfigurationInstance();
	}

	/**
	 * The EditText fields are looked up at the end, which still comes before any click, so the
	 * sign-up listener sees them assigned.
	 */
	public void ensureUi() {
		View mSignupTitle = findViewById(R.id.signup_title_view);
		TextView orderTitle = (TextView) mSignupTitle
				.findViewById(R.id.title_mid_text);
		orderTitle.setText("注  册");
		Button btnright = (Button) mSignupTitle
				.findViewById(R.id.title_right_btn1);
		btnright.setVisibility(View.INVISIBLE);
		Button mBackBtn = (Button) mSignupTitle.findViewById(R.id.title_left_btn);
		mBackBtn.setText("");
		mBackBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		Button mSignUpBtn = (Button) findViewById(R.id.reg_btn);
		mSignUpBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Checks run in the order username, password, email, then email format; the first
				// failure shows its toast and no request is sent.
				if (mUsernameEditText.getText().toString() == null
						|| mUsernameEditText.getText().toString().equals("")) {
					Toast.makeText(SignUpActivity.this, "用户名不能为空",
							Toast.LENGTH_SHORT).show();
				} else if (mPasswordEditText.getText().toString() == null
						|| mPasswordEditText.getText().toString().equals("")) {
					Toast.makeText(SignUpActivity.this, "密码不能为空", Toast.LENGTH_SHORT)
							.show();
				} else if(mEmailEditText.getText().toString() == null
						|| mEmailEditText.getText().toString().equals("")){
					Toast.makeText(SignUpActivity.this, "邮箱不能为空", Toast.LENGTH_SHORT)
							.show();
				} else {
					if(!EmailUtil.checkEmail(mEmailEditText.getText().toString())){
						Toast.makeText(SignUpActivity.this, "邮箱格式不正确", Toast.LENGTH_SHORT)
						.show();
					} else {  
						mSignUpTask = new SignUpTask().execute();
				}}
			}
		});

		mEmailEditText = (EditText) findViewById(R.id.email);
		mUsernameEditText = (EditText) findViewById(R.id.username);
		mPasswordEditText = (EditText) findViewById(R.id.password);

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
	 * Creates the dialog once and reuses it; cancelling it only hides it and does not stop the
	 * task.
	 */
	private ProgressDialog showProgressDialog() {
		if (mProgressDialog == null) {
			ProgressDialog dialog = new ProgressDialog(this);
			dialog.setMessage("请稍后...");
			dialog.setIndeterminate(true);
			dialog.setCancelable(true);
			mProgressDialog = dialog;
		}
		mProgressDialog.show();
		return mProgressDialog;
	}

	/**
	 * Relies on onPreExecute having shown the dialog first; an IllegalArgumentException from
	 * dismiss, raised when the window is no longer attached, is ignored.
	 */
	private void dismissProgressDialog() {
		try {
				mProgressDialog.dismiss();			
		} catch (IllegalArgumentException e) {
		}
	}

	
	// 实现注册。顺带登录。
	private class SignUpTask extends AsyncTask<Void, Void, Boolean> {

		/**
		 * Created when the task is constructed on the UI thread and committed from the background
		 * thread after registration succeeds.
		 */
		SharedPreferences.Editor editor = prefs.edit();
		/**
		 * Holds the last server reply, from registration or login, so onPostExecute can show why
		 * it failed.
		 */
		String result = "";

		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		@Override
		protected Boolean doInBackground(Void... params) {

			String email = mEmailEditText.getText().toString();
			String username = mUsernameEditText.getText().toString();
			String password = mPasswordEditText.getText().toString();
			result = (String) HttpGetData.regWelrolio(email, username, password);
			if (result.equals("注册成功")) {
				// Credentials are stored before login is tried, so they stay saved even if login
				// then fails.
				editor.putString("username", username)
						.putString("password", password)
						.putString("email", email).commit();
				Statistic.registers(username);
				result = (String) HttpGetData.login(username, password);
				// Registration needs an exact match, while login is accepted by prefix, so extra
				// text after it in the reply still counts as success.
				if (result.startsWith("登录成功")) {
					return true;
				}
			}
			return false;
		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {

			if (loggedIn) {
				Toast.makeText(SignUpActivity.this, "欢迎注册今晚团酒店",
						Toast.LENGTH_LONG).show();
				finish();
			} else {
				Toast.makeText(SignUpActivity.this, result, Toast.LENGTH_LONG)
						.show();
			}
			dismissProgressDialog();
		}

		@Override
		protected void onCancelled() {
			dismissProgressDialog();
		}
	}
    // 判断网络状态
	public boolean isNetworkAvailable() {
		// Returns true at the first network reporting CONNECTED; no service, a null array or an
		// empty array all give false.
		boolean bisConnFlag = false;
		Context context = getApplicationContext();

		ConnectivityManager conManager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (conManager == null) {
			bisConnFlag = false;
		} else {
			NetworkInfo[] networkInfo = conManager.getAllNetworkInfo();
			if (networkInfo != null) {
				for (int i = 0; i < networkInfo.length; i++) {
					if (networkInfo[i].getState() == NetworkInfo.State.CONNECTED) {
						bisConnFlag = true;
						break;
					} else {
						bisConnFlag = false;
					}
				}
			}
		}
		return bisConnFlag;
	}

}
