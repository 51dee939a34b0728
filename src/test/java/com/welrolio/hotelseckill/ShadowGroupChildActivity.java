package com.welrolio.hotelseckill;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Host setup: Robolectric's getParent() answers only what a test set, so a tab that an
 * ActivityGroup starts would not see its group (RoomPriceActivity shows its dialog through it).
 * This answers the parent that the activity was started with, as Android does.
 */
@Implements(Activity.class)
public class ShadowGroupChildActivity extends ShadowActivity {
	@RealObject
	private Activity realActivity;

	@Implementation
	protected Activity getParent() {
		// mParent is set when the activity is attached to its parent; when it is null, the parent
		// a test set on the shadow is used.
		Activity parent = ReflectionHelpers.getField(realActivity, "mParent");
		return parent != null ? parent : super.getParent();
	}
}
