/*
 * Connects the game's script layer to Android through two static entry points, sdkCallFunc and
 * callFunc. Each takes a command name plus a fixed set of arguments (two strings, an int and a
 * float) and answers synchronously with an int or a String. Results that arrive later are pushed
 * back through callLuaFunction into native code. Each command branches on its name and forwards to
 * QuickSdkInit, GameActivity, Speech, AudioRecorder, WebcamActivity or a view intent. init must
 * run first, since most branches use the static sActivity and many cast it to GameActivity; a
 * caught exception is logged by command name and becomes -1 or "error".
 */
package com.game.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.format.Formatter;
import android.util.Log;

public class  GameHelper {
	/**
	 * Created on the first getInstance call; all state lives in static fields, so this instance
	 * holds nothing of its own.
	 */
	private static GameHelper instance = null;
	/**
	 * Set by init; a command issued before init hits a null here and ends in the catch, returning
	 * -1 or "error".
	 */
	private static Activity sActivity = null;
	
	private static String TAG = "cocos2dx";
	
	/**
	 * When true, login, sdkexit and pay start QuickLogin, which makes the same QuickSdkInit call
	 * from its own activity; when false they call QuickSdkInit directly.
	 */
	private static boolean IS_DEBUG = true;
	
	public static GameHelper getInstance(){
		if(instance==null){
			instance = new GameHelper();
		}
		return instance;
	}
	
	public static void init(Activity act){
		sActivity = act;
	}
	
	
	
	/**
	 * func names the callback, such as sdkBackLogin or sdkBackPay from QuickSdkInit, and state
	 * carries its result code.
	 */
	public static void callLuaFunction(String func, int state,String msg){  
		System.out.println("调用LUA->{func:["+func+"]},{state:["+state+"]},{msg:["+msg+"]}");
		nativeCallLuaFunc(func,state,msg);
	}  
	
	/**
	 * Declared native, so the native library must already be loaded; otherwise
	 * UnsatisfiedLinkError is thrown, and callLuaFunction does not catch it.
	 */
	private static native void nativeCallLuaFunc(String func, int state ,String msg);
	
	/**
	 * Yes/no queries return 1 or 0 and numeric queries return their value; everything else returns
	 * -1, including commands that succeed, unknown names and caught exceptions. For example,
	 * "isSwitchAccount" gives 1 when GameActivity reports true, while a successful "login" still
	 * gives -1.
	 */
	public static int sdkCallFunc(String funname, String arg1, int arg2, float arg3, String arg4){
		Log.d(TAG,"== sdkCallFunc =="+funname+",arg1:"+arg1+",arg2:"+arg2+",arg3:"+arg3+",arg4:"+arg4);
		try {
			if(funname.equals("login")){
				if(IS_DEBUG){
					Intent intent = new Intent(sActivity, QuickLogin.class);
					intent.putExtra("flag", "login");
					sActivity.startActivity(intent);
				}else{
					QuickSdkInit.login();
				}
			}else if(funname.equals("sdkexit")){
				if(IS_DEBUG){
					Intent intent = new Intent(sActivity, QuickLogin.class);
					intent.putExtra("flag", "exit");
					sActivity.startActivity(intent);
				}else{			
					// third is false here, so declining the dialog leaves sActivity open.
					QuickSdkInit.exit(sActivity,false);
				}
			}else if(funname.equals("login_out")){
				QuickSdkInit.loginOut();
			}else if(funname.equals("pay")){				
				if(IS_DEBUG){
					Intent intent = new Intent(sActivity, QuickLogin.class);
					intent.putExtra("flag", "pay");
					intent.putExtra("params", arg1);
					sActivity.startActivity(intent);
				}else{
					QuickSdkInit.pay(arg1);
				}
			}else if(funname.equals("setRole")){
				QuickSdkInit.setUserInfo(arg1);
			}else if(funname.equals("changeRole")){
				// arg1 is the role field key and arg4 its new value; setRole must have run first,
				// because changeUserInfo edits the role that setUserInfo created.
				QuickSdkInit.changeUserInfo(arg1, arg4);
			}else if(funname.equals("sdkInit")){
				((GameActivity) sActivity).sdkInit();
			}else if(funname.equals("switchAccount")){
				((GameActivity) sActivity).switchAccount();
			}else if(funname.equals("isSwitchAccount")){
				return ((GameActivity) sActivity).isSwitchAccount() ? 1 : 0;
			}else if(funname.equals("isShowAccountCenter")){
				return ((GameActivity) sActivity).isShowAccountCenter() ? 1 : 0;
			}else if(funname.equals("showAccountCenter")){
				((GameActivity) sActivity).showAccountCenter();
			}else if(funname.equals("exit")){
				((GameActivity) sActivity).exit();
			}else if(funname.equals("submitExtraData")){
				((GameActivity) sActivity).submitExtraData(arg1);
			}else if(funname.equals("TrackingIO_event")){
				((GameActivity) sActivity).trackingIOEvent(arg1,arg4);
			}	
			else if(funname.equals("freeSpace")){
				return (int)ApiForCocos2d.getInstance().freeSpace();
			}
			else if(funname.equals("totalSpace")){
				return (int)ApiForCocos2d.getInstance().totalSpace();
			}
			else if(funname.equals("wifiState")){
				// Returns a WifiManager state constant rather than a 1/0 flag; for example,
				// WIFI_STATE_ENABLED is 3.
				return ((GameActivity) sActivity).getWifiManager().getWifiState();
			}
			else if(funname.equals("signalStrength")){
				return ((GameActivity) sActivity).getSignalStrength();
			}
			else if(funname.equals("batteryLevel")){
				return ((GameActivity) sActivity).getBatteryLevel();
			}
			else if(funname.equals("speechInit")){
				Speech.getInstance().init(sActivity);
			}
			else if(funname.equals("speechRecognize")){
				// arg4 is passed first and arg1 second.
				Speech.getInstance().speechRecognizeFile(arg4, arg1);
			}
			else if(funname.equals("audioInit")){
				// arg2 is passed before arg1.
				return AudioRecorder.getInstance().init(arg2, arg1)?1:0;
			}
			else if(funname.equals("audioStart")){
				return AudioRecorder.getInstance().start()?1:0;
			}
			else if(funname.equals("audioStop")){
				AudioRecorder.getInstance().stop();
			}
			else if(funname.equals("audioSetVolume")){
				AudioRecorder.getInstance().setVolume(arg2);
			}
			else if(funname.equals("audioGetVolume")){
				return AudioRecorder.getInstance().getVolume();
			}
			else if(funname.equals("audioIsRecording")){
				return AudioRecorder.getInstance().isRecording()?1:0;
			}
			
			else if(arg2==1 && funname.equals("webcam")){
				WebcamActivity.startService(sActivity, "TakePhoto", arg1,arg4,"png");
			}
			else if(arg2==2 && funname.equals("webcam")){
				WebcamActivity.startService(sActivity, "OpenPhotoGallery", arg1,arg4,"png");
			}
			else if(arg2==3 && funname.equals("webcam")){
				WebcamActivity.startService(sActivity, "TakePhoto", arg1,arg4,"jpg");
			}
			else if(arg2==4 && funname.equals("webcam")){
				WebcamActivity.startService(sActivity, "OpenPhotoGallery", arg1,arg4,"jpg");
			}
			
			else if(funname.equals("openUrl")){
		        // If no app handles ACTION_VIEW for the URI, startActivity throws
		        // ActivityNotFoundException, and the catch returns -1.
		        Intent i = new Intent(Intent.ACTION_VIEW);
				i.setData(Uri.parse(arg1));
				sActivity.startActivity(i);
			}
			else if(funname.equals("web_view2")){
				Intent intent = new Intent(sActivity, MyWebActivity.class);
				intent.putExtra("url", arg1);
				sActivity.startActivity(intent);
			}
			
		} catch (Exception e) {
			Log.i(TAG, "Exception===" + funname);
		}		
		return -1;
	}

	
	/**
	 * String counterpart of sdkCallFunc. It returns "" for handled commands that produce nothing,
	 * such as getuiId and bindPhone, and "error" after a caught exception. Any name not listed
	 * here goes to GameActivity.callFunc with all five arguments.
	 */
	public static String callFunc(String funname, String arg1, int arg2, float arg3, String arg4){
		Log.d("gamecore","== callFunc =="+funname+",arg1:"+arg1+",arg2:"+arg2+",arg3:"+arg3+",arg4:"+arg4);
		String ret = "";
		try {
			if(funname.equals("idfa")){
				// Device id first; a refused, null or empty id falls back to ANDROID_ID.
				TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
				try { ret = tm.getDeviceId(); } catch (SecurityException e) {}
				if(ret == null || ret.equals("")){
					ret = Settings.Secure.getString(sActivity.getContentResolver(), Settings.Secure.ANDROID_ID); 
				}
			}else if(funname.equals("getuiId")){
				ret = "";
			}
			
			
			else if(funname.equals("getDeviceName")){
				// For example, brand B, device D and model M give "B_D(M)".
				ret = android.os.Build.BRAND + "_" + android.os.Build.DEVICE + "(" + android.os.Build.MODEL + ")";
			}
			else if(funname.equals("ip")){
				WifiManager wifi = ((GameActivity) sActivity).getWifiManager();
				WifiInfo wifiinfo = wifi.getConnectionInfo();
				ret = Formatter.formatIpAddress(wifiinfo.getIpAddress());
			}
			else if(funname.equals("app_name")){
				ret = ((GameActivity) sActivity).getApplicationName();
			}
			else if(funname.equals("package_name")){
				ret = sActivity.getPackageName();
			}
			else if(funname.equals("package_version")){
				 // An unknown package makes getPackageInfo throw NameNotFoundException, which ends
				 // as "error".
				 ret = sActivity.getPackageManager().getPackageInfo(sActivity.getPackageName(), 0).versionName;
			}
			else if(funname.equals("system_version")){
				ret = "android_"+android.os.Build.VERSION.RELEASE;
			}			
			else if(funname.equals("carrier_name")){
				TelephonyManager tm = (TelephonyManager) sActivity.getSystemService(Context.TELEPHONY_SERVICE);
				// Unlike idfa, a SecurityException from getSubscriberId is not caught locally, so
				// the result is "error" rather than the no-SIM label.
				String IMSI = tm.getSubscriberId();
				if(IMSI == null || IMSI.equals("")){
					ret = "无卡";
				}else{
					// Matching uses fixed IMSI prefixes; 46000 and 46002 share one label, and any
					// other IMSI gets the catch-all label.
					if (IMSI.startsWith("46000") || IMSI.startsWith("46002"))
						ret =  "中国移动";
					else if (IMSI.startsWith("46001"))
						ret = "中国联通";
					else if (IMSI.startsWith("46003"))
						ret = "中国电信";
					else
						ret = "其它";
				}						
			}
			else if(funname.equals("channel")){
				ret = ((GameActivity) sActivity).getChannel();			
			}	
			
			else if(funname.equals("bindPhone")){
				((GameActivity) sActivity).bindPhone(arg1,arg4);
			
			}else if(funname.equals("getBindPhone")){
				ret= ((GameActivity) sActivity).getBindPhone();
			
			}		
			
			else
			{
				ret = ((GameActivity) sActivity).callFunc(funname, arg1,arg2,arg3,arg4);
			}
		} catch (Exception e) {
			ret = "error";
			Log.i(TAG, "Exception===" + funname);
		}
		
		return ret;
	}
	
    /**
     * data must be non-null, because its length is read for the log before anything else; len is
     * only logged, and the whole array goes to Speech.
     */
    public static void speechRecognize(String key,byte[] data,int len) {
    	Log.v(TAG,key + "==" + data.length + "===" + len);
    	Speech.getInstance().speechRecognize(key,data);
	}
}
