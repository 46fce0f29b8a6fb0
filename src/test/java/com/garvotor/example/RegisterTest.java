package com.garvotor.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.garvotor.outsdk.DeviceIdGenerator;
import com.garvotor.standin.RegisterRoutes;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Rapid registration (function 6) by name and by phone, and real-name registration (function 10). */
public class RegisterTest extends HostRun {
	/**
	 * Field hints used as type: targets, one for the name or email field and one for the password
	 * field.
	 */
	private static final String NAME = "type:请输入用户名或邮箱=";
	private static final String PWD = "type:6-20位=";

	@Before
	public void newDevice() {
		// the server asks a device for a captcha after some registrations
		RegisterRoutes.attempts.clear();
	}

	private static String[] args(String code, String... actions) {
		List<String> args = new ArrayList<String>(Arrays.asList(code, "insdk_version=1.0.0", "app_key=0123456789abcdef0123456789abcdef"));
		args.addAll(Arrays.asList(actions));
		return args.toArray(new String[0]);
	}

	/** Each text is found in the transcript after the one before it. */
	private static void assertInOrder(String out, String... texts) {
		// at is where the previous text was found, so each search starts no earlier than that
		// match.
		int at = 0;
		for (String text : texts) {
			at = out.indexOf(text, at);
			assertTrue("\"" + text + "\" missing or out of order in:\n" + out, at >= 0);
		}
	}

	/** Further actions in a running session, as the launcher does them; their transcript. */
	private static String more(Launcher.Session session, String... actions) throws Exception {
		return transcript(() -> {
			for (String action : actions) {
				// The header matches the launcher's own transcript lines, so assertInOrder can
				// anchor on it.
				System.out.println("== " + action);
				session.act(action);
				session.follow();
				session.printScreen();
			}
		});
	}

	@Test
	public void phoneRegistration() throws Exception {
		// The launcher takes the phone number from this property; registering by phone answers
		// with login_type 4 and the number as login_name.
		System.setProperty("launcher.line1_number", "13800138001");
		try {
			String out = run(args("6", PWD + "secret12", "click:立即注册"));
			assertInOrder(out, "[to game] setResult: 102 ", "login_name=13800138001", "login_type=4");
		} finally {
			System.clearProperty("launcher.line1_number");
		}
	}

	@Test
	public void realNameRegistrationThenAutomaticLogin() throws Exception {
		String out = run(args("1", "click:快速注册", "click:用户名注册", NAME + "realname1", PWD + "secret12", "click:立即注册",
				"type:请输入真实姓名=张三", "type:请输入身份证号码=11010519491231002X", "click:提交"));
		// Result 102 carries function_code=10, which opens real-name registration; its request 103
		// answers -1, then the game gets callbacks for code 10 and the login of code 1.
		assertInOrder(out, "== result to the caller (request 102): 102 ", "login_name=realname1", "login_type=1", "function_code=10",
				"== result to the caller (request 103): -1 ", "login_name=realname1",
				"[to game] execCallback (function 10): null", "[to game] execCallback (function 1): {\"error_code\":0");
	}

	@Test
	public void nameAndPasswordRules() throws Exception {
		String email = "aaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaaa@example.com";
		// "a" (1 character) is under 2, "abcdefghijklmno" (15) over 14, "12345" under 6 digits,
		// and "123456" too simple; the 24-character password shows as 20 stars, so the field keeps
		// 20. The 100-character email is accepted despite the 14-character rule and registers with
		// login_type 6.
		String out = run(args("6", "click:用户名注册", NAME + "a", "click:立即注册", NAME + "abcdefghijklmno", "click:立即注册",
				NAME + "rules1", PWD + "12345", "click:立即注册", PWD + "123456", "click:立即注册",
				PWD + "x1y2z3x1y2z3x1y2z3x1y2z3", NAME + email, PWD + "secret12", "click:立即注册"));
		assertInOrder(out, "用户名不能少于2个字符", "用户名不能超过14个字符", "密码不能少于6位", "密码过于简单，请重新设置",
				"[field] ********************\n", "[to game] setResult: 102 ", "login_name=" + email, "login_type=6");
	}

	@Test
	public void heldNameAndCaptcha() throws Exception {
		server.accounts.put("held1", DeviceIdGenerator.encode("secret12"));
		Launcher.Session session = new Launcher.Session();
		try {
			// leaving the name field asks the server; submitting a held name is refused
			String out = transcript(() -> session.play(Arrays.asList(args("6", "click:用户名注册", NAME + "held1", PWD + "secret12"))));
			out += more(session, "click:立即注册", NAME + "held1", "click:立即注册", NAME + "held1", "click:立即注册", NAME + "captcha1", "click:立即注册");
			// the third registration from this device was the last without a captcha
			assertInOrder(out, "该用户名已被注册", "该账号已被注册", "该账号已被注册", "该账号已被注册", "看不清？换一张");
			// Cleared so the size that follows counts only the captcha the tap loads.
			RegisterRoutes.captchas.clear();
			more(session, "click:看不清？换一张");
			assertEquals("a tap loads a new captcha", 1, RegisterRoutes.captchas.size());
			out = more(session, "type:请输入验证码=abcd", "click:立即注册");
			assertInOrder(out, "验证码错误");
			// A wrong captcha loads no new one: the count stays at 1.
			assertEquals(1, RegisterRoutes.captchas.size());
			out = more(session, "type:请输入验证码=" + RegisterRoutes.captchas.values().iterator().next(), "click:立即注册");
			assertInOrder(out, "[to game] setResult: 102 ", "login_name=captcha1");
		} finally {
			session.close();
		}
	}

	@Test
	public void simNotReady() throws Exception {
		// SIM state 1 makes phone registration refuse and point to name registration.
		System.setProperty("launcher.sim_state", "1");
		try {
			String out = run(args("6", PWD + "secret12", "click:立即注册", "click:用户名注册"));
			assertInOrder(out, "未检测到SIM卡，请改用用户名注册", "== click:用户名注册", "(请输入用户名或邮箱)");
			assertFalse(out, out.contains("setResult: 102"));
		} finally {
			System.clearProperty("launcher.sim_state");
		}
	}

	@Test
	public void malformedIdNumber() throws Exception {
		String out = run(args("10", "login_name=rn1", "login_pwd=p1", "login_type=1", "type:请输入真实姓名=张三",
				"type:请输入身份证号码=1234", "wait:600"));
		assertInOrder(out, "== wait:600", "请输入正确的身份证号码");
	}
}
