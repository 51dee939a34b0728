/*
 * Tests the payment page as the confirm screen opens it. page books a real order, forces a zero
 * balance on the intent, and builds the page from the intent the confirm screen starts. Submitting
 * opens a view intent for the pay gateway with a token, and the order stays unpaid on the server,
 * while a failed request shows a toast and starts nothing.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrolio.hotelseckill.activity.PaymentActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class PaymentTest extends AppTestCase {

	/** The payment page as EnsurepayActivity opens it for a real order of one 239.00 room and no balance. */
	private static PaymentActivity page(Intent order) {
		// Overriding yue with 0.00 makes the confirm screen pass the whole 239.00 on to the
		// payment page, which is read straight after the click, as in EnsurepayTest.
		Intent payment = shadowOf(EnsurepayTest.pay(order.putExtra("yue", "0.00"))).getNextStartedActivity();
		return Robolectric.buildActivity(PaymentActivity.class, payment).setup().get();
	}

	@Test
	public void paysThroughTenpayAndLeavesTheOrderUnpaid() throws Exception {
		Intent order = EnsurepayTest.order("610012", "1001", 1);
		PaymentActivity page = page(order);
		assertEquals("北京王府井金辉酒店", text(page, R.id.hotel_name_text));
		assertEquals("大床房", text(page, R.id.room_name_text));
		assertEquals("1间", text(page, R.id.room_count_text));
		assertEquals("订单总额:￥239.00  余额:￥0.00", text(page, R.id.welrolio_pay_money_text));
		assertEquals("应付金额:￥239.00", text(page, R.id.pay_money_text));
		page.findViewById(R.id.submit_btn).performClick();
		// The started intent is ACTION_VIEW, and its data is the gateway address with a
		// 32-character hex token_id; the order's status stays 0 because nothing has paid it on the
		// server.
		Intent tenpay = waitForStarted(page);
		assertEquals(Intent.ACTION_VIEW, tenpay.getAction());
		assertTrue(tenpay.getDataString(), tenpay.getDataString()
				.matches("http://wap\\.tenpay\\.com/cgi-bin/wappayv2\\.0/wappay_gate\\.cgi\\?token_id=[0-9a-f]{32}"));
		assertEquals("0", EnsurepayTest.status(order.getStringExtra("orderId")));
	}

	@Test
	public void tenpayErrorShowsAsToast() throws Exception {
		// Sets payMoney to 0.00 on the order intent; any toast text is accepted, and no activity
		// may be started.
		PaymentActivity page = page(EnsurepayTest.order("610012", "1001", 1).putExtra("payMoney", "0.00"));
		page.findViewById(R.id.submit_btn).performClick();
		assertNotNull(waitForToast());
		assertNull(shadowOf(page).getNextStartedActivity());
	}
}
