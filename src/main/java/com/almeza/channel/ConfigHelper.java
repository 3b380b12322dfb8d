/*
 * Loads the file on first use and caches it; a missing key or a failed load yields "" rather than
 * null.
 */
package com.almeza.channel;

import com.almeza.android.ActivityManager;

import java.io.InputStream;
import java.util.Properties;

/**
 * Reads the channel settings from assets/channel.properties.
 */
public class ConfigHelper {
	private static Properties config;

	public static String getConfig(String key) {
		if (config == null) {
			// Needs ActivityManager's activity; after a failure config stays null, so the next
			// call tries the load again.
			try (InputStream in = ActivityManager.getActivity().getAssets().open("channel.properties")) {
				Properties loaded = new Properties();
				loaded.load(in);
				config = loaded;
			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		}
		return config.getProperty(key, "");
	}

	public static String getChannelID() {
		return getConfig("channel_id");
	}

	public static String getChannelInitUrl() {
		return getConfig("channel_init_url");
	}
}
