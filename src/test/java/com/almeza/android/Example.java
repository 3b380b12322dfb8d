package com.almeza.android;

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
	}
}
