/*
 * Exercises the main hotel list screen against the stub server: the first page and its paging, the
 * three sort buttons, the sale countdown, and the buttons and rows that open other screens.
 * openMain builds the screen and waits until the static MainActivity.hotelListMain holds hotels.
 * The tests read that list, and GetHotelListParser's static mapList and time, as well as the
 * views, so they check state that lives outside a single screen.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.welrolio.hotelseckill.activity.CityListActivity;
import com.welrolio.hotelseckill.activity.HotelInformationActivity;
import com.welrolio.hotelseckill.activity.MainActivity;
import com.welrolio.hotelseckill.activity.MapsNavigationActivity;
import com.welrolio.hotelseckill.activity.OrderActivity;
import com.welrolio.hotelseckill.activity.SettingActivity;
import com.welrolio.hotelseckill.activity.TicketActivity;
import com.welrolio.hotelseckill.parser.GetHotelListParser;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.StubServer;

public class MainTest extends AppTestCase {

	private MainActivity openMain() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// hotelListMain is static and is filled by the hotel request, so waiting on its size is
		// how the tests know the first load has finished.
		waitFor(() -> MainActivity.hotelListMain.size() > 0);
		return main;
	}

	@Test
	public void listsTheCityHotelsAndLoadsMoreOnScrolling() throws Exception {
		MainActivity main = openMain();
		ListView list = (ListView) main.findViewById(R.id.main_listview_hotel);
		assertEquals("北京", text(main, R.id.main_tv_center));
		assertEquals(10, MainActivity.hotelListMain.size());
		View first = row(list, 0);
		assertEquals("北京王府井金辉酒店", text(first, R.id.hotelListview_tv_hotelName));
		assertEquals("￥199.00", text(first, R.id.hotelListView_tv_price));
		assertEquals("网络价:￥320.00", text(first, R.id.hotelListView_tv_networkPrice));
		assertEquals("东城区", text(first, R.id.hotelListView_tv_adress));
		assertTrue(text(first, R.id.hotelListView_tv_kilo).endsWith("公里"));
		// the loading row shows under a full page; reaching it asks for the next page
		assertEquals(11, list.getAdapter().getCount());
		// The arguments are firstVisibleItem 1, visibleItemCount 10 and totalItemCount 11, so 1 +
		// 10 reaches the loading row at 11; the next page is expected only after the idle scroll
		// state that follows.
		main.onScroll(list, 1, 10, 11);
		main.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
		// The second page adds two hotels, 12 in all; an adapter count of 12 means the loading row
		// is gone, and the parser's mapList holds the same hotels in the same order.
		waitFor(() -> MainActivity.hotelListMain.size() == 12);
		assertEquals(12, list.getAdapter().getCount());
		assertEquals(12, GetHotelListParser.mapList.size());
		assertEquals(MainActivity.hotelListMain.get(11).getHotelName(), GetHotelListParser.mapList.get(11).getHotelName());
	}

	@Test
	public void sortsByPriceReviewsAndDistance() throws Exception {
		MainActivity main = openMain();
		assertEquals("价格 好评 距离", text(main, R.id.main_btn_price) + " " + text(main, R.id.main_btn_level) + " "
				+ text(main, R.id.main_btn_distance));
		main.findViewById(R.id.main_btn_price).performClick();
		// Each sort runs a new request, so the test waits until hotel 1011 comes first and then
		// checks that lowest rates never decrease down the list.
		waitFor(() -> MainActivity.hotelListMain.get(0).getHotelId().equals("1011"));
		for (int i = 1; i < MainActivity.hotelListMain.size(); i++) {
			assertTrue(Double.parseDouble(MainActivity.hotelListMain.get(i - 1).getLowestRate())
					<= Double.parseDouble(MainActivity.hotelListMain.get(i).getLowestRate()));
		}
		main.findViewById(R.id.main_btn_level).performClick();
		// the seed's review scores, best first: 4.8, 4.6, 4.5 ...
		waitFor(() -> MainActivity.hotelListMain.get(0).getHotelId().equals("1003"));
		assertEquals("1001", MainActivity.hotelListMain.get(1).getHotelId());
		assertEquals("1009", MainActivity.hotelListMain.get(2).getHotelId());
		// the device (default location in Hangzhou) is nearest to the hotels in the city's south
		main.findViewById(R.id.main_btn_distance).performClick();
		String best = MainActivity.hotelListMain.get(0).getHotelId();
		// The distance sort is detected when the first hotel changes from the one the review sort
		// put first; then the distances shown in the first ten rows are checked to be
		// non-decreasing.
		waitFor(() -> !MainActivity.hotelListMain.get(0).getHotelId().equals(best));
		ListView list = (ListView) main.findViewById(R.id.main_listview_hotel);
		for (int i = 1; i < 10; i++) {
			assertTrue(Double.parseDouble(text(row(list, i - 1), R.id.hotelListView_tv_kilo).replace("公里", ""))
					<= Double.parseDouble(text(row(list, i), R.id.hotelListView_tv_kilo).replace("公里", "")));
		}
	}

	/** Lets the countdown tick, a second at a time, until it is hidden: the sale has opened. */
	static void tickUntilGone(View countdown) {
		// Advances the main looper by one simulated second per step, for at most 200 steps, so a
		// countdown that never hides fails the assertion instead of looping forever.
		for (int i = 0; i < 200 && countdown.getVisibility() != View.GONE; i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		}
		assertEquals(View.GONE, countdown.getVisibility());
	}

	@Test
	public void countsDownToTheSale() throws Exception {
		// The sale opens 100 seconds from now, and 100 s shows as 00:01:40; the pattern also
		// accepts 39 or 38 for the seconds that pass before the check.
		StubServer.setSaleOpensIn(100);
		MainActivity main = openMain();
		View time = main.findViewById(R.id.main_linear_time);
		waitFor(() -> time.getVisibility() == View.VISIBLE);
		assertTrue(text(time, R.id.main_tv_time).matches("距开抢还有 00:01:(40|39|38)"));
		// GetHotelListParser.time holds the seconds left, more than 90 at this point, and it is 0
		// once the countdown has hidden.
		assertTrue(GetHotelListParser.time > 90);
		tickUntilGone(time);
		assertEquals(0, GetHotelListParser.time);
	}

	@Test
	public void buttonsAndRowsOpenTheirScreens() throws Exception {
		MainActivity main = openMain();
		// buttons and screens are parallel arrays: button i must open screens[i], and each click's
		// intent is taken off the queue before the next click.
		int[] buttons = { R.id.main_btn_city, R.id.main_btn_map, R.id.main_btn_order, R.id.main_btn_ticket,
				R.id.main_btn_setting };
		Class<?>[] screens = { CityListActivity.class, MapsNavigationActivity.class, OrderActivity.class,
				TicketActivity.class, SettingActivity.class };
		for (int i = 0; i < buttons.length; i++) {
			main.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(main).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
		}
		ListView list = (ListView) main.findViewById(R.id.main_listview_hotel);
		// Row 1 is used so the extras can be matched against hotelListMain.get(1); the page
		// receives the hotel's id as hotelID and its picture list as piclist.
		list.performItemClick(row(list, 1), 1, 1);
		Intent hotel = shadowOf(main).getNextStartedActivity();
		assertEquals(HotelInformationActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals(MainActivity.hotelListMain.get(1).getHotelId(), hotel.getStringExtra("hotelID"));
		assertEquals(MainActivity.hotelListMain.get(1).getPiclist(), hotel.getStringExtra("piclist"));
	}
}
