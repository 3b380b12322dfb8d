/*
 * Wraps UCGameSdk behind static calls and relays its events to MyRemoteService by rewriting extras
 * of a caller-supplied Intent. InitLaunch registers the event receiver and starts the SDK.
 * loginSDK and paySDK store the Activity and Intent that later event handlers reuse, so those
 * handlers need one of them to have run first. submitData caches role id, name and level, which
 * paySDK sends with each order. When initSDK detects a brought-to-front launch, mRepeatCreate
 * makes the lifecycle hooks return early and keeps onDestroy from unregistering the receiver.
 */
package com.belrania.agent.othersdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import cn.gundam.sdk.shell.even.SDKEventReceiver;
import cn.gundam.sdk.shell.even.Subscribe;
import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.gundam.sdk.shell.open.OrderInfo;
import cn.gundam.sdk.shell.open.ParamInfo;
import cn.gundam.sdk.shell.open.UCOrientation;
import cn.gundam.sdk.shell.param.SDKParams;
import cn.uc.gamesdk.UCGameSdk;

import com.belrania.agent.aidl.CallBackListener;
import com.belrania.agent.aidl.MyRemoteService;
import com.belrania.agent.sdk.ChargeActivity;
import com.belrania.agent.sdk.MyApplication;
import com.belrania.agent.tools.MLog;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class UCSDK610 {

	/**
	 * Last Activity given to login, pay, quit or onDestroy; handlers start the service from it and
	 * submitData passes it to the SDK.
	 */
	private static Activity mAct = null;
	/**
	 * Intent from loginSDK or paySDK; it must carry extras, as getExtras returns null otherwise
	 * and the handlers would fail on the bundle.
	 */
	private static Intent mIntent;
	private static CallBackListener mcallback;
	/**
	 * Set by the order-created event and cleared by the next pay-exit event, which it switches to
	 * a confirmation message.
	 */
	private static boolean isCreateOrder = false;
	// UC 分配的游戏 ID
	private static String gameId = "0";
	private static SDKEventReceiver receiver = new SDKEventReceiver() {

		/**
		 * 用户信息验证成功
		 */
		@Subscribe(event = 4)
		private void onLoginSucc(final String sid) {
			// 此处发送sid给服务端进行验证
			mIntent.setClass(mAct, MyRemoteService.class);
			// Edits to this bundle reach the service only through putExtras below.
			Bundle bundle = mIntent.getExtras();
			bundle.putString("flag", "gamelogin");
			bundle.putString("sessionid", sid);
			SharedPreferences sp = MyApplication.context.getSharedPreferences(
					"user_info", Context.MODE_PRIVATE);
			String url = sp.getString("accountserver", "");
			// The stored server is concatenated directly: a stored S gives
			// "Sgameparam=othersdkloginvalid", and nothing stored gives
			// "gameparam=othersdkloginvalid".
			bundle.putString("server", url + "gameparam=othersdkloginvalid");
			mIntent.putExtras(bundle);
			mAct.startService(mIntent);
		}

		/**
		 * 用户退出支付
		 */
		@Subscribe(event = 8)
		private void onPayUserExit(final OrderInfo info) {
			MLog.log("UCSDK610", "payWayName--" + info.getPayWay());
			Bundle bundle = mIntent.getExtras();
			mIntent.setClass(mAct, MyRemoteService.class);
			// After an order was created, the existing extras are resent as "sec_confirmation";
			// otherwise a pay report with status "1" is built from the order extras.
			if(isCreateOrder){
				isCreateOrder = false;
				bundle.putString("flag", "sec_confirmation");
				mIntent.putExtras(bundle);
				mAct.startService(mIntent);
			} else{
				// putExtras merges this bundle into the Intent's extras, so these keys override
				// and the other original extras remain.
				Bundle onOrder_bundle = new Bundle();
				onOrder_bundle.putString("flag", "pay");
				onOrder_bundle.putString("msg",bundle.getString("desc"));
				onOrder_bundle.putString("sum", bundle.getString("account"));
				onOrder_bundle.putString("chargetype", "pay");
				onOrder_bundle.putString("custominfo", bundle.getString("callBackData"));
				onOrder_bundle.putString("customorderid", bundle.getString("merchantsOrder"));
				onOrder_bundle.putString("status", "1");
				mIntent.putExtras(onOrder_bundle);
				mAct.startService(mIntent);
			}
		}
		
		/**
		 * 注销
		 */
		@Subscribe(event = 13)
		private void onLogoutSucc() {
			mIntent.setClass(mAct, MyRemoteService.class);
			Bundle logoutbundle = mIntent.getExtras();
			// Logout is reported as a login with status "2" and zero ids; a failed login uses
			// status "1".
			logoutbundle.putString("flag", "login");
			logoutbundle.putString("sessionid", "0");
			logoutbundle.putString("accountid", "0");
			logoutbundle.putString("status", "2");
			logoutbundle.putString("custominfo", mIntent.getExtras().getString("callBackData"));
			mIntent.putExtras(logoutbundle);
			mAct.startService(mIntent);
		}
		
		/**
		 * 注销失败
		 */
		@Subscribe(event = 14)
		private void onLogoutFailed() {
		}

		/**
		 * 创建订单成功
		 */
		@Subscribe(event = 7)
		private void onCreateOrderSucc(final OrderInfo info) {
			MLog.log("UCSDK610", "-----onCreateOrderSucc-----");
			// Only sets the flag; the report is sent when the pay-exit event arrives.
			isCreateOrder = true;
		}

		/**
		 * 初始化成功
		 */
		@Subscribe(event = 1)
		private void onInitSucc() {
			// Code 0 marks success and 1 failure below, with true in both; mcallback must already
			// be set by InitLaunch.
			mcallback.callback(0, true);
		}

		/**
		 * 取消退出
		 */
		@Subscribe(event = 16)
		private void onExitCanceled(final String data) {
		}

		/**
		 * 游戏退出
		 */
		@Subscribe(event = 15)
		private void onExit(final String data) {
			// Unregisters the receiver unless this is a repeat activity, then finishes the
			// Activity and kills the process.
			UCSDK610.onDestroy(mAct);
			mAct.finish();
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(0);
		}

		/**
		 * 初始化失败
		 */
		@Subscribe(event = 2)
		private void onInitFailed(final String data) {
			// 初始化失败回调
			MLog.log("UCSDK", "onInitFailed----" + data);
			mcallback.callback(1, true);
		}

		/**
		 * 登录失败
		 */
		@Subscribe(event = 5)
		private void onLoginFailed(final String data) {
			MLog.log("UCSDK610", "onLoginFailed----" + data);
			mIntent.setClass(mAct, MyRemoteService.class);
			Bundle bundle = mIntent.getExtras();
			bundle.putString("flag", "login");
			bundle.putString("sessionid", "0");
			bundle.putString("accountid", "0");
			bundle.putString("status", "1");
			bundle.putString("custominfo", mIntent.getExtras().getString("callBackData"));
			mIntent.putExtras(bundle);
			mAct.startService(mIntent);
		}
	};
	/**
	 * Role cache filled by submitData and read by paySDK and the getters; until then id and name
	 * are empty and level is 1.
	 */
	private static String roleid = "";
	private static String rolename = "";
	private static String serverid = "";
	private static long rolelevel = 1l;

	// 初始化
	public static void InitLaunch(Activity activity, boolean landscape,
			CallBackListener callback) {
		// Stored before initSdk so the init success and failure handlers can report through it.
		mcallback = callback;
		ParamInfo gameParamInfo = new ParamInfo();
		// gameId must be a decimal integer string; "0" parses to 0.
		gameParamInfo.setGameId(Integer.parseInt(gameId));
		if (landscape) {
			gameParamInfo.setOrientation(UCOrientation.LANDSCAPE);
		} else {
			gameParamInfo.setOrientation(UCOrientation.PORTRAIT);
		}

		SDKParams sdkParams = new SDKParams();
		sdkParams.put("gameParams", gameParamInfo);

		sdkParams.put("debugMode", false);

		// Registered before initSdk so the init result events reach the receiver.
		UCGameSdk.defaultSdk().registerSDKEventReceiver(receiver);
		
		try {
			UCGameSdk.defaultSdk().initSdk(activity, sdkParams);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		}
	}

	// 退出
	public static void doSdkQuit(Activity activity, ExitCallBack callback) {
		// mAct is stored for the exit event handler, which finishes it.
		mAct = activity;
		try {
			UCGameSdk.defaultSdk().exit(activity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	
	public static void exit(Activity activity) {
		mAct = activity;
		try {
			UCGameSdk.defaultSdk().exit(activity, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}
	}
	
	public static String getRoleid() {
		return roleid;
	}

	public static long getRolelevel() {
		return rolelevel;
	}

	public static String getRolename() {
		return rolename;
	}

	public static void initSDK(Activity context) {
		// Reads the flags of the Intent that launched this Activity; a brought-to-front launch is
		// treated as a duplicate.
		int intentFlags = context.getIntent().getFlags();
		if ((intentFlags & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) {
			Log.i("UCSDK", "onCreate with flag FLAG_ACTIVITY_BROUGHT_TO_FRONT");
			// Nothing in this class sets it back to false, so one duplicate start mutes the hooks
			// below for the rest of the process.
			mRepeatCreate = true;
			context.finish();
			return;
		}
	}

	// 登录
	public static void loginSDK(Activity context, Intent intent) {
		// The result arrives only through the login success, failure and logout events, which
		// reuse the stored Activity and Intent.
		mAct = context;
		mIntent = intent;
		try {
			UCGameSdk.defaultSdk().login(context, null);
		} catch (AliLackActivityException e) {
			e.printStackTrace();
		} catch (AliNotInitException e) {
			e.printStackTrace();
		}

	}

	/**
	 * This hook and onNewIntent, onPause, onRestart, onResume, onStart and onStop only log when
	 * mRepeatCreate is set and otherwise do nothing.
	 */
	public static void onActivityResult(Activity context, int requestCode,
			int resultCode, Intent data) {
		if (mRepeatCreate) {
			Log.i("UCSDK", "onActivityResult is repeat activity!");
			return;
		}
	}

	public static boolean mRepeatCreate = false;

	/**
	 * A duplicate's destruction leaves the receiver registered, so the first Activity keeps
	 * getting events.
	 */
	public static void onDestroy(Activity context) {
		if (mRepeatCreate) {
			Log.i("UCSDK", "onDestroy is repeat activity!");
		} else {
			mAct = context;
			UCGameSdk.defaultSdk().unregisterSDKEventReceiver(receiver);
		}
	}

	public static void onNewIntent(Activity context, Intent intent) {
		if (mRepeatCreate) {
			Log.i("UCSDK", "onNewIntent is repeat activity!");
			return;
		}
	}

	public static void onPause(Activity context) {
		if (mRepeatCreate) {
			Log.i("UCSDK", "AppActivity:onPause is repeat activity!");
			return;
		}
	}

	public static void onRestart(Activity context) {
		if (mRepeatCreate) {
			Log.i("UCSDK", "onRestart is repeat activity!");
			return;
		}
	}

	public static void onResume(Activity context) {
		if (mRepeatCreate) {
			Log.i("onResume", "is repeat activity!");
			return;
		}
	}

	public static void onStart(Activity context) {
		if (mRepeatCreate) {
			Log.i("UCSDK", "onStart is repeat activity!");
			return;
		}
	}

	public static void onStop(Activity context) {
		if (mRepeatCreate) {
			Log.i("UCSDK", "onStop is repeat activity!");
			return;
		}
	}

	// 支付
	public static void paySDK(Activity context, Intent intent, String orderid,
			String notifyurl, String accountid, String jsondata, String sign) {
		
		// A jsondata of "0" skips the UC payment and opens ChargeActivity with the same Intent.
		if ("0".equals(jsondata)) {
			intent.setClass(context, ChargeActivity.class);
			context.startActivity(intent);
		}else{
			mAct = context;
			mIntent = intent;
			Bundle bundle = mIntent.getExtras();
			// "###.00" always prints two decimals with no forced leading zero: 6 gives "6.00" and
			// 0.5 gives ".50".
			DecimalFormat df = new DecimalFormat("###.00");
			// Parsed as a float then widened, so "6.1" is carried as about 6.0999999 before
			// rounding to "6.10".
			double amount = Float.parseFloat(bundle.getString("account"));
			// cpid and gameid are joined without a separator: order "A1", cpid "7" and gameid "9"
			// give "A1@79".
			String callbackInfo = orderid + "@" + bundle.getString("cpid")
					+ bundle.getString("gameid");
			Map<String, Object> parameters = new HashMap<String, Object>();
			parameters.put("callbackInfo", callbackInfo);
			// serverId is always "0"; role fields come from the last submitData.
			parameters.put("serverId", "0");
			parameters.put("roleId", roleid);
			parameters.put("roleName", rolename);
			parameters.put("grade", "" + rolelevel);
			parameters.put("notifyUrl", notifyurl);
			parameters.put("amount", df.format(amount));
			parameters.put("cpOrderId", orderid);
			parameters.put("accountId", accountid);
			parameters.put("signType", "MD5");
			SDKParams sdkParams = new SDKParams();
			sdkParams.putAll(parameters);
			// Added after parameters, so "sign" is the only key not in parameters.
			sdkParams.put("sign", sign);

			try {
				// Any exception is printed and swallowed, so the caller sees no failure.
				UCGameSdk.defaultSdk().pay(context, sdkParams);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	// 提交游戏数据 {"playerId":"0","serverId":"0","serverName":"服务器信息",
	// "playerName":"角色名","playerLevel":"9","sceneValue":"5"}
	public static void submitData(String submitbuffer) {
		long roleCreateTime = -1l;
		String sceneValue = null;
		System.out.println("-----------submitData-----------begin--------------");
		SDKParams sdkParams = null;
		try {
			// A missing key throws JSONException, caught below; role fields assigned before the
			// failing key keep their new values.
			JSONObject jsonObject = new JSONObject(submitbuffer);
			roleid = jsonObject.getString("playerId");
			serverid = jsonObject.getString("serverId");
			String servername = jsonObject.getString("serverName");
			rolename = jsonObject.getString("playerName");
			// A non-numeric playerLevel throws NumberFormatException out of this method, since
			// only JSONException is caught here.
			rolelevel = Long.parseLong(jsonObject.getString("playerLevel"));
			sdkParams = new SDKParams();
			sdkParams.put("roleId", roleid);
			sdkParams.put("roleName", rolename);
			sdkParams.put("roleLevel", rolelevel);
			sdkParams.put("zoneId", serverid);
			sdkParams.put("zoneName",servername);
			try {
				// If roleCTime is missing or non-numeric it stays -1 and is still sent.
				roleCreateTime = Long.parseLong(jsonObject
						.getString("roleCTime"));
			} catch (NumberFormatException e) {
				e.printStackTrace();
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// If sceneValue is missing, sdkParams is already built and sceneValue stays null,
			// which the check below accepts.
			sceneValue = jsonObject.getString("sceneValue");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Submits only when the five role fields parsed and sceneValue is absent or "0", "1" or
		// "2"; the header example's "5" is not sent.
		if(sdkParams != null && (sceneValue == null || "0".equals(sceneValue) || "1".equals(sceneValue) || "2".equals(sceneValue))){
			sdkParams.put("roleCTime", roleCreateTime);
			try {
				UCGameSdk.defaultSdk().submitRoleData(mAct, sdkParams);
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (AliNotInitException e) {
				e.printStackTrace();
			} catch (AliLackActivityException e) {
				e.printStackTrace();
			}
			System.out.println("-----------submitData-----------end--------------");
		}
	}

}
