/*
 * Covers the order list, the order detail screen, and the paths from the detail to cancelling or
 * paying. The helpers book, pay and list orders through the app's own request layer for the seed
 * account, so each test first builds its server state and then checks what the screens show. parse
 * feeds OrderListJsonParser a hand-built page so the expiry rule can be tested without the server.
 * UserInfo.order_list_flush is the shared flag that a successful cancel sets and that the list's
 * resume reads.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welrolio.hotelseckill.activity.OrderActivity;
import com.welrolio.hotelseckill.activity.OrderDetailActivity;
import com.welrolio.hotelseckill.activity.PaymentActivity;
import com.welrolio.hotelseckill.entity.OrderListEntity;
import com.welrolio.hotelseckill.entity.OrderSubmitInfo;
import com.welrolio.hotelseckill.parser.OrderListJsonParser;
import com.welrolio.hotelseckill.preferences.UserInfo;
import com.welrolio.hotelseckill.request.HttpGetData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class OrderTest extends AppTestCase {

	/** Books a room for the seed account as SubmitOrderActivity does; gives the order number. */
	static String book(String hotelId, String onlineId, int rooms, String... guests) {
		// Sends the room count as a string and the guests as a list; the contact, account and
		// password are fixed.
		return ((OrderSubmitInfo) HttpGetData.submitOrder(onlineId, hotelId, "" + rooms,
				new ArrayList<>(Arrays.asList(guests)), "张三", "13800000000", "2", "test", "123456")).getTrade_no();
	}

	/** Pays from the balance as EnsurepayActivity does. */
	static void pay(String tradeNo) {
		HttpGetData.payByWelrolio("test", "123456", tradeNo);
	}

	@SuppressWarnings("unchecked")
	static List<OrderListEntity> orders() {
		// The answer to getBookedList is taken as a map whose list key holds the orders.
		return (List<OrderListEntity>) ((Map<String, Object>) HttpGetData.getBookedList("test", "123456", 0)).get("list");
	}

	private static OrderDetailActivity detail(Intent intent) {
		return Robolectric.buildActivity(OrderDetailActivity.class, intent).setup().get();
	}

	private static Intent detailOf(OrderListEntity order) {
		return new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class).putExtra("order", order);
	}

	/**
	 * Pay and cancel share one visibility: both are shown for an order that can still be paid, and
	 * both are hidden otherwise.
	 */
	private static void assertButtons(OrderDetailActivity d, int visibility) {
		assertEquals(visibility, d.findViewById(R.id.do_pay_btn).getVisibility());
		assertEquals(visibility, d.findViewById(R.id.order_cancle_btn).getVisibility());
	}

	@Test
	public void listsOrdersByPagesAndOpensTheirDetail() throws Exception {
		signIn();
		// Server state before the screen opens: one paid order, one cancelled order, then nine
		// unpaid two-guest orders, eleven in all, so the list needs two pages.
		String paid = book("1002", "610021", 1);
		pay(paid);
		HttpGetData.cancelOrder("test", "123456", book("1002", "610021", 1));
		for (int i = 0; i < 9; i++)
			book("1002", "610021", 1, "张三", "李四");
		OrderActivity screen = Robolectric.buildActivity(OrderActivity.class).setup().get();
		ListView list = screen.getListView();
		waitFor(() -> list.getAdapter() != null);
		// newest first, ten a page and a loading row
		assertEquals(11, list.getAdapter().getCount());
		assertEquals("未付款", text(row(list, 0), R.id.hotel_pay));
		// Because the newest come first, row 9 is the cancelled order, and the paid one, the
		// oldest, falls to the second page.
		assertEquals("已取消", text(row(list, 9), R.id.hotel_pay));
		// the loading row opens nothing
		list.performItemClick(row(list, 10), 10, 10);
		assertNull(shadowOf(screen).getNextStartedActivity());
		// refreshing keeps a single loading row
		Object firstPage = list.getAdapter();
		// The title's right button reloads the first page with a new adapter object, so comparing
		// by identity detects the reload.
		screen.findViewById(R.id.title_view).findViewById(R.id.title_right_btn1).performClick();
		waitFor(() -> list.getAdapter() != firstPage);
		assertEquals(1, list.getFooterViewsCount());
		// Same scroll arguments as on the main list: 1 + 10 visible rows reach 11 items; after the
		// last page loads, the footer is removed and the 11 rows are the orders alone.
		screen.onScroll(list, 1, 10, 11);
		screen.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		waitFor(() -> list.getFooterViewsCount() == 0 && list.getAdapter().getCount() == 11);
		assertEquals("已付款", text(row(list, 10), R.id.hotel_pay));

		// Row 10 is the paid order, so its detail hides both buttons.
		list.performItemClick(row(list, 10), 10, 10);
		OrderDetailActivity d = detail(shadowOf(screen).getNextStartedActivity());
		assertEquals(paid, text(d, R.id.order_id_text));
		assertEquals("已付款", text(d, R.id.order_state_text));
		assertButtons(d, View.INVISIBLE);
		list.performItemClick(row(list, 0), 0, 0);
		d = detail(shadowOf(screen).getNextStartedActivity());
		assertEquals("未付款", text(d, R.id.order_state_text));
		assertEquals("张三,李四", text(d, R.id.guest_name_text));
		assertButtons(d, View.VISIBLE);
	}

	/**
	 * OrderListJsonParser: an unpaid order expires once the server's time passes ctime + 1800 s;
	 * a price that is no number is a data error.
	 */
	@Test
	public void anUnpaidOrderPastThirtyMinutesShowsExpired() throws Exception {
		// With an empty totalprice the parser returns the data-error string instead of a map.
		assertEquals("数据错误", parse(2800, ""));
		// ctime is 1000 and 1000 + 1800 = 2800, so at nowTime 2800 stas is still 0, and at 2801 it
		// is 1, expired.
		assertEquals("0", parsed(2800).getStas());
		OrderListEntity late = parsed(2801);
		assertEquals("1", late.getStas());
		// The detail screen gets the parsed entity as its order extra, so it shows the expired
		// state and hides both buttons.
		OrderDetailActivity d = detail(detailOf(late));
		assertEquals("已过期", text(d, R.id.order_state_text));
		assertButtons(d, View.INVISIBLE);
	}

	@SuppressWarnings("unchecked")
	private static OrderListEntity parsed(long nowTime) throws Exception {
		return ((List<OrderListEntity>) ((Map<String, Object>) parse(nowTime, "0")).get("list")).get(0);
	}

	private static Object parse(long nowTime, String price) throws Exception {
		JSONObject o = new JSONObject();
		// Each listed key starts as "0"; totalprice, the two dates and ctime are then set to the
		// values under test.
		for (String key : ("id trade_no buyer_id online_id hotelid roomid roomname amount totalprice charge_pay "
				+ "epurse_payed dayprice defaultprice payed guestname linkman mobile status type createtime paytime "
				+ "expiretime checkin_expiretime source hotelName").split(" "))
			o.put(key, "0");
		o.put("totalprice", price).put("startdate", "2024-05-01 18:00:00").put("enddate", "2024-05-02 12:00:00")
				.put("ctime", "1000");
		// The page wrapper carries nowTime, the server time that the expiry is measured against.
		JSONObject page = new JSONObject().put("count", "1").put("offset", "0").put("pageSize", "10")
				.put("nowTime", "" + nowTime).put("data", new JSONArray().put(o));
		return new OrderListJsonParser().parser(page.toString());
	}

	@Test
	public void cancelsAnUnpaidOrderAndTheListReloads() throws Exception {
		signIn();
		book("1002", "610021", 1);
		// The controller is kept so the list screen can be paused and resumed later, which is when
		// it reloads.
		ActivityController<OrderActivity> screen = Robolectric.buildActivity(OrderActivity.class).setup();
		ListView list = screen.get().getListView();
		waitFor(() -> list.getAdapter() != null);
		list.performItemClick(row(list, 0), 0, 0);
		Intent open = shadowOf(screen.get()).getNextStartedActivity();
		OrderDetailActivity d = detail(open);
		d.findViewById(R.id.order_cancle_btn).performClick();
		waitFor(d::isFinishing);
		assertEquals("订单已取消", ShadowToast.getTextOfLatestToast());
		// A successful cancel sets the shared flag that asks the list to reload on its next
		// resume.
		assertTrue(UserInfo.order_list_flush);
		assertEquals("-1", orders().get(0).getStatus());
		// Pausing and then resuming is what makes the list read the flag and fetch again.
		screen.pause().resume();
		waitFor(() -> "已取消".equals(text(row(list, 0), R.id.hotel_pay)));
		// reloaded once: the next resume keeps the list
		assertFalse(UserInfo.order_list_flush);

		// the server refuses a second cancel: its message shows and the list is not reloaded
		OrderDetailActivity again = detail(open);
		// Reuses the earlier intent, whose order extra still holds the unpaid order, so the cancel
		// request is sent a second time.
		again.findViewById(R.id.order_cancle_btn).performClick();
		waitFor(again::isFinishing);
		assertEquals("该订单不能取消", ShadowToast.getTextOfLatestToast());
		assertFalse(UserInfo.order_list_flush);
	}

	@Test
	public void paysAnUnpaidOrderWithTheBalance() throws Exception {
		signIn();
		pay(book("1001", "610012", 2));
		// the 22.00 left pays this one in part
		String no = book("1002", "610021", 1);
		pay(no);
		OrderDetailActivity d = detail(detailOf(orders().get(0)));
		assertEquals("未付款", text(d, R.id.order_state_text));
		// Waits for the latest dialog to close before pressing pay.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		d.findViewById(R.id.do_pay_btn).performClick();
		Intent payment = shadowOf(d).getNextStartedActivity();
		assertEquals(PaymentActivity.class.getName(), payment.getComponent().getClassName());
		assertEquals(no, payment.getStringExtra("orderId"));
		assertEquals("0.00", payment.getStringExtra("balance"));
		// At hotel 1002 one room costs 158.00, and 158.00 − 22.00 = 136, which this path gives
		// unformatted as 136.0; the balance is 0.00 because the 22.00 was spent.
		assertEquals("136.0", payment.getStringExtra("payMoney"));
		assertTrue(d.isFinishing());
	}
}
