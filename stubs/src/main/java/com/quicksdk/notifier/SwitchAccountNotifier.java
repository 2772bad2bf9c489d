package com.quicksdk.notifier;

import com.quicksdk.entity.UserInfo;

/** QuickSDK stand-in (a sign-in and billing service): a notifier. */
public interface SwitchAccountNotifier {
	void onSuccess(UserInfo userInfo);
	void onCancel();
	void onFailed(String message, String trace);
}
