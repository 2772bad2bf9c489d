package com.quicksdk;

/** QuickSDK stand-in, function types (not rebuilt). */
public class FuncType {
	public static final int ENTER_USER_CENTER = 1;
	public static final int SWITCH_ACCOUNT = 2;
}
