/*
 * Stand-in for the registration paths of the SDK's servers (rapid and real-name registration):
 * - GET /api.php?parad=..  the passport. parad is the DES-encrypted, Base64-coded, twice
 *   URL-encoded query that PassportUrlBuilder builds (key: "outsdk.des_key", as the SDK reads it);
 *   its "method" picks the answer from passportMethods. Registered here:
 *   CommonAccount.checkAccountExist  errno 1037 for a name the server holds, 225 for a malformed one;
 *   CommonAccount.register / trialRegister  the account is recorded in server.accounts with the
 *     password as the SDK sends it (the lower-case MD5 hex that the login sends too) and gets a qid
 *     (trialRegister: the try account's qid); answered with data {qid, username, loginemail,
 *     password}. A held name gets 1037, a malformed one 225/231/232/1034, a password that is not
 *     an MD5 hex 1060. After CAPTCHA_AFTER attempts from one device (mid) a captcha is asked for:
 *     none sent 5010, a wrong one 5011;
 *   UserIntf.getCaptcha  a PNG of a new 4-digit code, its token in the "sc" header (URL-encoded
 *     twice, as the SDK decodes it).
 *   The sig is not checked. Other areas add their passport methods to passportMethods.
 * - GET /internal/mobile_register.json?client_id&mobile&password&rand  phone registration: the
 *   phone number becomes the account; regist_errno 1030 for a number that is not a mainland
 *   mobile number, 1037 for one the server holds, 1060 for a password that is not an MD5 hex.
 * - GET /internal/authentication.json?qid&name&id  the real-name check: the ID number must be 15
 *   digits or 17 digits and a digit or X (then the right check digit), the name not empty; a passed qid joins
 *   CoreRoutes.authenticatedQids.
 * Answers are the bare server JSON the SDK wraps itself. It is not the real service. The state is
 * static, shared by all servers of one JVM.
 */
package com.garvotor.standin;

import static com.garvotor.standin.StandInServer.escape;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;
import javax.imageio.ImageIO;

public final class RegisterRoutes {
	/** One passport method: params are the decrypted query's values. */
	public interface PassportMethod {
		void handle(StandInServer server, StandInServer.Call call, Map<String, String> params) throws IOException;
	}

	/** Passport methods by name; /api.php answers the ones listed here. */
	public static final Map<String, PassportMethod> passportMethods = new ConcurrentHashMap<String, PassportMethod>();
	/** qid of each account the server holds, by account name. */
	public static final Map<String, String> qids = new ConcurrentHashMap<String, String>();
	/** Captcha codes the server has issued and not yet used, by token. */
	public static final Map<String, String> captchas = new ConcurrentHashMap<String, String>();
	/** Registration attempts per device (mid). */
	public static final Map<String, AtomicInteger> attempts = new ConcurrentHashMap<String, AtomicInteger>();
	/** Attempts a device may make before the server asks for a captcha. */
	public static final int CAPTCHA_AFTER = 3;

	private static final AtomicLong nextQid = new AtomicLong(200000000L);
	private static final SecureRandom random = new SecureRandom();
	/** 3x5 digit glyphs, one bit a pixel, rows top to bottom. */
	private static final int[] GLYPHS = { 0x7B6F, 0x2C97, 0x73E7, 0x73CF, 0x5BC9, 0x79CF, 0x79EF, 0x7249, 0x7BEF, 0x7BCF };

	private RegisterRoutes() {
	}

	static void register(StandInServer server) {
		passportMethods.put("CommonAccount.checkAccountExist", RegisterRoutes::checkAccountExist);
		passportMethods.put("CommonAccount.register", RegisterRoutes::registerAccount);
		passportMethods.put("CommonAccount.trialRegister", RegisterRoutes::registerAccount);
		passportMethods.put("UserIntf.getCaptcha", RegisterRoutes::captcha);
		server.route("/api.php", RegisterRoutes::passport);
		server.route("/internal/mobile_register.json", RegisterRoutes::mobileRegister);
		server.route("/internal/authentication.json", RegisterRoutes::authentication);
	}

	private static void passport(StandInServer server, StandInServer.Call call) throws IOException {
		Map<String, String> params = passportParams(call.param("parad"));
		if (params == null) {
			call.reply(200, "{\"errno\":101,\"errmsg\":\"parad cannot be read\"}");
			return;
		}
		PassportMethod method = passportMethods.get(String.valueOf(params.get("method")));
		if (method == null) {
			call.reply(200, "{\"errno\":101,\"errmsg\":\"unknown method " + escape(String.valueOf(params.get("method"))) + "\"}");
			return;
		}
		method.handle(server, call, params);
	}

	/**
	 * The passport query inside parad (once URL-decoded already), or null when it cannot be
	 * decrypted. The SDK writes the values unencoded, so they are taken as they stand.
	 */
	public static Map<String, String> passportParams(String parad) {
		if (parad == null) {
			return null;
		}
		try {
			byte[] key = System.getProperty("outsdk.des_key", "YOUR_DES_KEY").getBytes(StandardCharsets.UTF_8);
			Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
			cipher.init(Cipher.DECRYPT_MODE, SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(key)),
					new IvParameterSpec(key));
			byte[] sealed = Base64.getMimeDecoder().decode(URLDecoder.decode(parad, "UTF-8"));
			String query = new String(cipher.doFinal(sealed), StandardCharsets.UTF_8);
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), pair.substring(eq + 1));
				}
			}
			return params;
		} catch (Exception e) {
			return null;
		}
	}

	/** Uses up the captcha of token sc: true when uc is its code. */
	public static boolean checkCaptcha(String sc, String uc) {
		String code = sc == null ? null : captchas.remove(sc);
		return code != null && code.equals(uc);
	}

	private static void checkAccountExist(StandInServer server, StandInServer.Call call, Map<String, String> params)
			throws IOException {
		String account = params.get("account");
		int errno;
		if (account != null && server.accounts.containsKey(account)) {
			errno = 1037;
		} else {
			errno = nameError(account, params.get("type"));
		}
		call.reply(200, "{\"errno\":" + errno + ",\"errmsg\":\"" + (errno == 0 ? "" : "account " + escape(String.valueOf(account))) + "\"}");
	}

	/** 0 for a well-formed account of the type ("1" e-mail, else a name), else the passport's errno. */
	private static int nameError(String account, String type) {
		if (account == null || account.isEmpty()) {
			return 101;
		}
		if ("1".equals(type)) {
			if (!account.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$")) {
				return 232;
			}
			return account.length() > 100 ? 1034 : 0;
		}
		if (account.length() > 14) {
			return 231;
		}
		if (account.length() < 2 || !account.matches("[a-zA-Z0-9]+") || account.matches("[0-9]+")) {
			return 225;
		}
		return 0;
	}

	private static void registerAccount(StandInServer server, StandInServer.Call call, Map<String, String> params)
			throws IOException {
		String account = params.get("account");
		String password = params.get("password");
		boolean trial = "CommonAccount.trialRegister".equals(params.get("method"));
		String mid = String.valueOf(params.get("mid"));
		AtomicInteger tries = attempts.computeIfAbsent(mid, k -> new AtomicInteger());
		int errno = nameError(account, params.get("type"));
		if (errno == 0 && (password == null || !password.matches("[0-9a-f]{32}"))) {
			errno = 1060;
		}
		if (errno == 0 && trial && (params.get("qid") == null || params.get("qid").isEmpty())) {
			errno = 101;
		}
		if (errno == 0 && tries.get() >= CAPTCHA_AFTER) {
			if (params.get("sc") == null || params.get("uc") == null) {
				errno = 5010;
			} else if (!checkCaptcha(params.get("sc"), params.get("uc"))) {
				errno = 5011;
			}
		}
		tries.incrementAndGet();
		if (errno == 0 && server.accounts.putIfAbsent(account, password) != null) {
			errno = 1037;
		}
		if (errno != 0) {
			call.reply(200, "{\"errno\":" + errno + ",\"errmsg\":\"register " + escape(String.valueOf(account)) + " refused\"}");
			return;
		}
		String qid = trial ? params.get("qid") : String.valueOf(nextQid.incrementAndGet());
		qids.put(account, qid);
		boolean email = "1".equals(params.get("type"));
		call.reply(200, "{\"errno\":0,\"errmsg\":\"\",\"data\":{\"qid\":\"" + qid + "\",\"username\":\""
				+ (email ? "" : escape(account)) + "\",\"loginemail\":\"" + (email ? escape(account) : "")
				+ "\",\"password\":\"" + password + "\"}}");
	}

	private static void captcha(StandInServer server, StandInServer.Call call, Map<String, String> params)
			throws IOException {
		StringBuilder code = new StringBuilder();
		for (int i = 0; i < 4; i++) {
			code.append(random.nextInt(10));
		}
		String token = UUID.randomUUID().toString().replace("-", "");
		captchas.put(token, code.toString());
		call.reply(200, image(code.toString()), "sc", URLEncoder.encode(URLEncoder.encode(token, "UTF-8"), "UTF-8"),
				"Content-Type", "image/png");
	}

	/** A PNG of the digits, drawn from GLYPHS at 4 pixels a dot. */
	private static byte[] image(String digits) throws IOException {
		int scale = 4;
		BufferedImage image = new BufferedImage((digits.length() * 4 + 1) * scale, 7 * scale, BufferedImage.TYPE_INT_RGB);
		for (int x = 0; x < image.getWidth(); x++) {
			for (int y = 0; y < image.getHeight(); y++) {
				image.setRGB(x, y, 0xFFFFFF);
			}
		}
		for (int d = 0; d < digits.length(); d++) {
			int glyph = GLYPHS[digits.charAt(d) - '0'];
			for (int row = 0; row < 5; row++) {
				for (int col = 0; col < 3; col++) {
					if ((glyph >> (14 - row * 3 - col) & 1) != 0) {
						for (int i = 0; i < scale * scale; i++) {
							image.setRGB(((d * 4 + 1 + col) * scale) + i % scale, ((row + 1) * scale) + i / scale, 0x1A5FB4);
						}
					}
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		return out.toByteArray();
	}

	private static void mobileRegister(StandInServer server, StandInServer.Call call) throws IOException {
		String mobile = String.valueOf(call.param("mobile")).replaceAll("^\\+?86", "");
		String password = call.param("password");
		int errno = 0;
		if (!mobile.matches("1\\d{10}")) {
			errno = 1030;
		} else if (password == null || !password.matches("[0-9a-f]{32}")) {
			errno = 1060;
		} else if (server.accounts.putIfAbsent(mobile, password) != null) {
			errno = 1037;
		}
		if (errno != 0) {
			call.reply(200, "{\"regist_errno\":" + errno + ",\"rand\":\"" + escape(String.valueOf(call.param("rand"))) + "\"}");
			return;
		}
		String qid = String.valueOf(nextQid.incrementAndGet());
		qids.put(mobile, qid);
		call.reply(200, "{\"regist_errno\":0,\"rand\":\"" + escape(String.valueOf(call.param("rand")))
				+ "\",\"mobile_phone_number\":\"" + mobile + "\",\"mobile_password\":\"" + password + "\",\"qid\":\"" + qid + "\"}");
	}

	private static void authentication(StandInServer server, StandInServer.Call call) throws IOException {
		String qid = call.param("qid");
		String name = call.param("name");
		String id = call.param("id");
		if (name == null || name.trim().isEmpty()) {
			call.reply(200, "{\"error_code\":2,\"error_msg\":\"姓名不能为空\"}");
			return;
		}
		if (id == null || !id.matches("\\d{15}|\\d{17}[\\dXx]")) {
			call.reply(200, "{\"error_code\":1,\"error_msg\":\"身份证号码格式不正确\"}");
			return;
		}
		if (id.length() == 18 && id.toUpperCase().charAt(17) != idCheckDigit(id)) {
			call.reply(200, "{\"error_code\":3,\"error_msg\":\"身份证号码校验位不正确\"}");
			return;
		}
		if (qid != null && !qid.isEmpty()) {
			CoreRoutes.authenticatedQids.add(qid);
		}
		call.reply(200, "{\"error_code\":0,\"error_msg\":\"\",\"qid\":\"" + escape(String.valueOf(qid)) + "\"}");
	}

	/** The check digit of an 18-digit ID number: its first 17 digits weighted, mod 11 (GB 11643). */
	private static char idCheckDigit(String id) {
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * ((1 << (17 - i)) % 11);
		}
		return "10X98765432".charAt(sum % 11);
	}
}
