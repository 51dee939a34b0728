/*
 * Checks the map screen opened from the main list. The stored city preferences choose the city,
 * the map shows a pin for each listed hotel and centres on the city, and clicking a pin opens that
 * hotel and closes the map.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.mapabc.mapapi.GeoPoint;
import com.mapabc.mapapi.MapView;
import com.welrolio.hotelseckill.activity.HotelInformationActivity;
import com.welrolio.hotelseckill.activity.MainActivity;
import com.welrolio.hotelseckill.activity.MapsNavigationActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class MapTest extends AppTestCase {

	@Test
	public void showsTheListedHotelsCentredOnTheCityAndAPinOpensItsHotel() throws Exception {
		// Writing cityId and cityName to the cityname preferences before the main screen is built
		// makes it load that city, which lists two hotels.
		RuntimeEnvironment.getApplication().getSharedPreferences("cityname", 0).edit()
				.putString("cityId", "0201").putString("cityName", "上海").commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		waitFor(() -> MainActivity.hotelListMain.size() == 2);
		main.findViewById(R.id.main_btn_map).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		MapsNavigationActivity map = Robolectric.buildActivity(MapsNavigationActivity.class, intent).setup().get();
		MapView mapView = (MapView) map.findViewById(R.id.map_view);
		// Two children for the two hotels; child 1 is matched by its title to
		// hotelListMain.get(1).
		assertEquals(2, mapView.getChildCount());
		TextView pin = (TextView) mapView.getChildAt(1).findViewById(R.id.title_text);
		assertEquals(MainActivity.hotelListMain.get(1).getHotelName(), pin.getText().toString());
		// the geocoder gives the city's centre
		waitFor(() -> mapView.getMapCenter().getLatitudeE6() == 31230416);
		GeoPoint center = mapView.getMapCenter();
		assertEquals(121473701, center.getLongitudeE6());

		mapView.getChildAt(1).performClick();
		Intent hotel = shadowOf(map).getNextStartedActivity();
		assertEquals(HotelInformationActivity.class.getName(), hotel.getComponent().getClassName());
		assertEquals(MainActivity.hotelListMain.get(1).getHotelId(), hotel.getStringExtra("hotelID"));
		// Opening a hotel from a pin also finishes the map screen.
		assertTrue(map.isFinishing());
	}
}
