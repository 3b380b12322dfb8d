/*
 * Subclasses supply the ids, reports, login, pay and exit, while the lifecycle hooks default to
 * doing nothing, so a subclass overrides only those its SDK needs. The protected constructor
 * publishes each new agent as the static instance. The trigger methods are how a subclass passes
 * login and logout on to the game's listener.
 */
package com.almeza.channel;

import android.content.Intent;
import android.os.Bundle;

/**
 * The game's view of a channel SDK. The game reaches the agent through getInstance() and hears
 * login and logout through the one EventListener it sets.
 */
public abstract class ChannelAgent {

	/** Receives the channel's login and logout events in the game. */
	public interface EventListener {
		void onLogin(String loginData);

		void onLogout();
	}

	/**
	 * The most recently constructed agent; building a second one replaces the first for every
	 * getInstance caller.
	 */
	private static ChannelAgent instance;
	private EventListener listener;

	protected ChannelAgent() {
		// This runs before the subclass constructor body, so the instance is published before it
		// is fully built.
		instance = this;
	}

	public static ChannelAgent getInstance() {
		return instance;
	}

	public void setEventListener(EventListener listener) {
		this.listener = listener;
	}

	protected void triggerLoginEvent(String loginData) {
		// With no listener set the event is dropped, not kept for a later listener.
		if (listener != null) {
			listener.onLogin(loginData);
		}
	}

	protected void triggerLogoutEvent() {
		if (listener != null) {
			listener.onLogout();
		}
	}

	public abstract String getChannelID();

	public abstract String getInitUrl();

	public abstract String getAgentID();

	public abstract void initialize();

	public abstract void commonUToS(String url, String key, String value);

	public abstract void extrascallback(String ext, String note);

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onStart() {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	public void onNewIntent(Intent intent) {
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public abstract void reportEnterZone(String roleInfo);

	public abstract void reportCreateRole(String roleInfo);

	public abstract void reportLoginRole(String roleInfo);

	public abstract void reportLogoutRole(String roleInfo);

	public abstract void reportLevelUp(String roleInfo);

	public abstract void login(String loginParams);

	public abstract void logout(String loginParams);

	public abstract void pay(String userInfo, String orderID, String charType, double amount);

	public abstract void onExit();

	public abstract void onBackPressed();
}
