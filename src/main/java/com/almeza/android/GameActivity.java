/*
 * onCreate first registers the activity with ActivityManager, then gives the agent onCreate
 * followed by initialize. Every later callback reaches the agent only after the framework's own
 * handling has run.
 */
package com.almeza.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.almeza.channel.ChannelAgent;
import com.almeza.channelsdk.MainAgent;

/**
 * The launcher: creates this build's channel agent and forwards the lifecycle to it.
 */
public class GameActivity extends Activity {
	private ChannelAgent agent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityManager.setActivity(this);
		// The ChannelAgent constructor makes this object the one ChannelAgent.getInstance()
		// returns.
		agent = new MainAgent();
		agent.onCreate(savedInstanceState);
		agent.initialize();
	}

	@Override
	protected void onStart() {
		super.onStart();
		agent.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		agent.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		agent.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		agent.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		agent.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		agent.onNewIntent(intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		agent.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		// super is not called, so the back key never finishes the activity by itself; whatever
		// happens comes from the agent.
		agent.onBackPressed();
	}
}
