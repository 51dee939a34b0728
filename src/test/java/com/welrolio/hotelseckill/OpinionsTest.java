/*
 * Tests the feedback screen: a filled-in comment is sent and ends in a success dialog whose
 * positive button closes the screen, while an empty comment is refused on the spot with a toast.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.widget.EditText;

import com.welrolio.hotelseckill.activity.OpinionsActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OpinionsTest extends AppTestCase {

	@Test
	public void sendsTheCommentAndShowsTheSuccessDialog() throws Exception {
		OpinionsActivity o = Robolectric.buildActivity(OpinionsActivity.class).setup().get();
		((EditText) o.findViewById(R.id.comment)).setText("房间很干净");
		((EditText) o.findViewById(R.id.contect)).setText("me@example.com");
		o.findViewById(R.id.submit).performClick();
		// ProgressDialog is a subclass of AlertDialog, so the wait lasts until the latest alert
		// dialog is no longer the progress dialog shown during the request.
		waitFor(() -> !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提交成功!谢谢您对我们的支持,我们将继续改进我们的软件!", shadowOf(done).getMessage());
		done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The screen may finish after work posted by the click, so the test waits for it instead
		// of asserting at once.
		waitFor(o::isFinishing);
	}

	@Test
	public void refusesAnEmptyComment() throws Exception {
		OpinionsActivity o = Robolectric.buildActivity(OpinionsActivity.class).setup().get();
		((EditText) o.findViewById(R.id.contect)).setText("me@example.com");
		o.findViewById(R.id.submit).performClick();
		assertEquals("评论不能为空", ShadowToast.getTextOfLatestToast());
		// no request: its progress dialog never showed
		assertNull(ShadowDialog.getLatestDialog());
	}
}
