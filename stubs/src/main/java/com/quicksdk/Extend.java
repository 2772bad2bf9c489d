package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.UserInfo;

/** QuickSDK stand-in, extra functions (sign-in service, not rebuilt). */
public class Extend {
	private static final Extend instance = new Extend();
	public int channelType;
	public int lastFunction;

	public static Extend getInstance() {
		return instance;
	}

	public int getChannelType() {
		return channelType;
	}

	public boolean isFunctionSupported(int type) {
		// The answers are fixed in this stub, while the real SDK answers by channel.
		return type == FuncType.SWITCH_ACCOUNT || type == FuncType.ENTER_USER_CENTER;
	}

	public void callFunction(Activity act, int type) {
		lastFunction = type;
		if (type == FuncType.SWITCH_ACCOUNT) {
			QuickSDK.getInstance().switchAccountNotifier.onSuccess(new UserInfo());
		}
	}
}
