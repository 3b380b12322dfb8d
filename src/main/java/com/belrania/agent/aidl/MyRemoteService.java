/*
 * onStartCommand hands the Intent's extras to a new thread. That thread picks a branch by the
 * "flag" extra, reports through the static YqwSdk.sdkCallBack and then stops that start. Only
 * "gamelogin" touches the network, asking the account server named in "server" about the session.
 */
package com.belrania.agent.aidl;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import com.belrania.agent.tools.MLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;

import org.json.JSONObject;

/**
 * Carries out, off the main thread, the requests that UCSDK610 starts, and reports each result
 * to YqwSdk's SdkCallBack.
 */
public class MyRemoteService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, final int startId) {
		final Bundle extras = intent.getExtras();
		new Thread(new Runnable() {
			@Override
			public void run() {
				handle(extras);
				// Stops the service only if no later start has arrived, so concurrent requests
				// each get to finish.
				stopSelf(startId);
			}
		}).start();
		return START_NOT_STICKY;
	}

	private void handle(Bundle extras) {
		String flag = extras.getString("flag");
		MLog.log("MyRemoteService", "flag--" + flag);
		if ("gamelogin".equals(flag)) {
			String sid = extras.getString("sessionid");
			// These defaults report a failed login ("1", empty uid and token) when the request or
			// parsing throws, so the game always gets a loginback.
			String status = "1";
			String uid = "";
			String token = "";
			try (BufferedReader in = new BufferedReader(new InputStreamReader(
					new URL(extras.getString("server") + "&sessionid=" + sid).openStream(), "UTF-8"))) {
				JSONObject answer = new JSONObject(in.readLine());
				status = answer.getString("status");
				// optString gives "" for a missing key: a {"status":"1"} reply becomes
				// loginback("", "", "1", sid).
				uid = answer.optString("uid");
				token = answer.optString("token");
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Only an accepted session updates YqwSdk.uid, which later pay requests and payback
			// reports carry.
			if ("0".equals(status)) {
				YqwSdk.uid = uid;
			}
			YqwSdk.sdkCallBack.loginback(token, uid, status, sid);
		} else if ("login".equals(flag)) {
			YqwSdk.sdkCallBack.loginback("", extras.getString("accountid"), extras.getString("status"),
					extras.getString("sessionid"));
		} else if ("pay".equals(flag)) {
			YqwSdk.sdkCallBack.payback(YqwSdk.uid, extras.getString("status"), extras.getString("customorderid"),
					extras.getString("sum"), extras.getString("msg"), "");
		} else if ("sec_confirmation".equals(flag)) {
			YqwSdk.sdkCallBack.payback(YqwSdk.uid, "0", extras.getString("merchantsOrder"),
					extras.getString("account"), extras.getString("desc"), "");
		}
	}
}
