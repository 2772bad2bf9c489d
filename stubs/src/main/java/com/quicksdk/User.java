package com.quicksdk;

import android.app.Activity;

import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.UserInfo;

/** QuickSDK stand-in, user calls (sign-in service, not rebuilt): every login is a new guest. */
public class User {
	private static final User instance = new User();
	public GameRoleInfo roleInfo;
	public boolean isCreate;

	public static User getInstance() {
		return instance;
	}

	public void login(Activity act) {
		QuickSDK.getInstance().loginNotifier.onSuccess(new UserInfo());
	}

	public void logout(Activity act) {
		QuickSDK.getInstance().logoutNotifier.onSuccess();
	}

	public void setGameRoleInfo(Activity act, GameRoleInfo info, boolean isCreate) {
		roleInfo = (GameRoleInfo) info.clone();
		this.isCreate = isCreate;
	}
}
