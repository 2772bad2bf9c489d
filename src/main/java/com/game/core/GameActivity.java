/*
 * Gates the first launch behind the privacy agreement, then serves game requests: QuickSDK and
 * Tracking setup, account functions through Extend, device readings and a phone binding. The
 * agreement flag and the binding share the private "game" preferences file, which onCreate opens
 * before showAgreement can read or write it.
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.SpannableString;

import com.quicksdk.Extend;
import com.quicksdk.FuncType;
import com.reyun.tracking.sdk.Tracking;
import com.rxhy.qfyw.R;

import org.cocos2dx.cpp.xieyi.FXAlertDialog;
import org.cocos2dx.cpp.xieyi.FXCallback;

/** The game's activity: asks for the privacy agreement once and answers GameHelper's calls. */
public class GameActivity extends Activity {
	private SharedPreferences prefs;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GameHelper.init(this);
		prefs = getSharedPreferences("game", Context.MODE_PRIVATE);
		// Once accepted, the flag stays true and later launches show no dialog.
		if (!prefs.getBoolean("agreed", false)) {
			showAgreement(true);
		}
	}

	/** The agreement (isAgree) or the reminder, which shows the agreement again or finishes. */
	private void showAgreement(final boolean isAgree) {
		FXAlertDialog dialog = new FXAlertDialog(this, new SpannableString(getString(R.string.agreement)), isAgree);
		dialog.setListener(new FXCallback() {
			@Override
			public void onResult(boolean result) {
				// Four cases: agreement accepted stores the flag; agreement declined shows the
				// reminder; reminder accepted shows the agreement again; reminder declined
				// finishes the activity.
				if (isAgree && result) {
					prefs.edit().putBoolean("agreed", true).apply();
				} else if (isAgree || result) {
					showAgreement(!isAgree);
				} else {
					finish();
				}
			}
		});
		dialog.show();
	}

	public void sdkInit() {
		QuickSdkInit.init(this, getString(R.string.quick_product_code), getString(R.string.quick_product_key));
		// The Tracking channel id is the Extend channel type as a string, so a channel type of 0
		// is sent as "0".
		Tracking.initWithKeyAndChannelId(getApplication(), getString(R.string.tracking_app_key), getChannel());
	}

	public void switchAccount() {
		Extend.getInstance().callFunction(this, FuncType.SWITCH_ACCOUNT);
	}

	public boolean isSwitchAccount() {
		return Extend.getInstance().isFunctionSupported(FuncType.SWITCH_ACCOUNT);
	}

	public void showAccountCenter() {
		Extend.getInstance().callFunction(this, FuncType.ENTER_USER_CENTER);
	}

	public boolean isShowAccountCenter() {
		return Extend.getInstance().isFunctionSupported(FuncType.ENTER_USER_CENTER);
	}

	public void exit() {
		finish();
		// finish alone would leave the process running; killing it ends the game at once.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	public void submitExtraData(String json) {
		QuickSdkInit.setUserInfo(json);
	}

	public void trackingIOEvent(String event, String account) {
		// register and login go to their own Tracking calls with the account; any other name is
		// sent as a plain event, and the account is not used.
		if (event.equals("register")) {
			Tracking.setRegisterWithAccountID(account);
		} else if (event.equals("login")) {
			Tracking.setLoginSuccessBusiness(account);
		} else {
			Tracking.setEvent(event);
		}
	}

	public String getChannel() {
		return String.valueOf(Extend.getInstance().getChannelType());
	}

	public WifiManager getWifiManager() {
		return (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
	}

	/** Signal level 0..4, 0 when there is no signal to read. */
	public int getSignalStrength() {
		SignalStrength signal = ((TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE)).getSignalStrength();
		// getSignalStrength can return null when no reading is available, and that case reads as
		// level 0.
		return signal == null ? 0 : signal.getLevel();
	}

	public int getBatteryLevel() {
		return ((BatteryManager) getSystemService(Context.BATTERY_SERVICE)).getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	}

	public String getApplicationName() {
		return getApplicationInfo().loadLabel(getPackageManager()).toString();
	}

	public void bindPhone(String phone, String account) {
		// The two values are joined with '#', so phone 13800000000 and account alice read back as
		// "13800000000#alice".
		prefs.edit().putString("bind_phone", phone + "#" + account).apply();
	}

	/** "phone#account", or "" before any bind. */
	public String getBindPhone() {
		return prefs.getString("bind_phone", "");
	}

	public String callFunc(String funname, String arg1, int arg2, float arg3, String arg4) {
		return "";
	}
}
