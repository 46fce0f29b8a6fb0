/*
 * Stand-in for the SDK's servers (passport, open API, pay, forum): a small HTTP server on
 * 127.0.0.1 that answers the paths the SDK calls, computing each answer from the request and from
 * what it has recorded (accounts, orders). It is not the real service.
 *
 * The SDK reaches it through HttpClientFactory.buildUrl: with the system property "outsdk.server"
 * set to this server's address, a URL written in the code as https://<host>/<path> goes out as
 * <server>/<host>/<path>. Routes are registered by <path> (the part the code wrote after the host).
 */
package com.garvotor.standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StandInServer {
	/** One path's answer: host is the host the SDK wrote, path the rest before the query. */
	public interface Route {
		void handle(StandInServer server, Call call) throws IOException;
	}

	/** One request, with its query and form values already parsed. */
	public static final class Call {
		public final HttpExchange exchange;
		public final String host;
		public final String path;
		public final String body;
		public final Map<String, String> query;
		public final Map<String, String> form;

		Call(HttpExchange exchange, String host, String path, String body) {
			this.exchange = exchange;
			this.host = host;
			this.path = path;
			this.body = body;
			this.query = parse(exchange.getRequestURI().getRawQuery());
			String type = exchange.getRequestHeaders().getFirst("Content-Type");
			this.form = type != null && type.contains("x-www-form-urlencoded") ? parse(body) : new LinkedHashMap<String, String>();
		}

		/** A value from the query, else from the form. */
		public String param(String name) {
			return query.containsKey(name) ? query.get(name) : form.get(name);
		}

		public String header(String name) {
			return exchange.getRequestHeaders().getFirst(name);
		}

		public void reply(int status, String body, String... headers) throws IOException {
			for (int i = 0; i + 1 < headers.length; i += 2) {
				exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
			}
			byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
			exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
			OutputStream out = exchange.getResponseBody();
			out.write(bytes);
			out.close();
		}

		public void reply(int status, byte[] body, String... headers) throws IOException {
			for (int i = 0; i + 1 < headers.length; i += 2) {
				exchange.getResponseHeaders().add(headers[i], headers[i + 1]);
			}
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/** Accounts the server holds: name to password as the SDK sends it. */
	public final Map<String, String> accounts = new ConcurrentHashMap<String, String>();

	private final Map<String, Route> routes = new ConcurrentHashMap<String, Route>();
	private final HttpServer http;

	private StandInServer() throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::dispatch);
	}

	/**
	 * Starts a server on an ephemeral port and points the SDK's "outsdk.server" setting at it; the
	 * secret settings get test values unless already given.
	 */
	public static StandInServer start() throws IOException {
		// test values in place of the code's secret placeholders, shared by the SDK and the routes
		System.setProperty("outsdk.sign_salt", System.getProperty("outsdk.sign_salt", "example-sign-salt"));
		System.setProperty("outsdk.des_key", System.getProperty("outsdk.des_key", "exdeskey"));
		// card fields: a key pair made here, its public half (Base64 X.509) for the SDK; the private half
		// (Base64 PKCS#8) stays with the server side of this JVM (all class loaders) to read them
		if (System.getProperty("outsdk.rsa_public_key") == null) {
			try {
				KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
				generator.initialize(2048);
				KeyPair pair = generator.generateKeyPair();
				System.setProperty("standin.rsa_private_key", java.util.Base64.getEncoder().encodeToString(pair.getPrivate().getEncoded()));
				System.setProperty("outsdk.rsa_public_key", java.util.Base64.getEncoder().encodeToString(pair.getPublic().getEncoded()));
			} catch (java.security.NoSuchAlgorithmException e) {
				throw new IllegalStateException(e);
			}
		}
		StandInServer server = new StandInServer();
		LoginRoutes.register(server);
		RegisterRoutes.register(server);
		CoreRoutes.register(server);
		PayRoutes.register(server);
		server.http.start();
		System.setProperty("outsdk.server", server.address());
		return server;
	}

	public String address() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
		System.clearProperty("outsdk.server");
	}

	public void route(String path, Route route) {
		routes.put(path, route);
	}

	private void dispatch(HttpExchange exchange) throws IOException {
		String full = exchange.getRequestURI().getRawPath();
		int slash = full.indexOf('/', 1);
		String host = slash < 0 ? full.substring(1) : full.substring(1, slash);
		String path = slash < 0 ? "/" : full.substring(slash);
		String body = read(exchange.getRequestBody());
		Call call = new Call(exchange, host, path, body);
		Route route = routes.get(path);
		try {
			if (route == null) {
				call.reply(404, "{\"error\":\"no route " + path + "\"}");
			} else {
				route.handle(this, call);
			}
		} catch (RuntimeException e) {
			call.reply(500, "{\"error\":\"" + e + "\"}");
		}
	}

	static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		for (int n; (n = in.read(buffer)) > 0;) {
			out.write(buffer, 0, n);
		}
		return new String(out.toByteArray(), StandardCharsets.UTF_8);
	}

	static Map<String, String> parse(String text) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		if (text == null || text.isEmpty()) {
			return values;
		}
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			try {
				String key = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
				values.put(key, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
			} catch (java.io.UnsupportedEncodingException e) {
				throw new IllegalStateException(e);
			}
		}
		return values;
	}

	/** Data given to the stand-in at start: the system property's name:value pairs, joined by ','. */
	static Map<String, String> given(String property) {
		Map<String, String> values = new LinkedHashMap<String, String>();
		for (String pair : System.getProperty(property, "").split(",")) {
			int colon = pair.indexOf(':');
			if (colon > 0) {
				values.put(pair.substring(0, colon), pair.substring(colon + 1));
			}
		}
		return values;
	}

	/** text as the inside of a JSON string. */
	static String escape(String text) {
		StringBuilder out = new StringBuilder();
		for (char c : text.toCharArray()) {
			if (c == '"' || c == '\\') {
				out.append('\\').append(c);
			} else if (c == '\n') {
				out.append("\\n");
			} else if (c < 0x20) {
				out.append(String.format("\\u%04x", (int) c));
			} else {
				out.append(c);
			}
		}
		return out.toString();
	}
}
