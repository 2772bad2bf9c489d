package com.quicksdk;

import android.app.Activity;

/** QuickSDK stand-in, entry (sign-in and billing service, not rebuilt). */
public class Sdk {
	private static final Sdk instance = new Sdk();

	public static Sdk getInstance() {
		return instance;
	}

	public void init(Activity act, String productCode, String productKey) {
		// Succeeds at once here, with no network.
		QuickSDK.getInstance().initNotifier.onSuccess();
	}

	public void onCreate(Activity act) {
	}

	public void exit(Activity act) {
		QuickSDK.getInstance().exitNotifier.onSuccess();
	}
}
