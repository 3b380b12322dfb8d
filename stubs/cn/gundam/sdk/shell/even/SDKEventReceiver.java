/* Stand-in for the UC game SDK (an outside sign-in and billing service): see cn.uc.gamesdk.UCGameSdk. */
package cn.gundam.sdk.shell.even;

/** Its @Subscribe methods receive the SDK's events by number. */
public abstract class SDKEventReceiver {
}
