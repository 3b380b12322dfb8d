/* Stand-in for the UC game SDK (an outside sign-in and billing service): see cn.uc.gamesdk.UCGameSdk. */
package cn.gundam.sdk.shell.open;

public enum UCOrientation {
	LANDSCAPE, PORTRAIT
}
