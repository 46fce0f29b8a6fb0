/*
 * Stand-in for the two server paths of the SDK's background jobs (core):
 * - the open API's anti-addiction query, GET /user/check_authentication.json?qids=..&access_token=..
 *   (execute 11): the answer is computed from the access tokens and the authenticated qids the
 *   server holds; a token that begins with "fail-" stands for a query the server breaks on: the
 *   connection is dropped without an answer;
 * - the payment app's plug-in update check, POST /x.htm with
 *   {"action":"update","data":{"platform":"android","version":..,"partner":""}}: needUpdate is
 *   "true" when the server holds a plug-in of a newer version than the one sent, and updateUrl
 *   points back at this server, at GET /plugin.apk, which serves that plug-in's bytes.
 * Given at start: -Dstandin.tokens=<access token>:<qid>,... (tokens the open API issued) and
 * -Dstandin.plugin=<version>:<apk file> (the plug-in the server offers).
 * It is not the real service. The state is static, shared by all servers of one JVM.
 */
package com.garvotor.standin;

import static com.garvotor.standin.StandInServer.escape;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CoreRoutes {
	/** Access tokens the server has issued, each with the qid it was issued to. */
	public static final Map<String, String> tokens = new ConcurrentHashMap<String, String>();
	/** qids that passed the real-name authentication. */
	public static final Set<String> authenticatedQids = ConcurrentHashMap.newKeySet();

	private static volatile String pluginVersion;
	private static volatile File pluginFile;

	private CoreRoutes() {
	}

	/** Issues a new access token for qid and returns it. */
	public static String issueToken(String qid) {
		String token = UUID.randomUUID().toString().replace("-", "");
		tokens.put(token, qid);
		return token;
	}

	/** The payment plug-in the server offers: its versionName and its apk file; null file offers none. */
	public static void setPlugin(String version, File apk) {
		pluginVersion = version;
		pluginFile = apk;
	}

	static void register(StandInServer server) {
		tokens.putAll(StandInServer.given("standin.tokens"));
		String plugin = System.getProperty("standin.plugin", "");
		if (plugin.contains(":")) {
			setPlugin(plugin.substring(0, plugin.indexOf(':')), new File(plugin.substring(plugin.indexOf(':') + 1)));
		}
		server.route("/user/check_authentication.json", CoreRoutes::checkAuthentication);
		server.route("/x.htm", CoreRoutes::updateCheck);
		server.route("/plugin.apk", CoreRoutes::plugin);
	}

	private static void checkAuthentication(StandInServer server, StandInServer.Call call) throws IOException {
		String token = call.param("access_token");
		String qids = call.param("qids");
		if (token != null && token.startsWith("fail-")) {
			call.exchange.close();
			return;
		}
		if (token == null || !tokens.containsKey(token)) {
			call.reply(200, "{\"error\":\"invalid_token\",\"error_description\":\"unknown access_token: " + escape(String.valueOf(token)) + "\"}");
			return;
		}
		StringBuilder json = new StringBuilder("{\"qids\":{");
		String separator = "";
		for (String qid : (qids == null ? "" : qids).split(",")) {
			if (qid.isEmpty()) {
				continue;
			}
			json.append(separator).append('"').append(escape(qid)).append("\":").append(authenticatedQids.contains(qid));
			separator = ",";
		}
		call.reply(200, json.append("}}").toString());
	}

	private static void updateCheck(StandInServer server, StandInServer.Call call) throws IOException {
		if (!"POST".equals(call.exchange.getRequestMethod())) {
			call.reply(405, "{\"error\":\"POST only\"}");
			return;
		}
		String action = field(call.body, "action");
		if (!"update".equals(action)) {
			call.reply(400, "{\"error\":\"unknown action: " + escape(String.valueOf(action)) + "\"}");
			return;
		}
		String sent = field(call.body, "version");
		File apk = pluginFile;
		String held = pluginVersion;
		boolean newer = apk != null && held != null && compareVersions(held, sent == null ? "" : sent) > 0;
		if (!newer) {
			call.reply(200, "{\"needUpdate\":\"false\",\"version\":\"" + escape(String.valueOf(held)) + "\"}");
			return;
		}
		String updateUrl = server.address() + "/" + call.host + "/plugin.apk";
		call.reply(200, "{\"needUpdate\":\"true\",\"version\":\"" + escape(held) + "\",\"updateUrl\":\"" + escape(updateUrl) + "\"}");
	}

	private static void plugin(StandInServer server, StandInServer.Call call) throws IOException {
		File apk = pluginFile;
		if (apk == null || !apk.isFile()) {
			call.reply(404, "{\"error\":\"no plug-in\"}");
			return;
		}
		System.out.println("[server] sends plug-in " + pluginVersion + " (" + apk.length() + " bytes)");
		call.reply(200, Files.readAllBytes(apk.toPath()), "Content-Type", "application/vnd.android.package-archive");
	}

	/** Compares dotted versions part by part, numerically where both parts are numbers. */
	static int compareVersions(String a, String b) {
		String[] left = a.split("\\.");
		String[] right = b.split("\\.");
		for (int i = 0; i < Math.max(left.length, right.length); i++) {
			String l = i < left.length ? left[i] : "0";
			String r = i < right.length ? right[i] : "0";
			int result;
			if (l.matches("\\d+") && r.matches("\\d+")) {
				result = Long.compare(Long.parseLong(l), Long.parseLong(r));
			} else {
				result = l.compareTo(r);
			}
			if (result != 0) {
				return result;
			}
		}
		return 0;
	}

	/** The string value of "name" in a JSON text, or null. */
	private static String field(String json, String name) {
		Matcher matcher = Pattern.compile("\"" + Pattern.quote(name) + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
		return matcher.find() ? matcher.group(1).replaceAll("\\\\(.)", "$1") : null;
	}
}
