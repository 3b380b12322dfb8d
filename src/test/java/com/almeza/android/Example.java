/*
 * Runs launch, login, a role report, an unpaid order and logout once, printing Harness's reports
 * instead of asserting them.
 */
package com.almeza.android;

import cn.uc.gamesdk.UCGameSdk;

import org.junit.Test;

/**
 * The start: launches GameActivity under Robolectric and does the game's part, printing what
 * comes back. Run with: mvn test -Dtest=Example
 */
public class Example extends Harness {

	@Test
	public void run() throws Exception {
		launch(null);
		System.out.println("Example: SDK initialised, channel " + agent.getChannelID());
		System.out.println("Example: logged in, the game got " + login());
		agent.reportCreateRole(ROLE);
		System.out.println("Example: role created, the SDK received " + UCGameSdk.defaultSdk().roleData);
		agent.pay(ORDER, "order-1", "", 6);
		// The pay request runs only once served, and its report comes from the service's thread,
		// so next() waits for it.
		serve(started());
		System.out.println("Example: order-1 (the UC stand-in leaves it unpaid) gave " + next());
		agent.logout("");
		serve(started());
		// Logout yields two reports in turn: its loginback, then the game's onLogout.
		System.out.println("Example: logout reported " + next() + ", the game got " + next());
	}
}
