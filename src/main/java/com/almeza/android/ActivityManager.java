/*
 * GameActivity.onCreate fills this static slot and ConfigHelper reads assets through it; it stays
 * null before launch.
 */
package com.almeza.android;

import android.app.Activity;

/**
 * Holds the game's current Activity for the channel agent.
 */
public class ActivityManager {
	private static Activity mActivity;

	public static Activity getActivity() {
		return mActivity;
	}

	public static void setActivity(Activity activity) {
		mActivity = activity;
	}
}
