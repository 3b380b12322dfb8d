/*
 * YqwSdk.outQuitCallBack hands it to UCSDK610.doSdkQuit unchanged.
 */
package com.belrania.agent.othersdk;

/**
 * Told whether the player confirmed the exit.
 */
public interface ExitCallBack {
	void callback(boolean flag);
}
