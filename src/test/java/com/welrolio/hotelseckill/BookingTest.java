/*
 * Drives the booking flow through real activities against the stub server: the rooms tab reached
 * from the main list, the buy button around the sale start, the sign-in detour, and the order form
 * handing off to payment. Each screen is built from the intent the previous one recorded. Values
 * such as hotel 1001 and room 610012 at 239.00 with 8 left come from the stub server.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.welrolio.hotelseckill.activity.EnsurepayActivity;
import com.welrolio.hotelseckill.activity.HotelInformationActivity;
import com.welrolio.hotelseckill.activity.MainActivity;
import com.welrolio.hotelseckill.activity.SignInActivity;
import com.welrolio.hotelseckill.activity.SubmitOrderActivity;
import com.welrolio.hotelseckill.entity.OrderListEntity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

public class BookingTest extends AppTestCase {
	/**
	 * Set by rooms() so a test can reach the main screen, whose countdown drives the buy buttons.
	 */
	private MainActivity main;

	/** The rooms tab of the main list's first hotel (1001), opened as the main screen opens it. */
	private Activity rooms() throws Exception {
		main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.hotelListMain.size() > 0);
		ListView hotels = (ListView) main.findViewById(R.id.main_listview_hotel);
		// Position 0 starts the first hotel's page; its recorded intent is replayed below to build
		// that page.
		hotels.performItemClick(null, 0, 0);
		HotelInformationActivity page = Robolectric.buildActivity(HotelInformationActivity.class, shadowOf(main).getNextStartedActivity())
				.setup().get();
		Activity rooms = page.getLocalActivityManager().getActivity("housePrice");
		// A set adapter is taken as the sign that the room rows have loaded.
		waitFor(() -> ((ListView) rooms.findViewById(R.id.roomprice_listView)).getAdapter() != null);
		return rooms;
	}

	private static Button buy(Activity rooms, int position) {
		ListView list = (ListView) rooms.findViewById(R.id.roomprice_listView);
		// Builds a fresh row on each call, so it shows the button's current state; call buy again
		// after a change instead of keeping the Button.
		return (Button) list.getAdapter().getView(position, null, list).findViewById(R.id.roomList_btn_isBuy);
	}

	/** The order form of room 610012 (239.00, 8 left), signed in. */
	private SubmitOrderActivity form() throws Exception {
		// Credentials must be stored before the click, otherwise buy opens sign-in instead of the
		// form.
		signIn();
		Activity rooms = rooms();
		buy(rooms, 1).performClick();
		return Robolectric.buildActivity(SubmitOrderActivity.class, waitForStarted(rooms)).setup().get();
	}

	private static void submit(SubmitOrderActivity form, String guest, String contact, String count) {
		((EditText) form.findViewById(R.id.edit_1)).setText(guest);
		// The guest name is found by id; contact, phone and count are public fields of the
		// activity.
		form.mETpersonName.setText(contact);
		form.mETphone.setText("13800000000");
		form.mETroomCount.setText(count);
		form.findViewById(R.id.submit_btn_order).performClick();
	}

	@Test
	public void buyWaitsForTheSaleAndRefusesSoldOutRooms() throws Exception {
		// Makes the sale open in 100 so both buttons start in the waiting state.
		StubServer.setSaleOpensIn(100);
		Activity rooms = rooms();
		assertEquals("未开始", buy(rooms, 1).getText().toString());
		assertFalse(buy(rooms, 1).isEnabled());
		// Row 0 is sold out, yet before the sale it too reads 未开始, so the waiting state wins over
		// stock.
		assertEquals("未开始", buy(rooms, 0).getText().toString());
		assertFalse(buy(rooms, 0).isEnabled());
		// the main screen's countdown runs out
		View countdown = main.findViewById(R.id.main_linear_time);
		waitFor(() -> countdown.getVisibility() == View.VISIBLE);
		MainTest.tickUntilGone(countdown);
		// Once the countdown is gone, row 0 reads 卖光了 and row 1 becomes an enabled 抢购.
		assertEquals("卖光了", buy(rooms, 0).getText().toString());
		assertEquals("抢购", buy(rooms, 1).getText().toString());
		assertTrue(buy(rooms, 1).isEnabled());
	}

	@Test
	public void buySignsInFirstThenSubmitsTheOrder() throws Exception {
		Activity rooms = rooms();
		// Without stored credentials the first click opens SignInActivity, not the order form.
		buy(rooms, 1).performClick();
		assertEquals(SignInActivity.class.getName(), waitForStarted(rooms).getComponent().getClassName());
		signIn();
		buy(rooms, 1).performClick();
		Intent order = waitForStarted(rooms);
		assertEquals(SubmitOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("北京王府井金辉酒店", order.getStringExtra("hotelName"));
		assertEquals("大床房", order.getStringExtra("roomName"));
		assertEquals("239.00", order.getStringExtra("price"));
		assertEquals("8", order.getStringExtra("roomCount"));
		assertEquals("610012", order.getStringExtra("online_id"));
		assertEquals("1001", order.getStringExtra("hotelId"));
		// Compared as strings, so only the order of the two dates is checked, not their values.
		assertTrue(order.getStringExtra("endData").compareTo(order.getStringExtra("startData")) > 0);
		assertTrue(rooms.isFinishing());

		SubmitOrderActivity form = Robolectric.buildActivity(SubmitOrderActivity.class, order).setup().get();
		submit(form, "张三", "张三", "1");
		// no second order while this one is sent
		assertFalse(form.findViewById(R.id.submit_btn_order).isEnabled());
		Intent pay = waitForStarted(form);
		assertEquals(EnsurepayActivity.class.getName(), pay.getComponent().getClassName());
		assertEquals("239.00", pay.getStringExtra("payMoney"));
		assertEquals("500.00", pay.getStringExtra("yue"));
		// roomCount2 is the rooms ordered and roomCount1 those left: 8 - 1 = 7.
		assertEquals("1", pay.getStringExtra("roomCount2"));
		assertEquals("7", pay.getStringExtra("roomCount1"));
		assertEquals("[张三]", pay.getStringExtra("listString"));
		// The server's first listed order matches the payment screen's orderId, with status 0 and
		// the guest name.
		OrderListEntity made = OrderTest.orders().get(0);
		assertEquals(pay.getStringExtra("orderId"), made.getTrade_no());
		assertEquals("0", made.getStatus());
		assertEquals("张三", made.getGuestname());
		// the contact is saved with the order and remembered for the next one
		assertEquals("张三#13800000000", SignInTest.prefs().getString("name", "") + "#"
				+ SignInTest.prefs().getString("phone", ""));
	}

	@Test
	public void guestRowsGoUpToFiveAndComeOff() throws Exception {
		LinearLayout rows = (LinearLayout) form().findViewById(R.id.layout_add_name);
		// The form opens with one guest row; each add click appends one, so clicks on rows 0 to 3
		// reach five.
		for (int i = 0; i < 4; i++) {
			rows.getChildAt(i).findViewById(R.id.button_jia_1).performClick();
		}
		assertEquals(5, rows.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(View.GONE, rows.getChildAt(i).findViewById(R.id.button_jia_1).getVisibility());
		}
		rows.getChildAt(4).findViewById(R.id.button_jian_2).performClick();
		assertEquals(4, rows.getChildCount());
		// Dropping below five shows the add button again on the last row.
		assertEquals(View.VISIBLE, rows.getChildAt(3).findViewById(R.id.button_jia_1).getVisibility());
		rows.getChildAt(3).findViewById(R.id.button_jian_1).performClick();
		assertEquals(3, rows.getChildCount());
		// removing the first of two rows leaves one that can't be removed
		rows.getChildAt(2).findViewById(R.id.button_jian_1).performClick();
		rows.getChildAt(0).findViewById(R.id.button_jian_2).performClick();
		assertEquals(1, rows.getChildCount());
		// The sole row has no remove button but keeps add, so the form never reaches zero guest
		// rows.
		assertEquals(View.GONE, rows.getChildAt(0).findViewById(R.id.button_jian_1).getVisibility());
		assertEquals(View.VISIBLE, rows.getChildAt(0).findViewById(R.id.button_jia_1).getVisibility());
	}

	@Test
	public void namesMustBeLettersOrChineseAndRoomsAreCappedAtFive() throws Exception {
		SubmitOrderActivity form = form();
		// A digit in the guest name, then a digit in the contact name: each is refused with a
		// toast and starts nothing.
		submit(form, "张3", "李四", "9");
		submit(form, "Zhang", "李4", "9");
		// Only two toasts: a bad name stops the form before the count of 9 can raise its capping
		// toast.
		assertEquals(2, ShadowToast.shownToastCount());
		assertEquals("只能用汉字或者字母", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		submit(form, "Zhang", "李四", "");
		assertEquals("请输入正确的房间数", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(form).getNextStartedActivity());
		// 9 is capped at 5: of 8 rooms 3 remain, and 5 × 239.00 = 1195.00 is charged.
		submit(form, "Zhang", "李四", "9");
		Intent pay = waitForStarted(form);
		assertTrue(ShadowToast.showedToast("最多只能定五间，您已经超过五间，我们将按照五间处理"));
		assertEquals("5", pay.getStringExtra("roomCount2"));
		assertEquals("3", pay.getStringExtra("roomCount1"));
		assertEquals("1195.00", pay.getStringExtra("payMoney"));
	}
}
