/*
 * Signs in through the login form under Robolectric and checks the toast, whether the screen
 * finishes and what is written to the default shared preferences. prefs() is shared with other
 * test classes, which read the same preferences.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.welrolio.hotelseckill.activity.SignInActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignInTest extends AppTestCase {

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/**
	 * Fills both fields, clicks login and returns the same activity, so a test can build and
	 * submit in one expression.
	 */
	private static SignInActivity submit(SignInActivity in, String name, String password) {
		((EditText) in.findViewById(R.id.email)).setText(name);
		((EditText) in.findViewById(R.id.password)).setText(password);
		in.findViewById(R.id.loginbtn).performClick();
		return in;
	}

	@Test
	public void signsInAndStoresTheAccount() throws Exception {
		SignInActivity in = submit(Robolectric.buildActivity(SignInActivity.class).setup().get(), "test", "123456");
		// Success shows as the activity finishing; the toast and the stored account are checked
		// only after that.
		waitFor(in::isFinishing);
		assertEquals("欢迎登陆今晚团酒店", ShadowToast.getTextOfLatestToast());
		assertEquals("test", prefs().getString("username", null));
		assertEquals("123456", prefs().getString("password", null));
		assertEquals("7", prefs().getString("userid", null));
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() throws Exception {
		SignInActivity in = Robolectric.buildActivity(SignInActivity.class).setup().get();
		submit(in, "", "123456");
		assertEquals("用户名不能为空", ShadowToast.getTextOfLatestToast());
		submit(in, "test", "");
		assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
		// nothing was asked of the server: no progress dialog
		assertNull(ShadowDialog.getLatestDialog());
		submit(in, "test", "654321");
		// A wrong password needs an answer from the server, so the test waits for its toast.
		// Robolectric gives each test fresh preferences, so an empty map means the failed attempt
		// stored nothing.
		waitFor(() -> "用户名或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(in.isFinishing());
		assertTrue(prefs().getAll().isEmpty());
	}
}
