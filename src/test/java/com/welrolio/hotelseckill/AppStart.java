package com.welrolio.hotelseckill;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.welrolio.hotelseckill.activity.MainActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start command (README): runs the app in its host, Robolectric, against the stub server. It
 * launches WelcomActivity as the launcher does, lets the 2 s splash pass, shows the main screen,
 * prints its hotel rows and writes a screenshot to target/main-screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends AppTestCase {

	@Test
	public void start() throws Exception {
		// Takes the launcher activity from the manifest instead of naming it, so the run starts
		// exactly what a launcher would.
		Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage("com.welrolio.hotelseckill");
		Activity welcome = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
		// Waits for the splash to start its next screen, then builds MainActivity from that very
		// intent.
		Intent next = waitForStarted(welcome);
		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		// hotelListMain is reset before each test, so a non-empty list means this run's first page
		// has arrived.
		waitFor(() -> MainActivity.hotelListMain.size() > 0);
		ListView list = (ListView) main.findViewById(R.id.main_listview_hotel);
		int[] ids = { R.id.hotelListview_tv_hotelName, R.id.hotelListView_tv_price, R.id.hotelListView_tv_networkPrice,
				R.id.hotelListView_tv_adress, R.id.hotelListView_tv_kilo };
		System.out.println("main screen: " + ((TextView) main.findViewById(R.id.main_tv_center)).getText());
		for (int i = 0; i < MainActivity.hotelListMain.size(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			StringBuilder line = new StringBuilder();
			for (int id : ids) {
				line.append(((TextView) row.findViewById(id)).getText()).append("  ");
			}
			System.out.println(line);
		}
		screenshot(main, "target/main-screen.png");
	}

	/** Draws the activity's window into a PNG, after its pictures had time to load. */
	static void screenshot(Activity activity, String file) throws Exception {
		// About one second of idling the looper, 100 rounds of 10 ms, so image downloads can
		// finish before drawing.
		for (int i = 0; i < 100; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(10);
		}
		View root = activity.getWindow().getDecorView();
		// The decor view must already be laid out; a zero width or height makes createBitmap
		// throw.
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("screenshot: " + file);
	}
}
