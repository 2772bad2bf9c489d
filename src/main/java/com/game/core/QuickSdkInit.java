/*
 * Wraps the QuickSDK login, role, payment and exit flows in static methods and turns their
 * asynchronous results into GameHelper.callLuaFunction calls. init stores the activity, registers
 * the notifiers and starts the SDK. It must run before login, loginOut, setUserInfo or pay, which
 * all pass that stored activity to the SDK. setUserInfo builds the shared GameRoleInfo from JSON;
 * changeUserInfo edits it in place, and pay attaches it to each order. exit records in third_act
 * the activity that the exit notifier and the dialog's cancel button later finish.
 */
package com.game.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.quicksdk.Extend;
import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class QuickSdkInit {
	/**
	 * Set by init and passed to the SDK by every call except the dialog path of exit, which uses
	 * the activity given to exit.
	 */
	private static Activity activity;
	/**
	 * Null until setUserInfo runs, and replaced on each setUserInfo call, even one whose JSON then
	 * fails to parse.
	 */
	private static GameRoleInfo roleInfo;
	private static Activity third_act = null;
	/**
	 * True when exit is called from QuickLogin; that activity is then finished as soon as the exit
	 * is handed to the SDK or declined.
	 */
	private static boolean is_third = false;

	public static void init(Activity act, String product_code, String product_key) {
		activity = act;
		QuickSDK.getInstance().setIsLandScape(true);
		// The notifiers are registered before Sdk.init, so a result reported during init already
		// has a listener.
		initQkNotifiers();

		Sdk.getInstance().init(act, product_code, product_key);
		Sdk.getInstance().onCreate(act);
	}

	public static void login() {
		User.getInstance().login(activity);
	}

	public static void loginOut() {
		User.getInstance().logout(activity);
	}

	/**
	 * Returns null on success or the JSONException text on failure. Every listed key is required,
	 * because getString throws when one is missing; in that case setGameRoleInfo is never called
	 * and roleInfo is left half-filled. is_create must be a boolean or the string true or false.
	 */
	public static String setUserInfo(String info) {
		String ret= null;
		roleInfo = new GameRoleInfo();
		try {
			JSONTokener tokener = new JSONTokener(info);
			JSONObject joResult = new JSONObject(tokener);
			roleInfo.setServerID(joResult.getString("server_id"));
			roleInfo.setServerName(joResult.getString("server_name"));
			roleInfo.setGameRoleName(joResult.getString("role_name"));
			roleInfo.setGameRoleID(joResult.getString("role_id"));
			roleInfo.setGameUserLevel(joResult.getString("user_level"));
			roleInfo.setVipLevel(joResult.getString("vip_level"));
			roleInfo.setGameBalance(joResult.getString("balance"));
			roleInfo.setPartyName(joResult.getString("party_name"));
			roleInfo.setRoleCreateTime(joResult.getString("reg_time"));
			roleInfo.setPartyId(joResult.getString("party_id"));
			roleInfo.setGameRoleGender(joResult.getString("gender"));
			roleInfo.setGameRolePower(joResult.getString("power"));
			roleInfo.setPartyRoleId(joResult.getString("party_role_id"));
			roleInfo.setPartyRoleName(joResult.getString("party_role_name"));
			roleInfo.setProfessionId(joResult.getString("profession_id"));
			roleInfo.setProfession(joResult.getString("profession"));
			roleInfo.setFriendlist(joResult.getString("friendlist"));
			User.getInstance().setGameRoleInfo(activity, roleInfo, joResult.getBoolean("is_create"));
		} catch (JSONException e) {
			e.printStackTrace();
			ret = e.toString(); 
		}
		
		return ret;
	}
	
	/**
	 * setUserInfo must have run first; otherwise roleInfo is null and the first setter throws. An
	 * unknown key changes no field, but the role is still resubmitted, always with false as the
	 * third argument.
	 */
	public static void changeUserInfo(String key, String value) {
		if(key.equals("server_id")){
			roleInfo.setServerID(value);
		}else if(key.equals("server_name")){
			roleInfo.setServerName(value);
		}else if(key.equals("role_name")){
			roleInfo.setGameRoleName(value);
		}else if(key.equals("role_id")){
			roleInfo.setGameRoleID(value);
		}else if(key.equals("user_level")){
			roleInfo.setGameUserLevel(value);
		}else if(key.equals("vip_level")){
			roleInfo.setVipLevel(value);
		}else if(key.equals("balance")){
			roleInfo.setGameBalance(value);
		}else if(key.equals("party_name")){
			roleInfo.setPartyName(value);
		}else if(key.equals("reg_time")){
			roleInfo.setRoleCreateTime(value);
		}else if(key.equals("party_id")){
			roleInfo.setPartyId(value);
		}else if(key.equals("gender")){
			roleInfo.setGameRoleGender(value);
		}else if(key.equals("power")){
			roleInfo.setGameRolePower(value);
		}else if(key.equals("party_role_id")){
			roleInfo.setPartyRoleId(value);
		}else if(key.equals("party_role_name")){
			roleInfo.setPartyRoleName(value);
		}else if(key.equals("profession_id")){
			roleInfo.setProfessionId(value);
		}else if(key.equals("profession")){
			roleInfo.setProfession(value);
		}else if(key.equals("friendlist")){
			roleInfo.setFriendlist(value);
		}
		
		System.out.println(roleInfo);
		User.getInstance().setGameRoleInfo(activity, roleInfo, false);
	}

	/**
	 * Returns null once the order is handed to Payment, and the outcome arrives later through the
	 * PayNotifier. A parse error instead returns the exception text and reports sdkBackPay with
	 * state 0 at once.
	 */
	public static String pay(String info) {	
		String ret= null;
		try {
			JSONTokener tokener = new JSONTokener(info);
			JSONObject joResult = new JSONObject(tokener);
			
			OrderInfo orderInfo = new OrderInfo();
			// Each call gets a fresh 32-hex-digit order id: the UUID
			// 123e4567-e89b-12d3-a456-426614174000 would become 123e4567e89b12d3a456426614174000.
			orderInfo.setCpOrderID(UUID.randomUUID().toString().replace("-", ""));
			orderInfo.setGoodsName(joResult.getString("goods_name"));
			orderInfo.setGoodsDesc(joResult.getString("goods_desc"));
			// getInt also accepts numeric strings and drops fractions, so a value of 6.9 is sent
			// as 6.
			orderInfo.setCount(joResult.getInt("count"));
			orderInfo.setAmount(joResult.getInt("amount"));
			orderInfo.setGoodsID(joResult.getString("goods_id"));
			orderInfo.setExtrasParams(joResult.getString("extras"));
			// roleInfo is still null here if setUserInfo never ran.
			Payment.getInstance().pay(activity,orderInfo, roleInfo);
		} catch (JSONException e) {
			e.printStackTrace();
			ret = e.toString(); 
			GameHelper.callLuaFunction("sdkBackPay",0,ret);
		}
		
		return ret;
	}

	/**
	 * The states sent through callLuaFunction are 1 for success, 0 for failure and -1 for cancel;
	 * sdkBackLogin also uses 2 for logout.
	 */
	private static void initQkNotifiers() {
		QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
			@Override
			public void onSuccess() {
				Log.d("======QuickSdk======", "初始化成功");
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("======QuickSdk======", "初始化失败:" + message);
			}
		}).setLoginNotifier(new LoginNotifier() {
			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					// For example, UID 42, name u1 and token t1 give "42#u1#t1"; a null userInfo
					// sends nothing.
					String info = userInfo.getUID()+"#"+userInfo.getUserName()+"#"+userInfo.getToken();
					GameHelper.callLuaFunction("sdkBackLogin",1,info);

				}
			}

			@Override
			public void onCancel() {
				GameHelper.callLuaFunction("sdkBackLogin",-1,"");
			}

			@Override
			public void onFailed(String message, String trace) {
				GameHelper.callLuaFunction("sdkBackLogin",0,message);
			}
		}).setLogoutNotifier(new LogoutNotifier() {
			@Override
			public void onSuccess() {
				GameHelper.callLuaFunction("sdkBackLogin",2,"");
			}

			@Override
			public void onFailed(String message, String trace) {
				GameHelper.callLuaFunction("sdkBackLogin",0,message);
			}
		}).setSwitchAccountNotifier(new SwitchAccountNotifier() {

			@Override
			public void onSuccess(UserInfo userInfo) {
				if (userInfo != null) {
					// Only these two channel types send state 2, the same code logout uses; for
					// all others the switch is only logged.
					if(Extend.getInstance().getChannelType()==2497 ||Extend.getInstance().getChannelType()==1778){
						GameHelper.callLuaFunction("sdkBackLogin",2,"");
					}
					Log.d(
							"======QuickSdk======",
							"切换账号成功\n\rUserID:  " + userInfo.getUID() + "\n\rUserName:  "
									+ userInfo.getUserName());
				}
			}

			@Override
			public void onFailed(String message, String trace) {
				Log.d("======QuickSdk======", "切换账号失败:" + message);
			}

			@Override
			public void onCancel() {
				Log.d("======QuickSdk======", "取消切换账号");
			}

		}).setPayNotifier(new PayNotifier() {
			@Override
			public void onSuccess(String sdkOrderID, String cpOrderID, String extrasParams) {
				// Success sends sdkOrderID#cpOrderID#extrasParams; cancel sends only the
				// cpOrderID, and failure only the message.
				GameHelper.callLuaFunction("sdkBackPay",1,sdkOrderID+"#"+cpOrderID+"#"+extrasParams);
			}

			@Override
			public void onCancel(String cpOrderID) {
				GameHelper.callLuaFunction("sdkBackPay",-1,cpOrderID);
			}

			@Override
			public void onFailed(String cpOrderID, String message, String trace) {
				GameHelper.callLuaFunction("sdkBackPay",0,message);
			}
		}).setExitNotifier(new ExitNotifier(){
			@Override
			public void onSuccess() {
				// third_act is the activity last passed to exit, finished before Lua hears the
				// result.
				if(third_act!=null){
					third_act.finish();
				}
				GameHelper.callLuaFunction("onClickBackBack",1,"");
			}

			@Override
			public void onFailed(String message, String trace) {
				if(third_act!=null){
					third_act.finish();
				}
				GameHelper.callLuaFunction("onClickBackBack",0,message);
			}
		});
	}

	/**
	 * third_act is stored even when third is false, so the exit callbacks finish whichever
	 * activity was passed in.
	 */
	public static void exit(Activity act, boolean third) {
		is_third = third;
		third_act = act;
		
		// When the SDK shows its own exit dialog, the exit starts on the activity stored by init
		// rather than on act, and a QuickLogin caller is finished at once.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity);
			if(is_third)	third_act.finish();
		} else {
			// Otherwise a local confirm dialog is built on act. Confirming starts the SDK exit on
			// act; declining reports onClickBackBack with state 0 and finishes act only when third
			// is true.
			AlertDialog dialog = new AlertDialog.Builder(act)
					.setTitle("退出").setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							Sdk.getInstance().exit(act);
						}
					}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface arg0, int arg1) {
							GameHelper.callLuaFunction("onClickBackBack",0,"");
							if(is_third)	third_act.finish();
						}
					}).create();
			dialog.show();
		}
	}	
	
}
