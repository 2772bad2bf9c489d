package com.reyun.tracking.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Stand-in for the TrackingIO analytics SDK (an ad-tracking service, not rebuilt): keeps what it is sent. */
public class Tracking {
	public static final List<String> sent = new ArrayList<>();

	public static void initWithKeyAndChannelId(Context context, String appKey, String channelId) {
		sent.add("init#" + appKey + "#" + channelId);
	}

	public static void setRegisterWithAccountID(String account) {
		sent.add("register#" + account);
	}

	public static void setLoginSuccessBusiness(String account) {
		sent.add("login#" + account);
	}

	public static void setEvent(String event) {
		sent.add("event#" + event);
	}
}
