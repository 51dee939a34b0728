/*
 * Checks the city picker against the stub server's cities: letter headers with hotel counts, the
 * current city in red, and how a pick reaches the main screen. Picking a header or the current
 * city changes nothing, while another city is stored and makes the main screen reload on resume.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import com.welrolio.hotelseckill.activity.CityListActivity;
import com.welrolio.hotelseckill.activity.MainActivity;
import com.welrolio.hotelseckill.preferences.UserInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

public class CityListTest extends AppTestCase {

	private static TextView cityRow(ListView list, int position) {
		return (TextView) row(list, position).findViewById(R.id.text);
	}

	@Test
	public void groupsCitiesByLetterAndPickingOneReloadsTheMainScreen() throws Exception {
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// The current city's list holds 10 hotels, though its row below counts 12.
		waitFor(() -> MainActivity.hotelListMain.size() == 10);
		CityListActivity cities = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView list = (ListView) cities.findViewById(R.id.list_view);
		waitFor(() -> list.getAdapter() != null);
		// a letter header before its cities, letters in A-Z order, hotel counts, the current city in red
		String[] rows = { "B", "北京 [12]", "C", "成都 [2]", "G", "广州 [2]", "H", "杭州 [2]", "S", "上海 [2]" };
		assertEquals(rows.length, list.getAdapter().getCount());
		for (int i = 0; i < rows.length; i++) {
			assertEquals(rows[i], cityRow(list, i).getText().toString());
		}
		// Row 1, 北京, is the current city; row 9, 上海, is not.
		assertEquals(Color.RED, cityRow(list, 1).getCurrentTextColor());
		assertTrue(cityRow(list, 9).getCurrentTextColor() != Color.RED);

		// a header is no choice; the current city changes nothing
		list.performItemClick(null, 0, 0);
		assertFalse(cities.isFinishing());
		list.performItemClick(null, 1, 1);
		assertTrue(cities.isFinishing());
		// The current city closes the picker without raising the flag, so nothing is refetched.
		assertFalse(UserInfo.hotel_list_flush);

		CityListActivity again = Robolectric.buildActivity(CityListActivity.class).setup().get();
		ListView list2 = (ListView) again.findViewById(R.id.list_view);
		waitFor(() -> list2.getAdapter() != null);
		list2.performItemClick(null, 9, 9);
		assertTrue(again.isFinishing());
		// Row 9 stored 上海 as id 0201 in the cityname preferences and raised the flag.
		SharedPreferences sp = RuntimeEnvironment.getApplication().getSharedPreferences("cityname", 0);
		assertEquals("0201", sp.getString("cityId", null));
		assertEquals("上海", sp.getString("cityName", null));
		assertTrue(UserInfo.hotel_list_flush);

		// Pausing and resuming the main screen triggers the reload and clears the flag.
		main.pause().resume();
		waitFor(() -> MainActivity.hotelListMain.size() == 2);
		// 上海's two hotels replace the earlier ten, first 2001.
		assertEquals("2001", MainActivity.hotelListMain.get(0).getHotelId());
		assertEquals("上海", ((TextView) main.get().findViewById(R.id.main_tv_center)).getText().toString());
		assertFalse(UserInfo.hotel_list_flush);
	}
}
