package com.welrolio.hotelseckill;

import android.content.Context;
import android.content.Intent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Host setup: Robolectric can't answer this SDK 35 question, which ActivityGroup's
 * LocalActivityManager asks when it starts a tab. No tab is a sandbox activity.
 */
@Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
public class ShadowSdkSandboxActivityAuthority {

	@Implementation
	protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
		// Always false, so every tab is started as an ordinary activity.
		return false;
	}
}
