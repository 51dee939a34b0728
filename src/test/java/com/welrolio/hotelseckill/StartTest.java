/*
 * Checks that the splash screen starts MainActivity no sooner than two seconds after it is built,
 * and that it finishes itself.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.welrolio.hotelseckill.activity.MainActivity;
import com.welrolio.hotelseckill.activity.WelcomActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class StartTest extends AppTestCase {

	@Test
	public void splashOpensMainScreenAfterTwoSeconds() throws Exception {
		long start = System.nanoTime();
		WelcomActivity welcome = Robolectric.buildActivity(WelcomActivity.class).setup().get();
		Intent next = waitForStarted(welcome);
		// 2000000000 nanoseconds is two seconds; start is read before the build, so setup time
		// counts toward the interval.
		assertTrue(System.nanoTime() - start >= 2000000000L);
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(welcome.isFinishing());
	}
}
