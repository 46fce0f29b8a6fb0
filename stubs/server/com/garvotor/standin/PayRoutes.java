/*
 * Stand-in for the pay paths of the SDK's open API (landscape and portrait pay):
 * - GET  /internal/mobile_pay.json     order for the payment app, the quick-pay plug-in or the coin
 *   web pay: the order is recorded as unpaid and answered with code "success" and paydata
 *   (key="value" pairs joined by '&', with out_trade_no = the order id);
 * - POST /internal/mobile_pay.json     card order (card number and password arrive RSA-encrypted
 *   with the key StandInServer made; read with its private half and recorded): the order is
 *   recorded as submitted and answered with its order_id;
 * - GET  /page/mobile_config_v3.json   the pay types the server offers, with its last_modified;
 * - GET  /internal/pay_user_balance.json  the coin balance the server holds for user_id (as given
 *   with -Dstandin.balances=<user_id>:<coins>,... or put in balances by a test);
 * - GET  /page/history_list.json       the recorded orders of user_id, newest first, paged;
 * - GET  /page/mobile_pay_guide.json   the guide text for bank_code, built from the offered type.
 * Answers are the bare "content" object the SDK wraps itself. A malformed request or an amount out
 * of the type's range gets error_code 400 with an "error" text; an app_order_id already paid or
 * submitted gets 4009909. The sign is not checked, only required where the SDK signs.
 * The pay types offered are the SDK's own built-in list (read once from PayTypeUtil), so the codes
 * and templates match the ones the SDK caches. It is not the real service. The state is static,
 * shared by all servers of one JVM.
 */
package com.garvotor.standin;

import static com.garvotor.standin.StandInServer.escape;

import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayTypeUtil;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class PayRoutes {
	/** One order the server has recorded. status is "unpaid", "submitted" or "paid". */
	public static final class Order {
		public final String id;
		public final String userId;
		public final String appKey;
		public final String appOrderId;
		public final String bankCode;
		public final long amount;
		public final String productName;
		public final long createdTime;
		public final String cardNumber;
		public final String cardPassword;
		public volatile String status;
		public volatile long successTime;

		Order(String id, StandInServer.Call call, String status, long now) {
			this.id = id;
			this.userId = call.param("user_id");
			this.appKey = call.param("app_key");
			this.appOrderId = call.param("app_order_id");
			this.bankCode = call.param("bank_code");
			this.amount = number(call.param("amount"));
			this.productName = call.param("product_name");
			this.createdTime = now;
			this.cardNumber = decrypt(call.param("card_number"));
			this.cardPassword = decrypt(call.param("card_pwd"));
			this.status = status;
		}
	}

	/** Orders in the order they were recorded. */
	public static final List<Order> orders = new CopyOnWriteArrayList<Order>();
	/** Coin balance per user_id, in whole coins; a user the server does not hold has 0. */
	public static final Map<String, Long> balances = new ConcurrentHashMap<String, Long>();

	private static final AtomicLong sequence = new AtomicLong();
	private static volatile List<PayType> payTypes;
	private static volatile long lastModified;

	private PayRoutes() {
	}

	static void register(StandInServer server) {
		// balances the server starts with: -Dstandin.balances=<user_id>:<coins>,...
		StandInServer.given("standin.balances").forEach((user, coins) -> balances.put(user, Long.valueOf(coins)));
		server.route("/internal/mobile_pay.json", PayRoutes::mobilePay);
		server.route("/page/mobile_config_v3.json", PayRoutes::config);
		server.route("/internal/pay_user_balance.json", PayRoutes::balance);
		server.route("/page/history_list.json", PayRoutes::history);
		server.route("/page/mobile_pay_guide.json", PayRoutes::guide);
	}

	/** For tests: marks an order paid, as the payment would once it is done. */
	public static void markPaid(String orderId) {
		for (Order order : orders) {
			if (order.id.equals(orderId)) {
				order.status = "paid";
				order.successTime = System.currentTimeMillis() / 1000L;
			}
		}
	}

	private static void mobilePay(StandInServer server, StandInServer.Call call) throws IOException {
		boolean card = "POST".equals(call.exchange.getRequestMethod());
		String missing = missing(call, card
				? new String[] { "access_token", "amount", "app_key", "bank_code", "card_amount", "card_number", "card_pwd", "product_name", "user_id", "sign" }
				: new String[] { "access_token", "amount", "app_key", "bank_code", "product_name", "user_id", "sign" });
		if (missing != null) {
			error(call, 400, "订单参数缺少 " + missing);
			return;
		}
		long amount = number(call.param("amount"));
		if (amount <= 0L || (card && number(call.param("card_amount")) <= 0L)) {
			error(call, 400, "订单金额格式错误");
			return;
		}
		PayType type = typeOf(call.param("bank_code"));
		if (type == null) {
			error(call, 400, "不支持的支付方式 " + call.param("bank_code"));
			return;
		}
		if (amount < type.minMoney || amount > type.maxMoney) {
			error(call, 400, "金额超出范围（" + type.minMoney / 100 + "-" + type.maxMoney / 100 + "元）");
			return;
		}
		String appOrderId = call.param("app_order_id");
		if (appOrderId != null && !appOrderId.isEmpty()) {
			for (Order order : orders) {
				if (appOrderId.equals(order.appOrderId) && call.param("app_key").equals(order.appKey) && !"unpaid".equals(order.status)) {
					error(call, 4009909, "订单 " + appOrderId + " 已提交，请勿重复支付");
					return;
				}
			}
		}
		long now = System.currentTimeMillis() / 1000L;
		String id = now + String.format("%04d", sequence.incrementAndGet() % 10000);
		Order order = new Order(id, call, card ? "submitted" : "unpaid", now);
		orders.add(order);
		if (card) {
			call.reply(200, "{\"error_code\":0,\"order_id\":\"" + id + "\",\"card_type_name\":\"" + escape(type.payTypeName)
					+ "\",\"card_number\":\"\"}");
			return;
		}
		String payData = "partner=\"" + call.param("app_key") + "\"&out_trade_no=\"" + id + "\"&subject=\"" + call.param("product_name")
				+ "\"&total_fee=\"" + amount / 100 + "." + String.format("%02d", amount % 100) + "\"&notify_url=\""
				+ nullToEmpty(call.param("notify_uri")) + "\"";
		call.reply(200, "{\"error_code\":0,\"code\":\"success\",\"order_id\":\"" + id + "\",\"paydata\":\"" + escape(payData) + "\"}");
	}

	private static void config(StandInServer server, StandInServer.Call call) throws IOException {
		String missing = missing(call, new String[] { "app_key", "user_id", "sign" });
		if (missing != null) {
			error(call, 400, "参数缺少 " + missing);
			return;
		}
		List<PayType> types = payTypes();
		StringBuilder json = new StringBuilder("{\"error_code\":0,\"last_modified\":").append(lastModified).append(",\"records\":[");
		// A client that already holds this last_modified gets no records: nothing has changed.
		if (!String.valueOf(lastModified).equals(call.param("last_modified"))) {
			String separator = "";
			for (PayType type : types) {
				json.append(separator).append("{\"bank_code\":\"").append(escape(type.bankCode))
						.append("\",\"name\":\"").append(escape(type.payTypeName))
						.append("\",\"money_type\":").append(type.moneyType)
						.append(",\"min_money\":").append(type.minMoney)
						.append(",\"max_money\":").append(type.maxMoney)
						.append(",\"tip\":\"").append(escape(nullToEmpty(type.tip)))
						.append("\",\"action_text\":\"").append(escape(nullToEmpty(type.actionText)))
						.append("\",\"tpl\":\"").append(escape(type.tpl))
						.append("\",\"rate\":\"").append(type.rate)
						.append("\",\"options\":[");
				String optionSeparator = "";
				for (String option : type.options == null ? new String[0] : type.options) {
					json.append(optionSeparator).append(number(option));
					optionSeparator = ",";
				}
				json.append("]}");
				separator = ",";
			}
		}
		call.reply(200, json.append("]}").toString());
	}

	private static void balance(StandInServer server, StandInServer.Call call) throws IOException {
		String missing = missing(call, new String[] { "app_key", "user_id", "sign" });
		if (missing != null) {
			error(call, 400, "参数缺少 " + missing);
			return;
		}
		Long balance = balances.get(call.param("user_id"));
		call.reply(200, "{\"error_code\":0,\"balance\":\"" + (balance == null ? 0L : balance.longValue()) + "\"}");
	}

	private static void history(StandInServer server, StandInServer.Call call) throws IOException {
		String missing = missing(call, new String[] { "page", "page_size", "app_key", "user_id", "sign" });
		if (missing != null) {
			error(call, 400, "参数缺少 " + missing);
			return;
		}
		long page = number(call.param("page"));
		long pageSize = number(call.param("page_size"));
		String type = call.param("type");
		if (page < 1L || pageSize < 1L || (type != null && !"succ".equals(type) && !"fail".equals(type))) {
			error(call, 400, "分页或类型参数错误");
			return;
		}
		List<Order> matching = new ArrayList<Order>();
		for (Order order : orders) {
			boolean paid = "paid".equals(order.status);
			if (call.param("user_id").equals(order.userId) && call.param("app_key").equals(order.appKey)
					&& (type == null || paid == "succ".equals(type))) {
				matching.add(order);
			}
		}
		// Newest first: orders are recorded in time order.
		Collections.reverse(matching);
		StringBuilder json = new StringBuilder("{\"error_code\":0,\"total\":").append(matching.size()).append(",\"records\":[");
		String separator = "";
		for (long i = (page - 1L) * pageSize; i < Math.min(matching.size(), page * pageSize); i++) {
			Order order = matching.get((int) i);
			PayType payType = typeOf(order.bankCode);
			boolean paid = "paid".equals(order.status);
			json.append(separator).append("{\"id\":\"").append(order.id)
					.append("\",\"status\":\"").append(paid ? 0 : 1)
					.append("\",\"created_time\":\"").append(order.createdTime)
					.append("\",\"success_time\":\"").append(order.successTime)
					.append("\",\"amount\":\"").append(order.amount)
					.append("\",\"pay_type\":\"").append(escape(order.bankCode))
					.append("\",\"pay_type_name\":\"").append(escape(payType == null ? order.bankCode : payType.payTypeName))
					.append("\",\"product_name\":\"").append(escape(order.productName))
					.append("\",\"status_text\":\"").append(paid ? "支付成功" : "submitted".equals(order.status) ? "订单已提交，等待处理" : "未支付")
					.append("\"}");
			separator = ",";
		}
		call.reply(200, json.append("]}").toString());
	}

	private static void guide(StandInServer server, StandInServer.Call call) throws IOException {
		String missing = missing(call, new String[] { "bank_code" });
		if (missing != null) {
			error(call, 400, "参数缺少 " + missing);
			return;
		}
		PayType type = typeOf(call.param("bank_code"));
		if (type == null) {
			error(call, 400, "不支持的支付方式 " + call.param("bank_code"));
			return;
		}
		String guide = "•" + type.payTypeName + "单笔金额 " + type.minMoney / 100 + " 至 " + type.maxMoney / 100 + " 元";
		if (type.tip != null && !type.tip.isEmpty()) {
			guide += "\n•" + type.tip;
		}
		call.reply(200, "{\"error_code\":0,\"guide\":\"" + escape(guide) + "\"}");
	}

	/**
	 * The pay type for a bank code as the SDK sends it, ignoring case; an order code such as
	 * MOBILE_ZFB also matches the type written without the MOBILE_ prefix.
	 */
	private static PayType typeOf(String bankCode) {
		for (PayType type : payTypes()) {
			if (type.bankCode.equalsIgnoreCase(bankCode)
					|| (bankCode.toUpperCase().startsWith("MOBILE_") && type.bankCode.equalsIgnoreCase(bankCode.substring("MOBILE_".length())))) {
				return type;
			}
		}
		return null;
	}

	@SuppressWarnings("unchecked")
	private static synchronized List<PayType> payTypes() {
		if (payTypes == null) {
			try {
				Method builtIn = PayTypeUtil.class.getDeclaredMethod("defaultPayTypes");
				builtIn.setAccessible(true);
				payTypes = new ArrayList<PayType>((List<PayType>) builtIn.invoke(null));
			} catch (ReflectiveOperationException e) {
				throw new IllegalStateException(e);
			}
			lastModified = System.currentTimeMillis() / 1000L;
		}
		return payTypes;
	}

	/**
	 * A card field as the SDK encrypts it (URL-safe Base64 of a 0 flag byte and the RSA block) read
	 * with the private key StandInServer made; as sent when there is no key or it is not such a field.
	 */
	private static String decrypt(String text) {
		String key = System.getProperty("standin.rsa_private_key");
		if (text == null || key == null) {
			return text;
		}
		try {
			byte[] sealed = java.util.Base64.getDecoder().decode(text.replace('-', '+').replace('_', '/'));
			if (sealed.length < 2 || sealed[0] != 0) {
				return text;
			}
			javax.crypto.Cipher cipher = javax.crypto.Cipher.getInstance("RSA/ECB/PKCS1Padding");
			cipher.init(javax.crypto.Cipher.DECRYPT_MODE, java.security.KeyFactory.getInstance("RSA")
					.generatePrivate(new java.security.spec.PKCS8EncodedKeySpec(java.util.Base64.getDecoder().decode(key))));
			return new String(cipher.doFinal(sealed, 1, sealed.length - 1), java.nio.charset.StandardCharsets.UTF_8);
		} catch (IllegalArgumentException | java.security.GeneralSecurityException e) {
			return text;
		}
	}

	/** The first of names that is absent or empty in the request, or null. */
	private static String missing(StandInServer.Call call, String[] names) {
		for (String name : names) {
			String value = call.param(name);
			if (value == null || value.isEmpty()) {
				return name;
			}
		}
		return null;
	}

	/** The digits of text as a number, -1 when text is not a plain non-negative integer. */
	private static long number(String text) {
		String digits = text == null ? "" : text.replace("\"", "");
		if (!digits.matches("[0-9]{1,15}")) {
			return -1L;
		}
		return Long.parseLong(digits);
	}

	private static void error(StandInServer.Call call, int code, String text) throws IOException {
		call.reply(200, "{\"error_code\":" + code + ",\"error\":\"" + escape(text) + "\"}");
	}

	private static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}
}
