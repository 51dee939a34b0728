/*
 * Walks through the hotel page, starting from the main list: clicking the first listed hotel gives
 * the intent the page is built from, and then each of its three tabs is checked. The tabs are
 * child activities that the page's LocalActivityManager holds under the ids housePrice,
 * hotelIntroduce and mapsNavigation. The last two are looked up only after their tab has been
 * clicked.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.mapabc.mapapi.MapView;
import com.mapabc.mapapi.Route;
import com.welrolio.hotelseckill.activity.HotelInformationActivity;
import com.welrolio.hotelseckill.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class HotelPageTest extends AppTestCase {

	@Test
	public void tabsShowRoomsIntroductionAndRoute() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Waits for the first page of ten hotels, so that the item click below has a row 0 to
		// open.
		waitFor(() -> MainActivity.hotelListMain.size() == 10);
		ListView hotels = (ListView) main.findViewById(R.id.main_listview_hotel);
		// With a null view, the click at position 0 still starts the page for the first hotel in
		// the list.
		hotels.performItemClick(null, 0, 0);
		Intent intent = shadowOf(main).getNextStartedActivity();
		HotelInformationActivity page = Robolectric.buildActivity(HotelInformationActivity.class, intent).setup().get();
		assertEquals("北京王府井金辉酒店", text(page, R.id.houseTAP_tv_title));

		// rooms: the room list, the hotel's photos and tonight's validity
		Activity rooms = page.getLocalActivityManager().getActivity("housePrice");
		ListView list = (ListView) rooms.findViewById(R.id.roomprice_listView);
		// The room list's adapter is set only when the room request completes, so the counts are
		// read after it appears.
		waitFor(() -> list.getAdapter() != null);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("标准间", ((TextView) list.getAdapter().getView(0, null, list)
				.findViewById(R.id.roomList_tv_roomName)).getText().toString());
		assertEquals(3, ((Gallery) rooms.findViewById(R.id.roomPriceGallery)).getAdapter().getCount());
		// The pattern checks only the form of the validity window, 18:00 on one day to 6:00 on a
		// later one, and not the actual dates.
		assertTrue(text(rooms, R.id.tv_tip).matches("\\d+年\\d+月\\d+日18时至\\d+年\\d+月\\d+日6时。"));

		page.findViewById(R.id.houseTPA_Linear_introduce).performClick();
		Activity introduce = page.getLocalActivityManager().getActivity("hotelIntroduce");
		assertEquals("电话:010-65157037", text(introduce, R.id.hotelIn_tv_hotelPhone));
		assertTrue(text(introduce, R.id.hotelIn_tv_hotelAddress).startsWith("地址:北京市东城区"));

		// route: from the device's location (its default here) to the hotel
		page.findViewById(R.id.houseTPA_Linear_map).performClick();
		Activity route = page.getLocalActivityManager().getActivity("mapsNavigation");
		MapView map = (MapView) route.findViewById(R.id.route_map_view);
		// One overlay appears once the route search finishes; its start and target points are
		// compared in microdegrees (E6).
		waitFor(() -> map.getOverlays().size() == 1);
		Route shown = map.getOverlays().get(0).getRoute();
		assertEquals(30319047, shown.getStartPos().getLatitudeE6());
		assertEquals(39914620, shown.getTargetPos().getLatitudeE6());
		assertEquals(116411210, shown.getTargetPos().getLongitudeE6());
	}
}
