/*
 * Drives the example host through HostRun.run and checks its printed output. A function code
 * passes when the output shows a saved screen or an answer to the game, and holds no "Exception"
 * anywhere. An execute job passes when it prints an onFinished answer.
 */
package com.garvotor.example;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Every function code opens its first screen in the example host; every execute job answers. */
public class StartTest extends HostRun {
	private static final String EXTRAS = "insdk_version=1.0.0 app_key=0123456789abcdef0123456789abcdef access_token=t1 private_key=p1";

	private static void assertOpens(String code, String... extras) throws Exception {
		// One command line is joined and split on spaces, so no value may hold a space; for
		// example, "2" with "screen_orientation=true" becomes the code, then the four EXTRAS
		// pairs, then that pair.
		String[] args = (code + " " + EXTRAS + (extras.length > 0 ? " " + String.join(" ", extras) : "")).split(" ");
		String out = run(args);
		assertTrue(code + " opened no screen", out.contains("--- screen saved") || out.contains("[to game]"));
		// This matches any printed text holding "Exception", including one that the flow caught
		// and logged.
		assertTrue(code + " failed: " + out, !out.contains("Exception"));
	}

	@Test
	public void everyFunctionCodeOpens() throws Exception {
		for (String code : new String[] {"1", "14", "16", "3", "6", "8", "9", "10", "15", "17"}) {
			assertOpens(code);
		}
		assertOpens("2", "screen_orientation=true");
		assertOpens("2", "screen_orientation=false");
		// Code 18 gets both try account values, since TryPlayTest shows it stops with a toast when
		// the qid is absent.
		assertOpens("18", "try_account_name=t1", "try_account_qid=9");
	}

	@Test
	public void everyExecuteJobAnswers() throws Exception {
		for (String id : new String[] {"11", "12", "13"}) {
			assertTrue(id, run("execute", id, "access_token=t1").contains("[to game] onFinished: {"));
		}
	}
}
