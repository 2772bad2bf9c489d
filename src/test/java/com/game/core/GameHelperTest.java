/*
 * Robolectric tests that drive the game bridge through GameHelper.sdkCallFunc and callFunc, then
 * check what reached Lua, Android, QuickSDK and Tracking. Each Lua call is recorded as a string in
 * ShadowGameHelper.calls. Each test resets the singleton state kept between tests and starts from
 * a fresh GameActivity. Helpers launch whatever activity an intent asked for and press dialog
 * buttons, idling the main looper so that posted work finishes before a check.
 */
package com.game.core;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.telephony.TelephonyManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.quicksdk.Extend;
import com.quicksdk.FuncType;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.User;
import com.reyun.tracking.sdk.Tracking;
import com.rxhy.qfyw.R;

import java.io.File;
import java.io.FileInputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowStatFs;

@RunWith(RobolectricTestRunner.class)
public class GameHelperTest {
	/**
	 * Each entry is one Lua call written as name(code, "text").
	 */
	private final List<String> lua = ShadowGameHelper.calls;
	private GameActivity game;

	@Before
	public void start() {
		lua.clear();
		// Singletons outlive a test, so their fields are reset here; otherwise paid or
		// showExitDialog set in one test would change the next.
		Tracking.sent.clear();
		Payment.getInstance().paid = false;
		QuickSDK.getInstance().showExitDialog = false;
		Extend.getInstance().channelType = 0;
		// setup runs onCreate through resume, so the agreement dialog is already showing and
		// GameHelper has this activity.
		game = Robolectric.buildActivity(GameActivity.class).setup().get();
	}

	private static int sdk(String name) {
		return sdk(name, null, 0, null);
	}

	private static int sdk(String name, String arg1, int arg2, String arg4) {
		// The float argument is always 0 here; sdkCallFunc answers an int code and callFunc a
		// string.
		return GameHelper.sdkCallFunc(name, arg1, arg2, 0, arg4);
	}

	private static String call(String name) {
		return GameHelper.callFunc(name, null, 0, 0, null);
	}

	private void assertLua(String... calls) {
		assertEquals(Arrays.asList(calls), lua);
	}

	/** Starts the activity that act asked for, as Android would. */
	private static Activity next(Activity act) throws Exception {
		Intent intent = shadowOf(act).getNextStartedActivity();
		// Robolectric records started intents instead of launching them, so this builds the named
		// class with that intent and runs it through setup.
		return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	/** Presses a button of the showing dialog and gives the title of the one showing then. */
	private static CharSequence press(int button) {
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		// Idling runs whatever the click posted, such as the next dialog.
		shadowOf(Looper.getMainLooper()).idle();
		return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.fx_id_real_tip)).getText();
	}

	@Test
	public void agreeIsKept() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		press(R.id.fx_btn_realname_ok);
		assertFalse(dialog.isShowing());
		Robolectric.buildActivity(GameActivity.class).setup();
		// The second GameActivity adds no dialog, because the stored flag skips the agreement.
		assertSame(dialog, ShadowDialog.getLatestDialog());
	}

	@Test
	public void disagreeRemindsThenRevokes() {
		// Declining the agreement shows the reminder, and accepting the reminder shows the
		// agreement again.
		assertEquals("温馨提示", press(R.id.fx_btn_realname_next));
		assertEquals("用户协议与隐私政策", press(R.id.fx_btn_realname_ok));
		// This declines the agreement, and the next press declines the reminder, which finishes
		// the game.
		press(R.id.fx_btn_realname_next);
		press(R.id.fx_btn_realname_next);
		assertTrue(game.isFinishing());
	}

	@Test
	public void loginStates() throws Exception {
		sdk("sdkInit");
		sdk("login");
		// login starts an activity that must run before Lua hears code 1 with three '#'-joined
		// parts.
		next(game);
		assertTrue(lua.remove(0).matches("sdkBackLogin\\(1, \"guest\\w+#guest#\\w+\"\\)"));
		QuickSDK.getInstance().loginNotifier.onCancel();
		QuickSDK.getInstance().loginNotifier.onFailed("no network", "");
		sdk("login_out");
		// Cancel reports -1, failure reports 0 with its message, and logout reports 2.
		assertLua("sdkBackLogin(-1, \"\")", "sdkBackLogin(0, \"no network\")", "sdkBackLogin(2, \"\")");
	}

	@Test
	public void pay() throws Exception {
		sdk("sdkInit");
		String order = "{goods_name:gem,goods_desc:gems,count:1,amount:6,goods_id:g1,extras:x}";
		// Each pay starts an activity, run here by next; the first answers unpaid, and the second,
		// with paid set, succeeds.
		sdk("pay", order, 0, null);
		next(game);
		Payment.getInstance().paid = true;
		sdk("pay", order, 0, null);
		next(game);
		assertEquals("sdkBackPay(0, \"unpaid: no billing here\")", lua.get(0));
		// The success text joins an id, a 32-hex-digit value and the extras value x with '#'.
		assertTrue(lua.get(1).matches("sdkBackPay\\(1, \"[-\\w]+#[0-9a-f]{32}#x\"\\)"));
	}

	@Test
	public void roleIsSentAndChanged() throws Exception {
		sdk("sdkInit");
		JSONObject role = new JSONObject().put("is_create", true);
		// Every role key is set to "1", and is_create to true.
		for (String key : "server_id server_name role_name role_id user_level vip_level balance party_name reg_time party_id gender power party_role_id party_role_name profession_id profession friendlist".split(" ")) {
			role.put(key, "1");
		}
		sdk("setRole", role.toString(), 0, null);
		assertTrue(User.getInstance().isCreate);
		// changeRole edits one field, role_name becoming GameRoleName, and resends the role as not
		// newly created.
		sdk("changeRole", "role_name", 0, "Bob");
		assertEquals("Bob", User.getInstance().roleInfo.get("GameRoleName"));
		assertFalse(User.getInstance().isCreate);
		role.remove("power");
		// With power gone the JSON can't be read, so the stored role keeps Bob and setUserInfo
		// returns the exception text.
		sdk("submitExtraData", role.put("role_name", "Eve").toString(), 0, null);
		assertEquals("Bob", User.getInstance().roleInfo.get("GameRoleName"));
		assertEquals("org.json.JSONException: No value for power", QuickSdkInit.setUserInfo(role.toString()));
	}

	@Test
	public void exits() throws Exception {
		sdk("sdkInit");
		// Without a channel dialog, sdkexit starts a helper activity with an AlertDialog; either
		// button finishes it, positive reporting 1 and negative 0.
		for (int button : new int[] {AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
			sdk("sdkexit");
			Activity helper = next(game);
			assertFalse(helper.isFinishing());
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(helper.isFinishing());
		}
		// When the channel shows its own exit dialog, no new dialog appears, the helper finishes
		// at once and Lua hears 1.
		QuickSDK.getInstance().showExitDialog = true;
		sdk("sdkexit");
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(next(game).isFinishing());
		assertSame(shown, ShadowDialog.getLatestDialog());
		assertLua("onClickBackBack(1, \"\")", "onClickBackBack(0, \"\")", "onClickBackBack(1, \"\")");
		sdk("exit");
		assertTrue(game.isFinishing());
		// ShadowProcess records the kill instead of ending the test process.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
	}

	@Test
	public void extendChannelAndTracking() {
		sdk("sdkInit");
		// Both functions that Extend reports as supported come back as 1.
		assertEquals(1, sdk("isSwitchAccount"));
		assertEquals(1, sdk("isShowAccountCenter"));
		sdk("showAccountCenter");
		assertEquals(FuncType.ENTER_USER_CENTER, Extend.getInstance().lastFunction);
		// Three switches give only two sdkBackLogin(2) calls, so one of these channel numbers is
		// handled differently by the bridge.
		for (int channel : new int[] {0, 2497, 1778}) {
			Extend.getInstance().channelType = channel;
			sdk("switchAccount");
		}
		assertLua("sdkBackLogin(2, \"\")", "sdkBackLogin(2, \"\")");
		// channel is the last channelType as a decimal string.
		assertEquals("1778", call("channel"));
		for (String event : "register login level_up".split(" ")) {
			sdk("TrackingIO_event", event, 0, "alice");
		}
		// init sends the app key with channel 0, read before the loop changed channelType;
		// register and login carry the account, and other events carry only their name.
		assertEquals(Arrays.asList("init#" + game.getString(R.string.tracking_app_key) + "#0", "register#alice", "login#alice", "event#level_up"), Tracking.sent);
	}

	@Test
	public void deviceValues() {
		// Robolectric's StatFs uses 4096-byte blocks: 2560 available blocks are 10 MiB and 25600
		// total blocks are 100 MiB.
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 25600, 5120, 2560);
		assertEquals(10, sdk("freeSpace"));
		assertEquals(100, sdk("totalSpace"));
		shadowOf((WifiManager) game.getSystemService(Context.WIFI_SERVICE)).setWifiState(WifiManager.WIFI_STATE_ENABLED);
		assertEquals(WifiManager.WIFI_STATE_ENABLED, sdk("wifiState"));
		// With no address set, the IP reads as 0.0.0.0.
		assertEquals("0.0.0.0", call("ip"));
		// No signal reading here, so the level is 0.
		assertEquals(0, sdk("signalStrength"));
		shadowOf((BatteryManager) game.getSystemService(Context.BATTERY_SERVICE)).setIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY, 42);
		assertEquals(42, sdk("batteryLevel"));
	}

	@Test
	public void strings() {
		TelephonyManager tm = (TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE);
		Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1d");
		// idfa returns the device id while phone-state permission is granted; the last check shows
		// that without it idfa falls back to ANDROID_ID.
		shadowOf(tm).setDeviceId("imei");
		List<String> got = new ArrayList<>();
		for (String name : "idfa app_name package_name package_version system_version getuiId carrier_name".split(" ")) {
			got.add(call(name));
		}
		// Each IMSI prefix maps to its own carrier label and an unknown prefix to a catch-all; the
		// earlier call, with no subscriber id set, gives the no-SIM label.
		for (String imsi : "460021 460011 460031 460991".split(" ")) {
			shadowOf(tm).setSubscriberId(imsi);
			got.add(call("carrier_name"));
		}
		assertEquals(Arrays.asList("imei", "游戏", "com.rxhy.qfyw", "1.0", "android_15", "", "无卡", "中国移动", "中国联通", "中国电信", "其它"), got);
		shadowOf(tm).setReadPhoneStatePermission(false);
		assertEquals("a1d", call("idfa"));
	}

	@Test
	public void bindPhoneAndFallbacks() {
		assertEquals("", call("getBindPhone"));
		// The phone goes in arg1 and the account in arg4.
		GameHelper.callFunc("bindPhone", "13800000000", 0, 0, "alice");
		assertEquals("13800000000#alice", call("getBindPhone"));
		assertEquals("", call("nosuchname"));
		// Unknown names give "" from callFunc and -1 from sdkCallFunc; changeRole with no field
		// name also gives -1.
		assertEquals(-1, sdk("nosuchname"));
		assertEquals(-1, sdk("changeRole", null, 0, "x"));
		// Once GameHelper holds a plain Activity rather than a GameActivity, channel answers
		// "error".
		GameHelper.init(Robolectric.buildActivity(Activity.class).get());
		assertEquals("error", call("channel"));
	}

	@Test
	public void audioGainAndLevel() throws Exception {
		ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
			@Override
			public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
				// Every read fills the whole buffer with 16000, so at gain 50 each written sample
				// is 8000.
				Arrays.fill(data, offset, offset + size, (short) 16000);
				return size;
			}
		});
		File file = new File(game.getCacheDir(), "a.pcm");
		// The path goes in arg1 and the sample rate in arg2; 1 means success.
		assertEquals(1, sdk("audioInit", file.getPath(), 16000, null));
		sdk("audioSetVolume", null, 50, null);
		assertEquals(1, sdk("audioStart"));
		assertEquals(1, sdk("audioIsRecording"));
		// Polls up to 500 times, 10 ms apart, until the loop has handled a buffer.
		for (int i = 0; i < 500 && sdk("audioGetVolume") == 0; i++) {
			Thread.sleep(10);
		}
		sdk("audioStop");
		assertEquals(0, sdk("audioIsRecording"));
		// A peak of 8000 against 32767 gives 24.
		assertEquals(8000 * 100 / 32767, sdk("audioGetVolume"));
		ByteBuffer pcm = ByteBuffer.wrap(Files.readAllBytes(file.toPath())).order(ByteOrder.LITTLE_ENDIAN);
		assertTrue(pcm.hasRemaining());
		while (pcm.hasRemaining()) {
			// Every sample in the file is the scaled 8000, read little-endian.
			assertEquals(8000, pcm.getShort());
		}
	}

	@Test
	public void speech() throws Exception {
		sdk("speechInit");
		File file = new File(game.getCacheDir(), "a.pcm");
		Files.write(file.toPath(), new byte[] {1, 2});
		// The path goes in arg1 and the key in arg4; two bytes are enough because the shadow
		// recognizer only keeps the intent.
		sdk("speechRecognize", file.getPath(), 0, "k1");
		SpeechRecognizer recognizer = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		assertNotNull(shadowOf(recognizer).getLastRecognizerIntent().getParcelableExtra(RecognizerIntent.EXTRA_AUDIO_SOURCE));
		Bundle results = new Bundle();
		results.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList("你好")));
		shadowOf(recognizer).triggerOnResults(results);
		GameHelper.speechRecognize("k2", new byte[] {3, 4}, 2);
		// The byte variant writes its data to speech.pcm in the cache directory before handing
		// that file on.
		assertArrayEquals(new byte[] {3, 4}, Files.readAllBytes(new File(game.getCacheDir(), "speech.pcm").toPath()));
		shadowOf(recognizer).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
		// The result reports 1 with key#text, and the error reports 0 with key#code.
		assertLua("speechBack(1, \"k1#你好\")", "speechBack(0, \"k2#7\")");
	}

	/** Asks webcam for a picture, checks what it asked Android for, and hands back the result. */
	private Activity photo(String path, int mode, String action, int result, Intent data) throws Exception {
		// The path goes in arg1, a mode in arg2 and the callback name in arg4.
		sdk("webcam", path, mode, "onPhoto");
		Activity webcam = next(game);
		Intent asked = shadowOf(webcam).getNextStartedActivityForResult().intent;
		assertEquals(action, asked.getAction());
		shadowOf(webcam).receiveResult(asked, result, data);
		return webcam;
	}

	@Test
	public void webcam() throws Exception {
		String png = game.getCacheDir() + "/p.png", jpg = game.getCacheDir() + "/g.jpg", capture = MediaStore.ACTION_IMAGE_CAPTURE;
		Bitmap bitmap = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
		// Mode 1 asks for the camera; the 4x3 bitmap in the "data" extra is saved as PNG, and the
		// activity finishes.
		assertTrue(photo(png, 1, capture, Activity.RESULT_OK, new Intent().putExtra("data", bitmap)).isFinishing());
		assertEquals(4, BitmapFactory.decodeFile(png).getWidth());
		Uri uri = Uri.parse("content://media/external/images/media/7");
		// The PNG just written is served as the gallery image behind the content uri.
		shadowOf(game.getContentResolver()).registerInputStream(uri, new FileInputStream(png));
		// Mode 4 asks for the gallery, and its uri image is saved as JPEG.
		photo(jpg, 4, Intent.ACTION_PICK, Activity.RESULT_OK, new Intent().setData(uri));
		assertEquals(3, BitmapFactory.decodeFile(jpg).getHeight());
		// The first bytes tell the formats apart: 0x89 starts a PNG file and 0xFF a JPEG.
		assertEquals(0x89, new FileInputStream(png).read());
		assertEquals(0xFF, new FileInputStream(jpg).read());
		// A cancelled capture with mode 3 reports -1 with an empty string.
		photo(png, 3, capture, Activity.RESULT_CANCELED, null);
		assertLua("onPhoto(1, \"" + png + "\")", "onPhoto(1, \"" + jpg + "\")", "onPhoto(-1, \"\")");
	}

	@Test
	public void webPages() throws Exception {
		// web_view2 opens the in-app WebView activity, while openUrl sends a plain ACTION_VIEW
		// intent with the address as its data.
		sdk("web_view2", "https://example.org/", 0, null);
		ViewGroup content = next(game).findViewById(android.R.id.content);
		assertEquals("https://example.org/", shadowOf((WebView) content.getChildAt(0)).getLastLoadedUrl());
		sdk("openUrl", "https://example.org/a", 0, null);
		Intent view = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://example.org/a", view.getDataString());
	}
}
