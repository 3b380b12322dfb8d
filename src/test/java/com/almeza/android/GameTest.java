package com.almeza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almeza.channel.ConfigHelper;
import com.almeza.channelsdk.MainAgent;
import com.belrania.agent.othersdk.UCSDK610;

import org.junit.Test;

public class GameTest extends Harness {

	@Test
	public void launchInitialisesAndAcceptsLogin() throws Exception {
		launch(null);
		agent.login("");
		assertEquals("gamelogin", shadowOf(activity).getNextStartedService().getStringExtra("flag"));
	}

	@Test
	public void configComesFromTheChannelSettings() throws Exception {
		launch(null);
		assertEquals("uc", agent.getChannelID());
		assertEquals("http://127.0.0.1:18090/init", agent.getInitUrl());
		assertEquals("", agent.getAgentID());
		assertEquals("", ConfigHelper.getConfig("no_such_key"));
		assertTrue(MainAgent.is_debug);
	}

	@Test
	public void relaunchBroughtToFrontIsFinished() throws Exception {
		try {
			launch(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
			assertTrue(activity.isFinishing());
			assertTrue(UCSDK610.mRepeatCreate);
		} finally {
			UCSDK610.mRepeatCreate = false;
		}
	}
}
