/*
 * YqwSdk.outInitLaunch hands it to UCSDK610.InitLaunch unchanged.
 */
package com.belrania.agent.aidl;

/**
 * Reports the UC init result: the code, and whether exit shows the quit box.
 */
public interface CallBackListener {
	void callback(int code, boolean flag);
}
