/*
 * Checks that the about screen loads its help page from the packaged assets and that the page
 * exists as a complete HTML document.
 */
package com.welrolio.hotelseckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.welrolio.hotelseckill.activity.AboutActivity;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AboutTest extends AppTestCase {

	@Test
	public void showsTheHelpPageFromTheAssets() throws Exception {
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
		WebView web = (WebView) about.findViewById(R.id.web_view);
		assertEquals("file:///android_asset/lashouhelp.html", shadowOf(web).getLastLoadedUrl());
		// Opening the asset directly fails the test if the URL names a file that is not packaged.
		try (InputStream in = about.getAssets().open("lashouhelp.html")) {
			String page = new String(in.readAllBytes(), StandardCharsets.UTF_8);
			assertTrue(page.contains("<html") && page.contains("</html>"));
		}
	}
}
