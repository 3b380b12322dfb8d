/*
 * launch builds GameActivity through setup() and takes the MainAgent it created. It starts the
 * account server once on the port of account_server. It then wraps the agent's SdkCallBack in a
 * proxy and sets a listener, so both feed one queue. Tests drive the agent, fetch the services it
 * started with started(), run them with serve() and read results with next().
 */
package com.almeza.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import accountserver.AccountServer;

import android.content.Intent;

import com.almeza.channel.ChannelAgent;
import com.almeza.channel.ConfigHelper;
import com.almeza.channelsdk.MainAgent;
import com.belrania.agent.aidl.MyRemoteService;
import com.belrania.agent.aidl.SdkCallBack;
import com.belrania.agent.aidl.YqwSdk;

import java.lang.reflect.Proxy;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Launches the game under Robolectric with the account server stand-in running, and records, in
 * order, what the SDK reports to MainAgent ("loginback", "payback" with their arguments) and what
 * reaches the game ("onLogin" with its data, "onLogout").
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Harness {
	/**
	 * Static, so one server on one port serves every test; binding that port a second time would
	 * throw.
	 */
	protected static AccountServer server;
	/**
	 * A blocking queue, because MyRemoteService reports from its own thread while the test thread
	 * waits.
	 */
	protected final BlockingQueue<List<String>> reports = new LinkedBlockingQueue<>();
	protected GameActivity activity;
	protected MainAgent agent;

	protected void launch(Intent intent) throws Exception {
		activity = Robolectric.buildActivity(GameActivity.class, intent).setup().get();
		// GameActivity.onCreate built a MainAgent, and the ChannelAgent constructor made it the
		// instance.
		agent = (MainAgent) ChannelAgent.getInstance();
		if (server == null) {
			server = new AccountServer(URI.create(ConfigHelper.getConfig("account_server")).getPort());
		}
		// Set after setup(), so it replaces whatever SdkCallBack was in place. Every call is
		// recorded first and then passed to agent.callback, so the agent still receives each
		// result.
		YqwSdk.getInstance(activity).callBack((SdkCallBack) Proxy.newProxyInstance(
				SdkCallBack.class.getClassLoader(), new Class<?>[] {SdkCallBack.class}, (proxy, method, args) -> {
					record(method.getName(), args);
					return method.invoke(agent.callback, args);
				}), "");
		agent.setEventListener(new ChannelAgent.EventListener() {
			@Override
			public void onLogin(String loginData) {
				record("onLogin", loginData);
			}

			@Override
			public void onLogout() {
				record("onLogout");
			}
		});
	}

	/**
	 * Each argument goes through String.valueOf, so a null argument is recorded as "null".
	 */
	private void record(String name, Object... args) {
		List<String> report = new ArrayList<>(Arrays.asList(name));
		for (Object arg : args) {
			report.add(String.valueOf(arg));
		}
		reports.add(report);
	}

	/** A pay order's userInfo as the game sends it. */
	protected static final String ORDER = "{\"ProductName\":\"Gems\",\"ProductDesc\":\"60 gems\","
			+ "\"RoleID\":\"r1\",\"RoleName\":\"Hero\",\"Ratio\":\"10\"}";

	/** A role report as the game sends it, with its ten keys. */
	protected static final String ROLE = "{\"RoleID\":\"r1\",\"RoleLevel\":\"12\",\"RoleName\":\"Hero\","
			+ "\"ZoneID\":\"z1\",\"ZoneName\":\"Zone 1\",\"VIP\":\"3\",\"GuildName\":\"Guild\","
			+ "\"CreateTime\":\"1700000000\",\"Diamond\":\"50\",\"Currency\":\"900\"}";

	/** The next report, waiting up to five seconds for it. */
	protected List<String> next() throws InterruptedException {
		List<String> report = reports.poll(5, TimeUnit.SECONDS);
		assertNotNull("no report", report);
		return report;
	}

	/** The next Intent with which the app started a service. */
	protected Intent started() {
		Intent intent = shadowOf(activity).getNextStartedService();
		assertNotNull("no service started", intent);
		return intent;
	}

	/** Does the system's part: runs a started service's Intent through MyRemoteService. */
	protected void serve(Intent intent) {
		// startCommand(0, 1) calls onStartCommand with no flags and start id 1. That spawns the
		// worker thread and returns at once, so the report arrives later.
		Robolectric.buildService(MyRemoteService.class, intent).create().startCommand(0, 1);
	}

	/** Logs in as the game does and returns the login data that reached the game. */
	protected JSONObject login() throws Exception {
		agent.login("");
		serve(started());
		// Index 3 of a loginback report is its code; "0" means the account server accepted the
		// session.
		assertEquals("0", next().get(3));
		List<String> event = next();
		assertEquals("onLogin", event.get(0));
		return new JSONObject(event.get(1));
	}
}
