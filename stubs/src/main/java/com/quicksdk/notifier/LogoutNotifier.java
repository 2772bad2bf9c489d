package com.quicksdk.notifier;

/** QuickSDK stand-in (a sign-in and billing service): a notifier. */
public interface LogoutNotifier {
	void onSuccess();
	void onFailed(String message, String trace);
}
