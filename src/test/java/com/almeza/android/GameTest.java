package com.almeza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.almeza.channel.ConfigHelper;
import com.almeza.channelsdk.MainAgent;
import com.belrania.agent.othersdk.UCSDK610;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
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
	public void loginReachesTheGameWithWhatTheServerGave() throws Exception {
		launch(null);
		JSONObject data = login();
		JSONObject given = new JSONObject(server.lastAnswer);
		assertEquals(given.getString("uid"), data.getString("uid"));
		assertEquals(given.getString("token"), data.getString("token"));
	}

	@Test
	public void rejectedSessionFailsLoginWithoutEvent() throws Exception {
		launch(null);
		agent.login("");
		serve(started().putExtra("sessionid", "forged"));
		assertEquals(Arrays.asList("loginback", "", "", "1", "forged"), next());
		assertNull(reports.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void beforeInitLoginAndBackDoNothing() throws Exception {
		launch(null);
		MainAgent fresh = new MainAgent();
		fresh.onCreate(null);
		fresh.login("");
		fresh.onBackPressed();
		assertNull(shadowOf(activity).getNextStartedService());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void logoutReachesTheGame() throws Exception {
		launch(null);
		login();
		agent.logout("");
		serve(started());
		assertEquals(Arrays.asList("loginback", "", "0", "2", "0"), next());
		assertEquals(Arrays.asList("onLogout"), next());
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
