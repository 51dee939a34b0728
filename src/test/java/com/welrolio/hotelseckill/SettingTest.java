/*
 * Drives the settings screen under Robolectric for a signed-in account. One test edits the contact
 * person and checks the change on screen, in the default preferences and in the server's record.
 * The other logs out and checks what each entry on the screen starts. Both open the screen through
 * open().
 */
package com.welrolio.hotelseckill;

import static com.welrolio.hotelseckill.SignInTest.prefs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Gallery;

import com.welrolio.hotelseckill.activity.AboutActivity;
import com.welrolio.hotelseckill.activity.OpinionsActivity;
import com.welrolio.hotelseckill.activity.SettingActivity;
import com.welrolio.hotelseckill.activity.SignInActivity;
import com.welrolio.hotelseckill.activity.SignUpActivity;
import com.welrolio.hotelseckill.entity.RelateInfo;
import com.welrolio.hotelseckill.request.HttpGetData;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class SettingTest extends AppTestCase {

	/**
	 * Builds and sets up the activity, then returns only once the balance label starts with 示例余额:,
	 * so callers check values the screen has filled in.
	 */
	private static SettingActivity open() throws Exception {
		SettingActivity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
		waitFor(() -> text(s, R.id.user_yue).startsWith("示例余额:"));
		return s;
	}

	@Test
	public void showsTheAccountAndEditsTheContact() throws Exception {
		signIn();
		// The contact is stored for the test/123456 account before the screen opens, so the first
		// load already shows it.
		HttpGetData.addRelateInfo("test", "123456", "张三", "13800000000");
		SettingActivity s = open();
		View v = s.getWindow().getDecorView();
		assertEquals("test", text(v, R.id.user_id));
		assertEquals("示例余额:500.00元", text(v, R.id.user_yue));
		assertEquals("张三", text(v, R.id.user_name_text));
		assertEquals("13800000000", text(v, R.id.user_phone_text));

		View update = s.findViewById(R.id.update_btn);
		// The first click only switches to editing, which the visible name field confirms; later
		// clicks submit.
		update.performClick();
		EditText name = (EditText) s.findViewById(R.id.user_name_edit);
		EditText phone = (EditText) s.findViewById(R.id.user_phone_edit);
		assertEquals(View.VISIBLE, name.getVisibility());
		name.setText("");
		phone.setText("13900000000");
		// Each refused case leaves exactly one field empty, so that field's toast is the latest
		// one.
		update.performClick();
		assertEquals("联系人姓名不能为空", ShadowToast.getTextOfLatestToast());
		name.setText("李四");
		phone.setText("");
		update.performClick();
		assertEquals("联系人电话不能为空", ShadowToast.getTextOfLatestToast());
		phone.setText("13900000000");
		update.performClick();
		// The button reads 修改 again once the save has finished, so this wait puts the checks below
		// after it.
		waitFor(() -> text(v, R.id.update_btn).equals("修改"));
		assertEquals("李四", text(v, R.id.user_name_text));
		assertEquals(View.GONE, name.getVisibility());
		// The new phone has to reach both the local preferences and the contact record kept for
		// test/123456.
		assertEquals("13900000000", prefs().getString("phone", null));
		RelateInfo saved = (RelateInfo) HttpGetData.getRelateInfo("test", "123456");
		assertEquals("李四", saved.getName());
		assertEquals("13900000000", saved.getPhone());
	}

	@Test
	public void logsOutAndOpensItsScreens() throws Exception {
		signIn();
		SettingActivity s = open();
		assertEquals("软件版本：1.0", text(s, R.id.version_text));
		s.findViewById(R.id.logout_btn).performClick();
		assertEquals(View.VISIBLE, s.findViewById(R.id.login_view).getVisibility());
		assertEquals(View.GONE, s.findViewById(R.id.info_view).getVisibility());
		assertFalse(prefs().contains("username"));

		// Clicking views[i] must start screens[i]. getNextStartedActivity takes each started
		// intent off the shadow's queue, so the pairs are checked one at a time.
		int[] views = { R.id.login_btn, R.id.regesiter_btn, R.id.yijian_view, R.id.title_right_btn2 };
		Class<?>[] screens = { SignInActivity.class, SignUpActivity.class, OpinionsActivity.class, AboutActivity.class };
		for (int i = 0; i < views.length; i++) {
			s.findViewById(views[i]).performClick();
			assertEquals(screens[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
		}
		s.findViewById(R.id.phone_view).performClick();
		Intent dial = shadowOf(s).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:4000123456", dial.getDataString());

		Gallery more = (Gallery) s.findViewById(R.id.more_gallery);
		// getView builds the item at position 4 so performItemClick has a view to pass; the browse
		// intent is then awaited with waitForStarted.
		more.performItemClick(more.getAdapter().getView(4, null, more), 4, 4);
		Intent page = waitForStarted(s);
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertEquals("http://download.example/app/android/Hotel.apk", page.getDataString());
	}
}
