/*
 * Lets a user send written feedback, plus a contact text that may be left empty, to the server,
 * with a progress dialog shown while the request runs. The title bar's left button closes the
 * screen, and submit starts LoadSubCommentTask only when the comment box is not empty. The task
 * sends both texts, an app version label and a fixed app name through HttpGetData.returnMessage.
 * If the server returns its success text, a thank-you dialog appears and its button closes the
 * screen; otherwise the screen toasts the server's reply or an error message.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welrolio.hotelseckill.R;
import com.welrolio.hotelseckill.request.HttpGetData;
import com.welrolio.statistic.Statistic;

public class OpinionsActivity extends Activity {
	Context context;
	private EditText commentEt;
	private EditText contectEt;

	private ProgressDialog mProgressDialog;
	Button title_left;
	TextView title_text;
	Button title_right;
	View title_view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.opinions_activity);
		context = this;
		initTitleView();
		DisplayMetrics displaysMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
		// Builds a one-line device description covering model, SDK, release, maker, user, screen
		// size such as 1080*1920, and density. phoneInfo starts as an empty string from its field
		// initializer, which runs before onCreate.
		phoneInfo += "系统版本代码号:1";
		phoneInfo += ",机型: " + Build.MODEL;
		phoneInfo += ",系统SDK: " + Build.VERSION.SDK;
		phoneInfo += ",系统发布号码: " + Build.VERSION.RELEASE;
		phoneInfo += ",制造商: " + Build.MANUFACTURER;
		phoneInfo += ",用户: " + Build.USER;
		phoneInfo += ",屏幕分辨率: " + displaysMetrics.widthPixels + "*"
				+ displaysMetrics.heightPixels;
		phoneInfo += ",屏幕密度: " + displaysMetrics.densityDpi + "---";

		initUi();
	}

	public void initTitleView() {
		title_view = findViewById(R.id.title_view);
		title_left = (Button) title_view.findViewById(R.id.title_left_btn);
		title_text = (TextView) title_view.findViewById(R.id.title_mid_text);
		title_right = (Button) title_view.findViewById(R.id.title_right_btn1);

		title_left.setText("");
		title_right.setVisibility(View.GONE);
		title_text.setText("意见反馈");
		title_left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});
	}

	protected void onResume() {
		super.onResume();
		Statistic.callPage(getClass().getName());
	}

	@Override
	protected void onPause() {
		super.onPause();
		Statistic.pageEnd();
	}

	private void initUi() {
		commentEt = (EditText) findViewById(R.id.comment);
		contectEt = (EditText) findViewById(R.id.contect);
		Button submitBT = (Button) findViewById(R.id.submit);
		submitBT.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// TextUtils.isEmpty only treats null or zero-length text as empty, so a comment
				// made only of spaces still passes.
				if (!TextUtils.isEmpty(commentEt.getText())) {
					new LoadSubCommentTask().execute();
				} else {
					Toast.makeText(context, "评论不能为空", Toast.LENGTH_SHORT).show();
				}

			}
		});
	}

	private ProgressDialog showProgressDialog() {
		// Creates the dialog once and reuses it on later submits; it is cancelable, so the user
		// can dismiss it while the task keeps running.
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
		// Swallows IllegalArgumentException from dismiss, so a late callback after the window is
		// gone does not crash the screen.
		try {
			mProgressDialog.dismiss();
		} catch (IllegalArgumentException e) {

		}
	}

	private String phoneInfo = "";

	private class LoadSubCommentTask extends AsyncTask<Void, Void, Boolean> {
		@Override
		protected void onPreExecute() {
			showProgressDialog();
		}

		/**
		 * Holds the failure message for the toast: the server's reply, a busy message after an
		 * exception, or empty when the reply is not a String.
		 */
		String data = "";

		@Override
		protected Boolean doInBackground(Void... params) {
			try {
				String message = commentEt.getText().toString();
				String contect = contectEt.getText().toString();
				// Prefixes the version name with "android"; a versionName of 2.1 gives
				// "android2.1".
				String versionCode = "android"
						+ context.getPackageManager().getPackageInfo(
								context.getPackageName(), 0).versionName;
				String tuanGouName = "今晚团酒店";
				Log.i("bb", message);
				Log.i("bb", contect);
				Log.i("bb", versionCode);
				Log.i("bb", tuanGouName);
				Object object = HttpGetData.returnMessage(message, contect,
						versionCode, tuanGouName);
				if (object instanceof String) {
					data = (String) object;
					Log.i("bb", data);
					// Only an exact match of the server's success text counts; any other String
					// reply is passed on to the toast.
					if (data.equals("操作成功")) {
						return true;
					} else {

						return false;
					}

				} else {
					return false;
				}

			} catch (Exception e) {
				e.printStackTrace();
				data = "服务器繁忙,请稍后再试！";
				return false;

			}

		}

		@Override
		protected void onPostExecute(Boolean loggedIn) {

			if (loggedIn) {
				new AlertDialog.Builder(OpinionsActivity.this)
						.setMessage("提交成功!谢谢您对我们的支持,我们将继续改进我们的软件!")
						.setPositiveButton("确定",
								new DialogInterface.OnClickListener() {

									@Override
									public void onClick(
											DialogInterface dialog,
											int whichButton) {
										finish();
									}
								}).show();
			} else {
				Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
			}
			// Runs after the success dialog or the toast in both outcomes; onCancelled dismisses
			// the dialog instead when the task is cancelled.
			dismissProgressDialog();
		}

		@Override
		protected void onCancelled() {
			dismissProgressDialog();
		}
	}

}
