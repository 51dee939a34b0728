/*
 * Drives the screen that confirms payment of a booked order against the stub server. One helper
 * books a real order through the app's request layer and builds the intent the confirm screen
 * expects. Another presses the screen's submit button, and a third reads the order's status back
 * from the server's order list. The tests cover three outcomes: a balance that covers the total
 * opens the tickets screen, a partial or empty balance hands the rest to the payment page, and a
 * server refusal shows as a toast.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.welrolio.hotelseckill.activity.EnsurepayActivity;
import com.welrolio.hotelseckill.activity.PaymentActivity;
import com.welrolio.hotelseckill.activity.TicketActivity;
import com.welrolio.hotelseckill.entity.OrderListEntity;
import com.welrolio.hotelseckill.entity.OrderSubmitInfo;
import com.welrolio.hotelseckill.request.HttpGetData;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class EnsurepayTest extends AppTestCase {

	/** A real order of count rooms, with the extras SubmitOrderActivity passes for it. */
	static Intent order(String onlineId, String hotelId, int count) {
		// The app's sign-in state is set before booking; the submit call itself also carries the
		// account name and password as arguments.
		signIn();
		OrderSubmitInfo o = (OrderSubmitInfo) HttpGetData.submitOrder(onlineId, hotelId, "" + count,
				new ArrayList<>(Arrays.asList("张三")), "张三", "13800000000", "2", "test", "123456");
		// Every extra is copied from the server's answer to the booking, not computed here, so yue
		// is the balance the server reported at booking time.
		return new Intent().putExtra("orderId", o.getTrade_no()).putExtra("hotelName", "北京王府井金辉酒店")
				.putExtra("inDate", o.getStartdate()).putExtra("outDate", o.getEnddate())
				.putExtra("roomName", o.getRoomname()).putExtra("roomPrice", o.getDayprice())
				.putExtra("roomCount2", o.getAmount()).putExtra("roomCount1", "0").putExtra("peopleCount", "1")
				.putExtra("payMoney", o.getTotalprice()).putExtra("online_id", onlineId).putExtra("hotelId", hotelId)
				.putExtra("userName", o.getLinkman()).putExtra("userPhone", o.getMobile())
				.putExtra("yue", o.getBalance()).putExtra("ctime", o.getCtime())
				.putExtra("totalPrice", o.getTotalprice()).putExtra("listString", "[张三]");
	}

	/** The order's status on the server, through the app's order list request. */
	static String status(String tradeNo) {
		// Scans the orders that OrderTest.orders fetches; a trade number that is not among them
		// gives null.
		for (OrderListEntity o : OrderTest.orders()) {
			if (o.getTrade_no().equals(tradeNo)) {
				return o.getStatus();
			}
		}
		return null;
	}

	static EnsurepayActivity pay(Intent order) {
		// setup() takes the activity through create, start and resume, so the screen is showing
		// before the click.
		EnsurepayActivity screen = Robolectric.buildActivity(EnsurepayActivity.class, order).setup().get();
		// Returns right after the click, while the payment request may still be running, so
		// callers wait for its outcome with waitForStarted or waitForToast.
		screen.findViewById(R.id.submit_btn_order).performClick();
		return screen;
	}

	@Test
	public void fullyPaidFromTheBalanceOpensMyTickets() throws Exception {
		Intent order = order("610012", "1001", 2);
		// The account holds 500.00 before any payment here, so the whole total comes from the
		// balance and the order's status becomes 2.
		assertEquals("500.00", order.getStringExtra("yue"));
		EnsurepayActivity screen = pay(order);
		assertEquals(TicketActivity.class.getName(), waitForStarted(screen).getComponent().getClassName());
		assertEquals("支付成功", ShadowToast.getTextOfLatestToast());
		assertTrue(screen.isFinishing());
		assertEquals("2", status(order.getStringExtra("orderId")));
	}

	@Test
	public void partPaidOrNoBalanceOpensThePaymentPage() throws Exception {
		// Fully paying a two-room order first spends most of the balance, which leaves 22.00 for
		// the one-room order booked next.
		HttpGetData.payByWelrolio("test", "123456", order("610012", "1001", 2).getStringExtra("orderId"));
		Intent part = order("610012", "1001", 1);
		assertEquals("22.00", part.getStringExtra("yue"));
		Intent payment = waitForStarted(pay(part));
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals(part.getStringExtra("orderId"), payment.getStringExtra("orderId"));
		// 217.00 is the one-room total of 239.00 less the 22.00 balance; the balance extra is 0.00
		// because that 22.00 is spent, and the status is 0, not the 2 that a full payment gives.
		assertEquals("217.00", payment.getStringExtra("payMoney"));
		assertEquals("0.00", payment.getStringExtra("balance"));
		assertEquals("0", status(part.getStringExtra("orderId")));

		Intent none = order("610021", "1002", 1);
		assertEquals("0.00", none.getStringExtra("yue"));
		EnsurepayActivity screen = pay(none);
		// The payment page has already been started when pay returns, so it is read without
		// waiting.
		payment = shadowOf(screen).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals("158.00", payment.getStringExtra("payMoney"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void serverErrorShowsAsToast() throws Exception {
		Intent order = order("610012", "1001", 1);
		// Paying the order beforehand makes the server refuse the screen's own attempt, with the
		// message checked below.
		HttpGetData.payByWelrolio("test", "123456", order.getStringExtra("orderId"));
		EnsurepayActivity screen = pay(order);
		// a cancelled progress dialog leaves the payment running, and no second one can be sent
		ShadowDialog.getLatestDialog().cancel();
		// The button stays disabled while the request runs, even though the dialog was cancelled,
		// and it is enabled again once the error toast appears.
		assertFalse(screen.findViewById(R.id.submit_btn_order).isEnabled());
		assertEquals("该订单不能支付", waitForToast());
		assertTrue(screen.findViewById(R.id.submit_btn_order).isEnabled());
		assertNull(shadowOf(screen).getNextStartedActivity());
		assertFalse(screen.isFinishing());
	}
}
