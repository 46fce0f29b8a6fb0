package com.garvotor.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvotor.outsdk.DeviceIdGenerator;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.standin.LoginRoutes;
import com.garvotor.standin.RegisterRoutes;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/** Account login (function codes 1, 14, 16), run as a game runs it. */
public class LoginTest extends HostRun {
	private static final String KEY = "1234567890abcdef1234567890abcdef";

	private static String text(ResourceKey key) {
		return StringResolver.getString(key);
	}

	/** Launcher arguments: start code, the extras, then typing the name and password (when given) and the actions. */
	private static String[] args(String code, String name, String password, String... actions) {
		List<String> args = new ArrayList<String>(Arrays.asList(code, "insdk_version=1.0.0", "app_key=" + KEY, "private_key=p1"));
		if (name != null) {
			args.add("type:" + text(ResourceKey.pay_login_user_name_hint_tip) + "=" + name);
			args.add("type:" + text(ResourceKey.pay_login_user_pwd_hint_tip) + "=" + password);
		}
		args.addAll(Arrays.asList(actions));
		return args.toArray(new String[0]);
	}

	private static String login() {
		return "click:" + text(ResourceKey.pay_login_txt);
	}

	/** The SDK keeps its saved accounts for the process: each test starts with none. */
	@Before
	public void forgetSavedAccounts() {
		PreferencesHelper.setMemoryUsername(RuntimeEnvironment.getApplication(), null);
		PreferencesHelper.setMemoryPassword(RuntimeEnvironment.getApplication(), null);
	}

	private static void account(String name, String password) {
		server.accounts.put(name, DeviceIdGenerator.encode(password));
	}

	@Test
	public void goodLoginAnswersWithCodeAndStateThenShowsTheNotice() throws Exception {
		account("lg_good", "secret12");
		LoginRoutes.putNotice(KEY, "n1", "Notice title", "Notice body");
		try {
			String out = run(args("1", "lg_good", "secret12", login(), "click:" + text(ResourceKey.confirm)));
			String mark = "[to game] execCallback (function 1): ";
			int at = out.indexOf(mark);
			assertTrue(out, at >= 0);
			JSONObject answer = new JSONObject(out.substring(at + mark.length(), out.indexOf('\n', at)));
			assertEquals(0, answer.getInt("error_code"));
			String code = answer.getJSONObject("content").getString("code");
			assertEquals(LoginRoutes.qidOf("lg_good"), LoginRoutes.authCodes.get(code));
			assertEquals("test_state111", answer.getJSONObject("content").getString("state"));
			// after the answer: the welcome toast and the notice, which the tap dismissed
			String after = out.substring(at);
			assertTrue(after, after.contains("lg_good") && after.contains("Notice body"));
			assertFalse(after, after.substring(after.indexOf("click:")).contains("Notice body"));
		} finally {
			LoginRoutes.putNotice(KEY, null, null, null);
		}
	}

	@Test
	public void formErrorsStayOnTheFormAndCaptchaFollowsTheCountedFailures() throws Exception {
		account("lg_wrong", "secret12");
		String error = text(ResourceKey.pay_login_name_or_pwd_error);
		// a password typed and then cleared is an empty one
		String out = run(args("1", "lg_wrong", "x", "type:" + text(ResourceKey.pay_login_user_pwd_hint_tip) + "=", login()));
		assertTrue(out, out.contains(text(ResourceKey.pay_username_or_password_null)));
		out = run(args("1", "lg_wrong", "nottheone", login(), login(), login()));
		assertFalse(out, out.contains("[to game] execCallback"));
		assertEquals(out, 4, out.split(error, -1).length); // shown after each of the three presses
		assertFalse(out, out.contains(text(ResourceKey.pay_security_code_hint_tip)));
		// the counted failures reached: the server wants a captcha, the form shows it and sends it next
		Set<String> before = new HashSet<String>(RegisterRoutes.captchas.keySet());
		int answers = HostActivity.CALLBACKS.size();
		Launcher.Session session = new Launcher.Session();
		try {
			session.play(Arrays.asList(args("1", "lg_wrong", "secret12", login())));
			assertEquals(answers, HostActivity.CALLBACKS.size());
			Set<String> issued = new HashSet<String>(RegisterRoutes.captchas.keySet());
			issued.removeAll(before);
			assertEquals(1, issued.size());
			session.act("type:" + text(ResourceKey.pay_security_code_hint_tip) + "=" + RegisterRoutes.captchas.get(issued.iterator().next()));
			session.act(login());
			session.follow();
		} finally {
			session.close();
		}
		String last = HostActivity.CALLBACKS.get(HostActivity.CALLBACKS.size() - 1);
		assertEquals(0, new JSONObject(last).getInt("error_code"));
	}

	@Test
	public void savedAccountsCode14And16() throws Exception {
		// a stored password value shorter than the 10 characters the field shows is filled as it is
		PreferencesHelper.setMemoryUsername(RuntimeEnvironment.getApplication(), "lg_short");
		PreferencesHelper.setMemoryPassword(RuntimeEnvironment.getApplication(), "abc");
		String out = run("14", "insdk_version=1.0.0", "app_key=" + KEY, "back");
		assertTrue(out, out.contains("[field] lg_short") && out.contains("[field] ***\n"));
		assertTrue(out, out.contains("[to game] execCallback (function 14): null"));
		// a login with remember on keeps the account; code 14 fills it and waits, code 16 logs in at once
		account("lg_saved", "secret12");
		assertTrue(run(args("1", "lg_saved", "secret12", login())).contains("\"error_code\":0"));
		out = run("14", "insdk_version=1.0.0", "app_key=" + KEY);
		assertTrue(out, out.contains("[field] lg_saved") && !out.contains("[to game]"));
		out = run("16", "insdk_version=1.0.0", "app_key=" + KEY);
		assertTrue(out, out.contains("[to game] setResult: 106 ") && out.contains("data={\"error_code\":0,\"content\":{\"code\":"));
		// the drop-down lists both names; deleting the newest row removes it without the service
		out = run("14", "insdk_version=1.0.0", "app_key=" + KEY, "click:#7", "click:#18");
		assertTrue(out, out.contains("  lg_saved\n  lg_short\n"));
		out = run("16", "insdk_version=1.0.0", "app_key=" + KEY, "back");
		assertTrue(out, out.contains("[field] lg_short") && !out.contains("lg_saved"));
		// code 16 left on the form answers 106 without data
		assertTrue(out, out.contains("[to game] setResult: 106 ") && !out.contains("data="));
	}
}
