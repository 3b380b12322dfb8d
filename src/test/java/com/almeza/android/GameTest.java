/*
 * Each test launches through Harness, drives MainAgent as the game would, serves what it starts
 * and checks the reports in arrival order. Tests that change a static flag reset it in finally.
 */
package com.almeza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.uc.gamesdk.UCGameSdk;

import com.almeza.channel.ConfigHelper;
import com.almeza.channelsdk.MainAgent;
import com.belrania.agent.aidl.YqwSdk;
import com.belrania.agent.othersdk.UCSDK610;
import com.belrania.agent.sdk.ChargeActivity;

import java.security.Permission;
import java.util.Arrays;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

public class GameTest extends Harness {

	@Test
	public void launchInitialisesAndAcceptsLogin() throws Exception {
		launch(null);
		agent.login("");
		// Login only starts a service with flag "gamelogin"; it is not served here.
		assertEquals("gamelogin", started().getStringExtra("flag"));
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
		// lastAnswer is the account server's reply to this login's session check, so uid and token
		// must arrive unchanged.
		JSONObject given = new JSONObject(server.lastAnswer);
		assertEquals(given.getString("uid"), data.getString("uid"));
		assertEquals(given.getString("token"), data.getString("token"));
	}

	@Test
	public void rejectedSessionFailsLoginWithoutEvent() throws Exception {
		launch(null);
		agent.login("");
		// A replaced session id is rejected: the report has status "1" with empty token and uid,
		// and no onLogin follows within a second.
		serve(started().putExtra("sessionid", "forged"));
		assertEquals(Arrays.asList("loginback", "", "", "1", "forged"), next());
		assertNull(reports.poll(1, TimeUnit.SECONDS));
	}

	@Test
	public void beforeInitLoginAndBackDoNothing() throws Exception {
		launch(null);
		// Constructing it also makes it ChannelAgent.getInstance(). Without initialize, login must
		// start no service and back must not finish the activity.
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
		// Logout comes back as a loginback with uid "0", code "2" and sid "0", followed by
		// onLogout.
		assertEquals(Arrays.asList("loginback", "", "0", "2", "0"), next());
		assertEquals(Arrays.asList("onLogout"), next());
	}

	@Test
	public void unpaidOrderReportsFailure() throws Exception {
		launch(null);
		String uid = login().getString("uid");
		agent.pay(ORDER, "order-1", "", 6);
		// An amount of 6 reaches UCGameSdk as "6.00" with the logged-in uid as accountId, while
		// payback reports "6.0".
		assertEquals("6.00", UCGameSdk.defaultSdk().payParams.get("amount"));
		assertEquals(uid, UCGameSdk.defaultSdk().payParams.get("accountId"));
		serve(started());
		assertEquals(Arrays.asList("payback", uid, "1", "order-1", "6.0", "Gems", ""), next());
	}

	@Test
	public void paidOrderIsConfirmed() throws Exception {
		launch(null);
		String uid = login().getString("uid");
		// Reset in finally so a failing pay cannot leave later payments marked paid.
		UCGameSdk.defaultSdk().setPaid(true);
		try {
			agent.pay(ORDER, "order-2", "", 6);
		} finally {
			UCGameSdk.defaultSdk().setPaid(false);
		}
		serve(started());
		assertEquals(Arrays.asList("payback", uid, "0", "order-2", "6.0", "Gems", ""), next());
	}

	@Test
	public void orderWithoutIntegerRatioSendsNothing() throws Exception {
		launch(null);
		// A renamed Ratio key or a non-numeric ratio must stop pay before any service starts.
		agent.pay(ORDER.replace("\"Ratio\"", "\"Rate\""), "order-3", "", 6);
		agent.pay(ORDER.replace("\"10\"", "\"ten\""), "order-4", "", 6);
		assertNull(shadowOf(activity).getNextStartedService());
	}

	@Test
	public void chargePageShowsOrderAndLeavingReportsUnpaid() throws Exception {
		launch(null);
		Intent order = new Intent().putExtra("desc", "Gems").putExtra("account", "6.0").putExtra("merchantsOrder", "order-5");
		// Calling paySDK directly starts the charge page, whose recorded Intent Robolectric then
		// builds into a ChargeActivity.
		UCSDK610.paySDK(activity, order, "order-5", "", "", "0", "");
		ChargeActivity charge = Robolectric.buildActivity(ChargeActivity.class,
				shadowOf(activity).getNextStartedActivity()).setup().get();
		ViewGroup content = charge.findViewById(android.R.id.content);
		assertEquals("Gems\n6.0", ((TextView) content.getChildAt(0)).getText().toString());
		charge.onBackPressed();
		// No login runs here, so the expected uid is read from YqwSdk.uid rather than written out.
		assertEquals(Arrays.asList("payback", YqwSdk.uid, "1", "order-5", "6.0", "Gems", ""), next());
	}

	@Test
	public void roleReportArrivesAtTheSdk() throws Exception {
		launch(null);
		login();
		// Cleared first, since the singleton keeps the last submitted data.
		UCGameSdk.defaultSdk().roleData = null;
		agent.reportCreateRole(ROLE);
		// Six of the ten keys reach the SDK, with level and creation time as Long.
		assertEquals(Map.of("roleId", "r1", "roleName", "Hero", "roleLevel", 12L, "zoneId", "z1",
				"zoneName", "Zone 1", "roleCTime", 1700000000L), UCGameSdk.defaultSdk().roleData);
	}

	@Test
	public void roleReportMissingAKeySubmitsNothing() throws Exception {
		launch(null);
		login();
		UCGameSdk.defaultSdk().roleData = null;
		// VIP is not among the submitted keys, yet renaming it stops the submission.
		agent.reportLevelUp(ROLE.replace("\"VIP\"", "\"Vip\""));
		assertNull(UCGameSdk.defaultSdk().roleData);
	}

	@Test
	public void exitFinishesAndEndsTheProcess() throws Exception {
		launch(null);
		// System.exit becomes a SecurityException carrying its status; checkPermission allows
		// everything else, including removing this manager in finally.
		System.setSecurityManager(new SecurityManager() {
			@Override
			public void checkPermission(Permission permission) {
			}

			@Override
			public void checkExit(int status) {
				throw new SecurityException("exit " + status);
			}
		});
		try {
			agent.onExit();
			fail("the process did not end");
		} catch (SecurityException e) {
			assertEquals("exit 0", e.getMessage());
		} finally {
			System.setSecurityManager(null);
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void relaunchBroughtToFrontIsFinished() throws Exception {
		try {
			// A launch with FLAG_ACTIVITY_BROUGHT_TO_FRONT counts as a repeated create, so the
			// activity finishes at once.
			launch(new Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT));
			assertTrue(activity.isFinishing());
			assertTrue(UCSDK610.mRepeatCreate);
		} finally {
			UCSDK610.mRepeatCreate = false;
		}
	}
}
