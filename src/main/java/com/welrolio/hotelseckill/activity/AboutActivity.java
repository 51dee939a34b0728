/*
 * Shows a help page: onCreate drops the window title, installs a custom title bar whose left
 * button closes the screen, and loads a bundled HTML asset into a WebView. onResume and onPause
 * bracket the page with Statistic.callPage and Statistic.pageEnd.
 */
package com.welrolio.hotelseckill.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.welrolio.hotelseckill.R;
import com.welrolio.statistic.Statistic;

public class AboutActivity extends Activity {

	View title_view;
	Button title_left;
	TextView title_text;
	Button title_right;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise the framework throws; the
		// layout supplies its own title bar instead.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.about);

		initTitleView();

		WebView webview = (WebView) findViewById(R.id.web_view);
		webview.loadUrl("file:///android_asset/lashouhelp.html");
	}

	public void initTitleView() {
		title_view = findViewById(R.id.title_view);
		title_left = (Button) title_view.findViewById(R.id.title_left_btn);
		title_text = (TextView) title_view.findViewById(R.id.title_mid_text);
		title_right = (Button) title_view.findViewById(R.id.title_right_btn1);

		title_left.setText("返回");
		// Only the back action is offered, so the right button is removed from the layout.
		title_right.setVisibility(View.GONE);

		title_text.setText("今晚团酒店");

		title_left.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		title_right.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

			}
		});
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
}
