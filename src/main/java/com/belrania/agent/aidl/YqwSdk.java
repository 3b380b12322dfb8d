/*
 * A lazily built singleton whose static sdkCallBack and uid are shared with MyRemoteService and
 * ChargeActivity, which report without an instance. callBack must come before init, since init
 * reports initback("0") at once. init also stores the cpid and gameid that every request Intent
 * carries. Login and pay go to UCSDK610 with such an Intent, and the out* lifecycle methods pass
 * straight through to it.
 */
package com.belrania.agent.aidl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.gundam.sdk.shell.exception.AliLackActivityException;
import cn.gundam.sdk.shell.exception.AliNotInitException;
import cn.uc.gamesdk.UCGameSdk;

import com.almeza.channel.ConfigHelper;
import com.belrania.agent.othersdk.ExitCallBack;
import com.belrania.agent.othersdk.UCSDK610;
import com.belrania.agent.sdk.MyApplication;
import com.belrania.agent.tools.MLog;

import java.math.BigInteger;
import java.security.MessageDigest;

import org.json.JSONObject;

/**
 * The aggregator SDK's entry point: drives the UC SDK through UCSDK610. Results reach the one
 * SdkCallBack given to callBack, from MyRemoteService and ChargeActivity.
 */
public class YqwSdk {
	private static YqwSdk instance;
	/**
	 * Static so the service and the charge page can report; each callBack call replaces it.
	 */
	public static SdkCallBack sdkCallBack;
	/** The uid that the account server gave the last accepted login; "" before it. */
	public static String uid = "";
	private String cpid;
	private String gameid;

	public static synchronized YqwSdk getInstance(Activity act) {
		if (instance == null) {
			instance = new YqwSdk();
		}
		return instance;
	}

	public void setDebug(boolean debug) {
		MLog.debug = debug;
	}

	public void outInitLaunch(Activity act, boolean landscape, CallBackListener listener) {
		UCSDK610.InitLaunch(act, landscape, listener);
	}

	public void callBack(SdkCallBack callBack, String gkid) {
		sdkCallBack = callBack;
	}

	public void init(String cpid, String gameid, String gkid, String gamename) {
		this.cpid = cpid;
		this.gameid = gameid;
		// Writes the account server URL from channel.properties into "user_info" with a blocking
		// commit before reporting; MyApplication.context must already be set.
		MyApplication.context.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit()
				.putString("accountserver", ConfigHelper.getConfig("account_server")).commit();
		sdkCallBack.initback("0");
	}

	/**
	 * cpid and gameid are null here if init has not run.
	 */
	private Intent request(String callBackData) {
		Intent intent = new Intent();
		intent.putExtra("callBackData", callBackData);
		intent.putExtra("cpid", cpid);
		intent.putExtra("gameid", gameid);
		return intent;
	}

	public void login(Activity act, String callBackData, String gkid) {
		UCSDK610.loginSDK(act, request(callBackData));
	}

	public void outLogout(Activity act) {
		try {
			UCGameSdk.defaultSdk().logout(act, null);
		} catch (AliLackActivityException | AliNotInitException e) {
			e.printStackTrace();
		}
	}

	public void pay(Activity act, String orderId, String notifyUrl, String amount, String productName,
			String callBackData, String gkid) {
		Intent intent = request(callBackData);
		// The extra names account, desc and merchantsOrder are the ones ChargeActivity and the
		// sec_confirmation branch of MyRemoteService read back.
		intent.putExtra("account", amount);
		intent.putExtra("desc", productName);
		intent.putExtra("merchantsOrder", orderId);
		try {
			String jsondata = new JSONObject().put("orderId", orderId).put("amount", amount)
					.put("productName", productName).put("notifyUrl", notifyUrl).toString();
			// The sign is the MD5 of jsondata's UTF-8 bytes as 32 lowercase hex digits. Signum 1
			// keeps the digest positive, and %032x restores the leading zeros BigInteger drops, so
			// a digest starting 0x0f prints "0f…" rather than "f…".
			byte[] md5 = MessageDigest.getInstance("MD5").digest(jsondata.getBytes("UTF-8"));
			String sign = String.format("%032x", new BigInteger(1, md5));
			// uid is whatever the last accepted login stored, "" before any; if building the JSON
			// or the digest throws, nothing reaches UCSDK610.
			UCSDK610.paySDK(act, intent, orderId, notifyUrl, uid, jsondata, sign);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void outQuitCallBack(Activity act, ExitCallBack callBack) {
		UCSDK610.doSdkQuit(act, callBack);
	}

	public void outInGame(String roleData) {
		UCSDK610.submitData(roleData);
	}

	public void outOnCreate(Activity act) {
		UCSDK610.initSDK(act);
	}

	public void outOnStart(Activity act) {
		UCSDK610.onStart(act);
	}

	public void outOnResume(Activity act) {
		UCSDK610.onResume(act);
	}

	public void outOnPause(Activity act) {
		UCSDK610.onPause(act);
	}

	public void outOnStop(Activity act) {
		UCSDK610.onStop(act);
	}

	public void outDestroy(Activity act) {
		UCSDK610.onDestroy(act);
	}

	public void outNewIntent(Activity act, Intent intent) {
		UCSDK610.onNewIntent(act, intent);
	}

	public void outActivityResult(Activity act, int requestCode, int resultCode, Intent data) {
		UCSDK610.onActivityResult(act, requestCode, resultCode, data);
	}
}
