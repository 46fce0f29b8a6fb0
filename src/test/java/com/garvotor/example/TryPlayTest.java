package com.garvotor.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.standin.LoginRoutes;

import org.json.JSONObject;
import org.junit.Test;

/** Try play (17), quick play (15) and anonymous to registered login (18), run as a game runs them. */
public class TryPlayTest extends HostRun {
	private static final String KEY = "app_key=0123456789abcdef0123456789abcdef";

	/** What the flow of that function code answered the game with ("null" for execCallback(null)). */
	private static String answer(String out, int code) {
		String mark = "[to game] execCallback (function " + code + "): ";
		// lastIndexOf makes the final answer count when a flow answers more than once.
		int at = out.lastIndexOf(mark);
		assertTrue("no answer from " + code + ": " + out, at >= 0);
		int end = out.indexOf('\n', at);
		// When the answer is on the last line with no newline after it, end is -1 and the text
		// runs to the end of the output; for example, "...: {\"error_code\":0}" gives
		// {"error_code":0}.
		return out.substring(at + mark.length(), end < 0 ? out.length() : end).trim();
	}

	/** Plays code 17 or 15 and returns the try account the game got, checking the answer's shape. */
	private static JSONObject play(String code) throws Exception {
		String out = run(code, "insdk_version=1.0.0", KEY);
		JSONObject json = new JSONObject(answer(out, Integer.parseInt(code)));
		assertEquals(0, json.getInt("error_code"));
		assertTrue(json.getBoolean("is_try_account"));
		assertTrue(out.contains("== the host activity finished"));
		JSONObject content = json.getJSONObject("content");
		// LoginRoutes.trialQid names each new account "guest" plus its qid, so qid 500000001 must
		// come with name guest500000001.
		assertEquals("guest" + content.getString("qid"), content.getString("name"));
		return content;
	}

	@Test
	public void savedTryAccountIsReusedAndAReplacedOneIsToldExpired() throws Exception {
		String expired = StringResolver.getString(ResourceKey.try_account_is_expired);
		JSONObject first = play("17");
		JSONObject second = play("17");
		// Equal qids show that the second run got the first account back; trialQid does that only
		// for a try_id cookie it issued.
		assertEquals(first.getString("qid"), second.getString("qid"));
		// the server no longer knows the saved try id: a new account comes, and the player is told
		final String qid = first.getString("qid");
		// Once the account is out of tryAccounts, trialQid treats the saved try_id as unknown and
		// issues a fresh account with the next qid.
		LoginRoutes.tryAccounts.values().removeIf(a -> a.qid.equals(qid));
		// Quick play (15) runs after two try play (17) runs, so the replaced account is seen by
		// the other code.
		String out = run("15", "insdk_version=1.0.0", KEY);
		JSONObject third = new JSONObject(answer(out, 15)).getJSONObject("content");
		assertNotEquals(qid, third.getString("qid"));
		assertTrue(out, out.contains("--- toast\n  " + expired));
	}

	@Test
	public void failedFetchGivesErrorCode1() throws Exception {
		// While this is set, trialQid answers 503 to every request; the finally block resets it so
		// later tests get accounts again.
		LoginRoutes.trialUnavailable = true;
		try {
			JSONObject json = new JSONObject(answer(run("17", "insdk_version=1.0.0", KEY), 17));
			assertEquals(1, json.getInt("error_code"));
			assertEquals(StringResolver.getString(ResourceKey.try_play_failed), json.getString("error_msg"));
		} finally {
			LoginRoutes.trialUnavailable = false;
		}
	}

	@Test
	public void anonymousLoginRegistersThenLogsIn() throws Exception {
		// Steps are click:<label> and type:<hint>=<text>, given in the order the screens appear:
		// choose username registration, fill name and password, register, then fill the real-name
		// form and submit.
		String out = run("18", "insdk_version=1.0.0", KEY, "try_account_name=guest1", "try_account_qid=700000018",
				"click:用户名注册", "type:请输入用户名或邮箱=anon18a", "type:6-20位=secret12", "click:立即注册",
				"type:请输入真实姓名=张三", "type:请输入身份证号码=11010519491231002X", "click:提交");
		JSONObject json = new JSONObject(answer(out, 18));
		assertEquals(out, 0, json.getInt("error_code"));
		assertEquals("anon18a", json.getJSONObject("user").getString("username"));
		assertTrue(json.getJSONObject("content").has("code"));
	}

	@Test
	public void anonymousLoginNeedsTheTryAccount() throws Exception {
		String out = run("18", "insdk_version=1.0.0", KEY, "try_account_name=guest1");
		// "null" is what answer returns for execCallback(null).
		assertEquals("null", answer(out, 18));
		assertTrue(out, out.contains("--- toast\n  " + StringResolver.getString(ResourceKey.missing_try_account_name_or_id)));
		// The absence of "(request 102)" in the output shows that the flow stopped before sending
		// that request.
		assertTrue(!out.contains("(request 102)"));
	}
}
