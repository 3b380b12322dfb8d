/*
 * Filled in onCreate, ahead of any activity or service, so YqwSdk.init can open SharedPreferences.
 */
package com.belrania.agent.sdk;

import android.app.Application;
import android.content.Context;

/**
 * Keeps the application Context for the SDK's static parts.
 */
public class MyApplication extends Application {
	public static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = this;
	}
}
