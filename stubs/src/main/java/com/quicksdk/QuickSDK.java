package com.quicksdk;

import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

/** QuickSDK stand-in (sign-in and billing service, not rebuilt): holds the notifiers. */
public class QuickSDK {
	private static final QuickSDK instance = new QuickSDK();
	public InitNotifier initNotifier;
	public LoginNotifier loginNotifier;
	public LogoutNotifier logoutNotifier;
	public SwitchAccountNotifier switchAccountNotifier;
	public PayNotifier payNotifier;
	public ExitNotifier exitNotifier;
	/** Whether the channel shows its own exit dialog: false unless a test sets it. */
	public boolean showExitDialog;

	public static QuickSDK getInstance() {
		return instance;
	}

	/**
	 * This stub ignores the flag, while the real SDK uses it to set the orientation of its own
	 * screens.
	 */
	public QuickSDK setIsLandScape(boolean landScape) { return this; }
	public QuickSDK setInitNotifier(InitNotifier n) { initNotifier = n; return this; }
	public QuickSDK setLoginNotifier(LoginNotifier n) { loginNotifier = n; return this; }
	public QuickSDK setLogoutNotifier(LogoutNotifier n) { logoutNotifier = n; return this; }
	public QuickSDK setSwitchAccountNotifier(SwitchAccountNotifier n) { switchAccountNotifier = n; return this; }
	public QuickSDK setPayNotifier(PayNotifier n) { payNotifier = n; return this; }
	public QuickSDK setExitNotifier(ExitNotifier n) { exitNotifier = n; return this; }

	public boolean isShowExitDialog() {
		return showExitDialog;
	}
}
