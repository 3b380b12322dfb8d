/*
 * Reached via YqwSdk.sdkCallBack: initback from YqwSdk.init, loginback and payback from
 * MyRemoteService's worker thread and from ChargeActivity.
 */
package com.belrania.agent.aidl;

/**
 * The SDK's results, reported to the game's agent.
 */
public interface SdkCallBack {
	void initback(String status);

	void loginback(String token, String uid, String code, String sid);

	void payback(String uid, String resultCode, String orderNum, String amount, String resultNote, String sid);

	void queryback(String data, String resultNote, String resultCode, String uid);
}
