package com.quicksdk.notifier;

/** Stand-in for the QuickSDK channel SDK's notifier (sign-in and billing service, not rebuilt). */
public interface ExitNotifier {
	void onSuccess();
	void onFailed(String message, String trace);
}
