/*
 * Registers through the sign-up form and checks each outcome against the server. A new account can
 * log in afterwards; refused input or a taken name leaves no account that logs in with the
 * password given.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.welrolio.hotelseckill.activity.SignUpActivity;
import com.welrolio.hotelseckill.request.HttpGetData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SignUpTest extends AppTestCase {

	/**
	 * Sets all three fields on every call, so values from an earlier case never carry over.
	 */
	private static void submit(SignUpActivity up, String name, String password, String email) {
		((EditText) up.findViewById(R.id.username)).setText(name);
		((EditText) up.findViewById(R.id.password)).setText(password);
		((EditText) up.findViewById(R.id.email)).setText(email);
		up.findViewById(R.id.reg_btn).performClick();
	}

	@Test
	public void registersThenSignsIn() throws Exception {
		SignUpActivity up = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		submit(up, "newuser", "abc123", "new@example.com");
		waitFor(up::isFinishing);
		assertEquals("欢迎注册今晚团酒店", ShadowToast.getTextOfLatestToast());
		assertEquals("newuser", SignInTest.prefs().getString("username", null));
		assertEquals("abc123", SignInTest.prefs().getString("password", null));
		assertEquals("new@example.com", SignInTest.prefs().getString("email", null));
		// The account is checked with HttpGetData.login, whose answer starts with 登录成功 when the
		// login succeeds.
		assertTrue(((String) HttpGetData.login("newuser", "abc123")).startsWith("登录成功"));
	}

	@Test
	public void refusesEmptyFieldsAndABadEmailBeforeAnyRequest() throws Exception {
		SignUpActivity up = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		// Each row holds a name, a password, an email and the toast expected for them. The last
		// row has an @ but no dot after it.
		String[][] cases = { { "", "abc123", "new@example.com", "用户名不能为空" },
				{ "newuser", "", "new@example.com", "密码不能为空" }, { "newuser", "abc123", "", "邮箱不能为空" },
				{ "newuser", "abc123", "new@example", "邮箱格式不正确" } };
		for (String[] c : cases) {
			submit(up, c[0], c[1], c[2]);
			assertEquals(c[3], ShadowToast.getTextOfLatestToast());
		}
		// No progress dialog and a failed login together show that none of the four cases reached
		// the server.
		assertNull(ShadowDialog.getLatestDialog());
		assertEquals("用户名或密码错误", HttpGetData.login("newuser", "abc123"));
	}

	@Test
	public void showsTheServersMessageForATakenName() throws Exception {
		SignUpActivity up = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		submit(up, "test", "abc123", "other@example.com");
		waitFor(() -> "用户名已存在".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(up.isFinishing());
		// The name test already exists, so the server's message is shown. The failed login with
		// abc123 shows the existing account kept its own password.
		assertEquals("用户名或密码错误", HttpGetData.login("test", "abc123"));
	}
}
