/*
 * Stand-in for the login paths of the SDK's servers (account login, try play, notices):
 * - passport GET/POST /api.php?parad=.. method UserIntf.login (added to RegisterRoutes.passportMethods,
 *   which decrypts parad with "outsdk.des_key"): the sig inside parad must be the lower-case MD5 of
 *   the sorted pairs written together plus "outsdk.sign_salt", as PassportUrlBuilder builds it
 *   (else errno 101). The password must equal the one server.accounts holds for the username (the
 *   lower-case MD5 hex the SDK sends), or the MD5 of it (see login): an empty name gives 5006, a
 *   wrong name or password 5007. Accounts given at start: the system property "standin.accounts"
 *   as name:password,name:password (plain passwords, held as their MD5); a notice given at start:
 *   "standin.notice" as app_key|id|title|content.
 *   After FAILURES_BEFORE_CAPTCHA failures for one name a captcha is needed: none sent 5010, a wrong
 *   one 5011 (sc/uc checked against the captchas UserIntf.getCaptcha of RegisterRoutes issued). A
 *   good login answers errno 0 with user {qid, username} and sets the cookies Q and T, which the
 *   server remembers for that account.
 * - POST /oauth2/authorize.json (authorize=sdk_by_cookie): with the Q and T cookies of a login the
 *   server issued, 302 to Location oob?code=<new code>&state=<state sent>; the code is recorded in
 *   authCodes with the account's qid. Otherwise 401 with {"error_code":"4010207","error_msg":..}.
 * - GET /mobile/get_app_notice.json?app_key&ex_notice_id&type_id&user_id&mid&t&sign: the notice put
 *   for app_key with putNotice, as {"error_code":0,"notice":{id,title,content}}, unless its id is
 *   the ex_notice_id sent; no notice gives {"error_code":0}; no app_key or sign error_code 1.
 * - GET /internal/get_mobile_trial_qid.json?client_id&src: a try account {name, id, is_register}
 *   and Set-Cookie try_id=..; a Cookie try_id the server issued gets the same account back, a new
 *   one otherwise. is_register is "yes" once the try qid was registered (trialRegister). No
 *   client_id, or trialUnavailable set, gives 503.
 * Answers are the bare server JSON the SDK wraps itself. It is not the real service. The state is
 * static, shared by all servers of one JVM.
 */
package com.garvotor.standin;

import static com.garvotor.standin.StandInServer.escape;

import java.io.IOException;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class LoginRoutes {
	/** One login session: the account it belongs to and its T cookie. */
	private static final class Session {
		final String name;
		final String t;

		Session(String name, String t) {
			this.name = name;
			this.t = t;
		}
	}

	/** One try account: its name and qid. */
	public static final class TryAccount {
		public final String name;
		public final String qid;

		TryAccount(String name, String qid) {
			this.name = name;
			this.qid = qid;
		}
	}

	/** One notice of an app. */
	public static final class Notice {
		public final String id;
		public final String title;
		public final String content;

		Notice(String id, String title, String content) {
			this.id = id;
			this.title = title;
			this.content = content;
		}
	}

	/** Failed logins a name may have before the server asks for a captcha. */
	public static final int FAILURES_BEFORE_CAPTCHA = 3;
	/** Failed logins since the last good one, by account name. */
	public static final Map<String, AtomicInteger> failures = new ConcurrentHashMap<String, AtomicInteger>();
	/** Authorization codes issued, with the qid each was issued for. */
	public static final Map<String, String> authCodes = new ConcurrentHashMap<String, String>();
	/** Try accounts by the try_id cookie value they were issued with. */
	public static final Map<String, TryAccount> tryAccounts = new ConcurrentHashMap<String, TryAccount>();
	/** Notices by app key. */
	public static final Map<String, Notice> notices = new ConcurrentHashMap<String, Notice>();
	/** When true the try-account path answers 503, as a server outage would. */
	public static volatile boolean trialUnavailable;

	/** Login sessions by their Q cookie. */
	private static final Map<String, Session> sessions = new ConcurrentHashMap<String, Session>();
	private static final AtomicLong nextQid = new AtomicLong(300000000L);
	private static final AtomicLong nextTryQid = new AtomicLong(500000000L);

	private LoginRoutes() {
	}

	static void register(StandInServer server) {
		RegisterRoutes.passportMethods.put("UserIntf.login", LoginRoutes::login);
		server.route("/oauth2/authorize.json", LoginRoutes::authorize);
		server.route("/mobile/get_app_notice.json", LoginRoutes::notice);
		server.route("/internal/get_mobile_trial_qid.json", LoginRoutes::trialQid);
		StandInServer.given("standin.accounts").forEach((name, password) -> server.accounts.put(name, md5(password)));
		String[] notice = System.getProperty("standin.notice", "").split("\\|", 4);
		if (notice.length == 4) {
			putNotice(notice[0], notice[1], notice[2], notice[3]);
		}
	}

	/** Puts the notice the server offers for appKey (replacing an earlier one); null title removes it. */
	public static void putNotice(String appKey, String id, String title, String content) {
		if (title == null) {
			notices.remove(appKey);
		} else {
			notices.put(appKey, new Notice(id, title, content));
		}
	}

	/** The qid of an account the server holds, given one the first time it is asked for. */
	public static String qidOf(String name) {
		return RegisterRoutes.qids.computeIfAbsent(name, k -> String.valueOf(nextQid.incrementAndGet()));
	}

	private static void login(StandInServer server, StandInServer.Call call, Map<String, String> params)
			throws IOException {
		String name = params.get("username");
		int errno = signatureMatches(params) ? 0 : 101;
		if (errno == 0 && (name == null || name.isEmpty())) {
			errno = 5006;
		}
		AtomicInteger failed = name == null ? new AtomicInteger() : failures.computeIfAbsent(name, k -> new AtomicInteger());
		if (errno == 0 && failed.get() >= FAILURES_BEFORE_CAPTCHA) {
			String sc = params.get("sc");
			String uc = params.get("uc");
			if (sc == null || sc.isEmpty() || uc == null || uc.isEmpty()) {
				errno = 5010;
			} else if (!RegisterRoutes.checkCaptcha(sc, uc)) {
				errno = 5011;
			}
		}
		if (errno == 0) {
			String password = server.accounts.get(name);
			// stand-in rule: registration hands the game the MD5 it stored as login_pwd, and the
			// automatic login after it encodes that value once more, so its MD5 is taken as well
			if (password == null || !password.equals(params.get("password")) && !md5(password).equals(params.get("password"))) {
				errno = 5007;
			}
		}
		if (errno != 0) {
			if (errno != 5010) {
				failed.incrementAndGet();
			}
			call.reply(200, "{\"errno\":" + errno + ",\"errmsg\":\"login " + escape(String.valueOf(name)) + " refused\"}");
			return;
		}
		failed.set(0);
		String q = newToken();
		String t = newToken();
		sessions.put(q, new Session(name, t));
		call.reply(200, "{\"errno\":0,\"errmsg\":\"\",\"user\":{\"qid\":\"" + qidOf(name) + "\",\"username\":\""
				+ escape(name) + "\"}}", "Set-Cookie", "Q=" + q + "; path=/", "Set-Cookie", "T=" + t + "; path=/");
	}

	/** True when the sig in params is the MD5 of the other pairs, in their order, plus the salt. */
	private static boolean signatureMatches(Map<String, String> params) {
		StringBuilder signed = new StringBuilder();
		for (Map.Entry<String, String> entry : params.entrySet()) {
			if (!"sig".equals(entry.getKey())) {
				signed.append(entry.getKey()).append('=').append(entry.getValue());
			}
		}
		signed.append(System.getProperty("outsdk.sign_salt", "YOUR_SIGN_SALT"));
		return md5(signed.toString()).equals(params.get("sig"));
	}

	private static void authorize(StandInServer server, StandInServer.Call call) throws IOException {
		String q = cookie(call.header("Cookie"), "Q");
		Session session = q == null ? null : sessions.get(q);
		if (session == null || !session.t.equals(cookie(call.header("Cookie"), "T"))
				|| !"sdk_by_cookie".equals(call.param("authorize"))) {
			call.reply(401, "{\"error_code\":\"4010207\",\"error_msg\":\"login cookie not issued by this server\"}");
			return;
		}
		String code = newToken();
		authCodes.put(code, qidOf(session.name));
		String state = call.param("state") == null ? "" : call.param("state").replaceAll("[^0-9a-zA-Z_]", "");
		call.reply(302, "", "Location", "oob?code=" + code + "&state=" + state);
	}

	private static void notice(StandInServer server, StandInServer.Call call) throws IOException {
		String appKey = call.param("app_key");
		if (appKey == null || appKey.isEmpty() || call.param("sign") == null) {
			call.reply(200, "{\"error_code\":1,\"error_msg\":\"app_key and sign are required\"}");
			return;
		}
		Notice notice = notices.get(appKey);
		if (notice == null || notice.id.equals(call.param("ex_notice_id"))) {
			call.reply(200, "{\"error_code\":0}");
			return;
		}
		call.reply(200, "{\"error_code\":0,\"notice\":{\"id\":\"" + escape(notice.id) + "\",\"title\":\""
				+ escape(notice.title) + "\",\"content\":\"" + escape(notice.content) + "\"}}");
	}

	private static void trialQid(StandInServer server, StandInServer.Call call) throws IOException {
		String clientId = call.param("client_id");
		if (trialUnavailable || clientId == null || clientId.isEmpty()) {
			call.reply(503, "service unavailable");
			return;
		}
		String tryId = cookie(call.header("Cookie"), "try_id");
		TryAccount account = tryId == null ? null : tryAccounts.get(tryId);
		if (account == null) {
			long qid = nextTryQid.incrementAndGet();
			tryId = newToken();
			account = new TryAccount("guest" + qid, String.valueOf(qid));
			tryAccounts.put(tryId, account);
		}
		String registered = RegisterRoutes.qids.containsValue(account.qid) ? "yes" : "no";
		call.reply(200, "{\"name\":\"" + account.name + "\",\"id\":\"" + account.qid + "\",\"is_register\":\""
				+ registered + "\"}", "Set-Cookie", "try_id=" + tryId + "; path=/");
	}

	/** The value of cookie name in a Cookie header ("a=1;b=2;" or "a=1; b=2"), or null. */
	private static String cookie(String header, String name) {
		if (header == null) {
			return null;
		}
		for (String part : header.split(";")) {
			String pair = part.trim();
			if (pair.startsWith(name + "=")) {
				return pair.substring(name.length() + 1);
			}
		}
		return null;
	}

	private static String newToken() {
		return UUID.randomUUID().toString().replace("-", "");
	}

	private static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
