/*
 * Books and pays orders through OrderTest's helpers, then checks the ticket list. It covers a
 * row's contents, the expanded hotel details and the map intent, and a refresh that reloads all
 * tickets.
 */
package com.welrolio.hotelseckill;

import static com.welrolio.hotelseckill.OrderTest.book;
import static com.welrolio.hotelseckill.OrderTest.pay;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.welrolio.hotelseckill.activity.MapsNavigationActivity;
import com.welrolio.hotelseckill.activity.TicketActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class TicketTest extends AppTestCase {

	/**
	 * Returns the list once its adapter is set, so counts are read after the tickets have loaded.
	 */
	private static ListView open(TicketActivity screen) throws Exception {
		ListView list = screen.getListView();
		waitFor(() -> list.getAdapter() != null);
		return list;
	}

	@Test
	public void listsTicketsAndShowsTheirHotelOnTheMap() throws Exception {
		signIn();
		String no = book("1001", "610012", 1);
		pay(no);
		TicketActivity screen = Robolectric.buildActivity(TicketActivity.class).setup().get();
		ListView list = open(screen);
		assertEquals(1, list.getAdapter().getCount());
		View row = row(list, 0);
		assertEquals("北京王府井金辉酒店", text(row, R.id.hotel_name));
		// book returns the order's trade number. The server forms each ticket number from it plus
		// a two-digit index starting at 01, and the password from six random digits.
		assertEquals("拉手券号:" + no + "01", text(row, R.id.ticket_id));
		assertTrue(text(row, R.id.ticket_pass).matches("拉手券密码:[0-9]{6}"));
		assertEquals("未验证", text(row, R.id.hotel_pay));

		row.findViewById(R.id.ticket_view).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.hotel_detil_view).getVisibility());
		// The phone appears only after the hotel has been fetched, so the test waits for it before
		// checking the address and the map button.
		waitFor(() -> text(row, R.id.ticket_phone).equals("电话:010-65157037"));
		assertEquals("地址:北京市东城区王府井大街88号", text(row, R.id.ticket_address));
		row.findViewById(R.id.ticket_main_btn).performClick();
		Intent map = shadowOf(screen).getNextStartedActivity();
		assertEquals(MapsNavigationActivity.class.getName(), map.getComponent().getClassName());
		assertEquals("information2", map.getStringExtra("flag"));
		assertEquals("北京王府井金辉酒店", map.getStringExtra("hotelName"));
		assertEquals("39.914620", map.getStringExtra("latitude"));
		assertEquals("116.411210", map.getStringExtra("longitude"));
		// a rebuilt row has not fetched the hotel: its map button waits for that
		row(list, 0).findViewById(R.id.ticket_main_btn).performClick();
		assertNull(shadowOf(screen).getNextStartedActivity());
	}

	@Test
	public void refreshReloadsFromTheFirstPage() throws Exception {
		signIn();
		pay(book("1001", "610012", 1));
		TicketActivity screen = Robolectric.buildActivity(TicketActivity.class).setup().get();
		ListView list = open(screen);
		assertEquals(1, list.getAdapter().getCount());
		pay(book("1002", "610021", 1));
		screen.findViewById(R.id.title_view).findViewById(R.id.title_right_btn1).performClick();
		// Ticket pages come back newest first, so after the second payment that booking's hotel is
		// row 0.
		waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("北京前门悦居酒店", text(row(list, 0), R.id.hotel_name));
	}
}
