package com.welrolio.hotelseckill;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrolio.hotelseckill.activity.MainActivity;
import com.welrolio.hotelseckill.activity.SignInActivity;
import com.welrolio.hotelseckill.parser.GetHotelListParser;
import com.welrolio.hotelseckill.preferences.UserInfo;
import com.welrolio.hotelseckill.request.HttpGetData;

import java.io.File;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * Runs each test against a fresh stub server, with the app's static state as a new process has it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		// the app caches in this folder, relative to the working directory as on a device
		new File("data/data/com.welrolio.hotelseckill").mkdirs();
		// Static fields outlive a test in the same JVM, so each is put back to its starting value.
		HttpGetData.getTimes = 0;
		UserInfo.hotel_list_flush = false;
		UserInfo.order_list_flush = false;
		GetHotelListParser.time = 0;
		GetHotelListParser.mapList = null;
		// Empty rather than null, so size checks in waitFor work before the first load.
		MainActivity.hotelListMain = new ArrayList<>();
		// WelcomActivity hands the app's context to the request code
		SignInActivity.setContext(RuntimeEnvironment.getApplication());
		// Started after the reset, so every request in the test meets fresh state.
		server = StubServer.start();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Lets the main looper and the app's background threads run until done holds. */
	public static void waitFor(BooleanSupplier done) throws InterruptedException {
		boolean ok = false;
		// At most 1500 rounds of 10 ms, about 15 s, before failing with "timed out"; the looper is
		// idled before every check.
		for (int i = 0; i < 1500 && !ok; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			ok = done.getAsBoolean();
			if (!ok) {
				Thread.sleep(10);
			}
		}
		assertTrue("timed out", ok);
	}

	/** Signed in as the seed account, stored as SignInActivity stores it. */
	public static void signIn() {
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("username", "test").putString("password", "123456").putString("userid", "7").commit();
	}

	public static Intent waitForStarted(Activity activity) throws InterruptedException {
		Intent[] next = new Intent[1];
		// getNextStartedActivity consumes the intent, so it is kept from the round that found it.
		waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}

	public static String waitForToast() throws InterruptedException {
		// Returns the latest toast of the test so far, which may have been shown before this call.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	static String text(Activity activity, int id) {
		return text(activity.getWindow().getDecorView(), id);
	}

	/** A list row as the list's adapter builds it. */
	static View row(ListView list, int position) {
		// A null convertView makes the adapter build a fresh row, showing the state it derives
		// now.
		return list.getAdapter().getView(position, null, list);
	}
}
