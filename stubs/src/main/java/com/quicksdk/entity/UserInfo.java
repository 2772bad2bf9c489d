package com.quicksdk.entity;

import java.util.UUID;

/** QuickSDK stand-in, user (sign-in service, not rebuilt): a guest made fresh each time. */
public class UserInfo {
	private final String uid = "guest" + UUID.randomUUID().toString().substring(0, 8);
	private final String token = UUID.randomUUID().toString().replace("-", "");

	public String getUID() {
		return uid;
	}

	public String getUserName() {
		return "guest";
	}

	public String getToken() {
		return token;
	}
}
