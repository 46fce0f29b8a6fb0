package com.garvotor.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.PayType;
import com.garvotor.standin.PayRoutes;
import com.garvotor.standin.StandInPayService;

import org.junit.Test;

import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Landscape pay (2, screen_orientation true) and web pay (3), run as a game runs them. */
public class PayLandscapeTest extends HostRun {
	/** Runs code 2 for user uid (order app_order_id uid too, unless given) with the extras and actions. */
	private static String pay(String uid, String... more) throws Exception {
		List<String> args = new ArrayList<String>(Arrays.asList("2", "insdk_version=1.0.0", "app_key=k1", "access_token=t1",
				"product_name=Gem", "product_id=p1", "app_user_id=g1", "app_user_name=tom", "private_key=p1", "rate=10",
				"screen_orientation=true", "qihoo_user_id=" + uid));
		if (!String.join(" ", more).contains("app_order_id=")) {
			args.add("app_order_id=" + uid);
		}
		args.addAll(Arrays.asList(more));
		return run(args.toArray(new String[0]));
	}

	private static void assertAnswer(String out, String code) {
		assertTrue(out, out.contains("[to game] execCallback (function 2): {\"error_code\":\"" + code + "\""));
	}

	/** The order the stand-in recorded for app_order_id, or null. */
	private static PayRoutes.Order order(String appOrderId) {
		PayRoutes.Order found = null;
		for (PayRoutes.Order order : PayRoutes.orders) {
			found = appOrderId.equals(order.appOrderId) ? order : found;
		}
		return found;
	}

	@Test
	public void openShowsTypesAndBackCancels() throws Exception {
		String out = pay("open1", "back");
		assertTrue(out, out.contains("  支付宝\n  充值卡") && out.contains("充值记录") && out.contains("其他金额"));
		assertAnswer(out, "-1");
	}

	@Test
	public void cardOrderIsSubmitted() throws Exception {
		String out = pay("card1", "click:充值卡", "type:请输入卡号=12345678901", "type:请输入卡密码=abcd1234", "click:立即付款", "click:返回游戏");
		PayRoutes.Order order = order("card1");
		assertEquals("submitted", order.status);
		assertEquals("12345678901", order.cardNumber);
		assertEquals("abcd1234", order.cardPassword);
		assertTrue(out, out.contains("订单已提交") && out.contains(order.id));
		assertAnswer(out, "-2");
	}

	@Test
	public void paymentAppUnpaidShowsRetryAndPaidShowsSuccess() throws Exception {
		// the payment app answers on a thread of the SDK's own, which the launcher does not see: wait for it
		String out = pay("app1", "click:支付宝", "click:10元", "click:去支付宝付款", "wait:500", "click:取消");
		assertTrue(out, out.contains("完成支付需要安装钱包支付组件"));
		out = pay("app2", "payapp=present", "click:支付宝", "click:10元", "click:去支付宝付款", "wait:500", "click:确定");
		assertEquals("unpaid", order("app2").status);
		assertEquals(1000L, order("app2").amount);
		assertTrue(out, out.contains("充值失败，请返回游戏重新发起充值"));
		assertAnswer(out, "1");
		StandInPayService.setAnswerPaid(true);
		try {
			out = pay("app3", "payapp=present", "click:支付宝", "click:去支付宝付款", "wait:500", "click:返回游戏");
		} finally {
			StandInPayService.setAnswerPaid(false);
		}
		assertAnswer(out, "0");
	}

	@Test
	public void coinPayGoesThroughWebPay() throws Exception {
		PayRoutes.balances.put("coin1", 50L);
		PayType coin = coinType();
		// the page reports the payment: a call only a test may play
		Launcher.setPagePays(true);
		String out;
		try {
			out = pay("coin1", "click:" + coin.payTypeName, "click:10平台币", "click:" + coin.actionText, "js:paySucceed", "back", "start:2");
		} finally {
			Launcher.setPagePays(false);
		}
		assertTrue(out, out.contains("50平台币") && out.contains("function_code=3") && out.contains("bank_code=" + coin.bankCode));
		assertTrue(out, out.contains("status=true") && out.contains("支付金额：10元"));
		assertAnswer(out, "0");
		// the next start preselects the type last paid with
		assertTrue(out, out.substring(out.indexOf("== start:2")).contains("[button] " + coin.actionText));
		out = pay("coin1", "app_order_id=coin2", "click:" + coin.payTypeName, "click:" + coin.actionText, "js:onRepeatOrderError", "js:backToPayUI");
		assertTrue(out, out.contains("repeat=true") && out.contains("该订单已提交，请勿重复支付"));
		out = run("3", "insdk_version=1.0.0", "pay_url=https://pay.example/p", "back");
		assertTrue(out, out.contains("[web] https://pay.example/p") && out.contains("[to game] setResult: -1 Bundle[{repeat=false, status=false"));
	}

	@Test
	public void quickPayPluginAnswersUnpaid() throws Exception {
		String out = pay("quick1", "click:快捷支付", "click:10元", "click:使用快捷支付");
		assertTrue(out, out.contains("(request 1048577)") && out.contains("out_trade_no=\"" + order("quick1").id));
		assertTrue(out, out.contains("充值失败，请返回游戏重新发起充值"));
	}

	@Test
	public void recordsListTheUsersOrders() throws Exception {
		pay("rec1", "app_order_id=rec-a", "click:充值卡", "type:请输入卡号=12345678901", "type:请输入卡密码=abcd1234", "click:立即付款", "back");
		String out = pay("rec1", "click:充值记录", "click:全部", "click:Gem", "wait:300");
		assertTrue(out, out.contains("暂无充值记录") && out.contains(order("rec-a").id) && out.contains("订单已提交，等待处理。"));
		PayRoutes.markPaid(order("rec-a").id);
		out = pay("rec1", "click:充值记录");
		assertTrue(out, out.contains("支付成功") && !out.contains("暂无充值记录"));
	}

	@Test
	public void illustrationShowsBuiltInThenServerText() throws Exception {
		// each opening refreshes the cache for the next; the first one's own preload of the built-in
		// texts may still land after its refresh, so the third opening is the one sure to show it
		String out = pay("guide1", "click:骏网卡", "click:充值说明", "wait:300", "click:充值说明", "click:充值说明", "wait:300",
				"click:充值说明", "click:充值说明");
		assertTrue(out, out.contains("骏网卡充值说明\n  •充值卡账户和密码如有不符"));
		assertTrue(out, out.substring(out.lastIndexOf("== click:充值说明")).contains("•骏网卡单笔金额"));
	}

	@Test
	public void amountOutOfRangeOrMalformedIsRefusedOnThePage() throws Exception {
		String out = pay("amount1", "click:快捷支付", "type:请输入整数金额=2000", "click:使用快捷支付", "type:请输入整数金额=abc",
				"click:使用快捷支付", "type:请输入整数金额=0", "click:使用快捷支付");
		assertTrue(out, out.contains("最高充值金额（元）：1,000") && out.contains("最低充值金额（元）：1"));
		assertEquals(out, 3, out.split("请输入正确的充值金额").length - 1);
		assertNull(order("amount1"));
	}

	@Test
	public void cardNumberAndPasswordAreChecked() throws Exception {
		String out = pay("check1", "click:充值卡", "click:立即付款", "type:请输入卡号=1234567", "click:立即付款", "type:请输入卡号=123456789",
				"click:立即付款", "type:请输入卡密码=ab-12345", "click:立即付款", "type:请输入卡密码=ab1", "click:立即付款");
		for (String bubble : new String[] {"请输入卡号", "卡号格式不正确，请重新输入", "请输入卡密码", "卡密码格式不正确，请重新输入"}) {
			assertTrue(bubble, out.contains("\n  " + bubble + "\n"));
		}
		assertNull(order("check1"));
	}

	@Test
	public void fixedAmountModeShowsTheOrderAndFaceValues() throws Exception {
		String out = pay("fixed1", "amount=1000", "click:充值卡", "click:10元", "click:20元", "type:请输入卡号=12345678901",
				"type:请输入卡密码=abcd1234", "click:立即付款");
		assertTrue(out, out.contains("支付金额：10元") && out.contains("游戏账号：tom") && out.contains("选择面额") && !out.contains("其他金额"));
		assertEquals(1000L, order("fixed1").amount);
		// an amount that is no whole number: the page opens to choose the amount instead
		out = pay("fixed2", "amount=10.5");
		assertTrue(out, out.contains("立即付款") && !out.contains("支付金额："));
		// an amount with cents shows them, on the order and once paid
		StandInPayService.setAnswerPaid(true);
		try {
			out = pay("fixed3", "amount=1999", "payapp=present", "click:支付宝", "click:去支付宝付款", "wait:500");
		} finally {
			StandInPayService.setAnswerPaid(false);
		}
		assertTrue(out, out.substring(0, out.indexOf("== click:支付宝")).contains("支付金额：19.99元")
				&& out.substring(out.indexOf("== wait:500")).contains("支付金额：19.99元"));
	}

	@Test
	public void refusedOrderShowsTheErrorPanel() throws Exception {
		String out = pay("refuse1", "access_token=", "click:快捷支付", "click:10元", "click:使用快捷支付", "click:确定");
		assertTrue(out, out.contains("订单参数缺少 access_token"));
		assertAnswer(out, "1");
		pay("refuse2", "click:充值卡", "type:请输入卡号=12345678901", "type:请输入卡密码=abcd1234", "click:立即付款", "back");
		out = pay("refuse2", "click:快捷支付", "click:10元", "click:使用快捷支付");
		assertTrue(out, out.contains("该订单已提交，请勿重复支付"));
		assertFalse(out, out.contains("(request 1048577)"));
	}

	@Test
	public void coinBalanceNotEnough() throws Exception {
		PayRoutes.balances.put("poor1", 5L);
		String out = pay("poor1", "click:" + coinType().payTypeName, "click:10平台币", "click:" + coinType().actionText);
		assertTrue(out, out.contains("5平台币") && out.contains("平台币余额不足") && !out.contains("function_code=3"));
	}

	@Test
	public void recordsPageOnScrollEndAndHighlightRowsNewerThanTheLastVisit() throws Exception {
		// the newest record time the SDK keeps in memory from other tests' visits (the saved one starts over each test)
		DisplayUtil.lastBiggestPayTime = 0L;
		for (int i = 1; i <= 17; i++) {
			if (i == 17) {
				// a visit that saves r16's time, a second before r17
				pay("page1", "click:充值记录", "click:全部");
				Thread.sleep(1100);
			}
			// an unpaid order of user page1 with product name r<i>, straight to the stand-in
			new URL(server.address() + "/api/internal/mobile_pay.json?access_token=t1&amount=1000&app_key=k1&sign=s&bank_code="
					+ coinType().bankCode + "&user_id=page1&product_name=r" + (i < 10 ? "0" : "") + i).openStream().close();
		}
		Launcher.Session session = new Launcher.Session();
		try {
			session.play(Arrays.asList("2", "insdk_version=1.0.0", "app_key=k1", "access_token=t1", "product_name=Gem", "product_id=p1",
					"app_user_id=g1", "app_user_name=tom", "private_key=p1", "rate=10", "screen_orientation=true", "qihoo_user_id=page1",
					"app_order_id=page1", "click:充值记录", "click:全部"));
			assertEquals(-39424, ((TextView) session.find("r17", false)).getCurrentTextColor());
			assertEquals(-11909049, ((TextView) session.find("r16", false)).getCurrentTextColor());
			// newest first, 15 a page: r03 ends page 1, r01 (row 17) comes with page 2
			session.act("scroll:r16");
			session.follow();
			session.find("r01", false);
		} finally {
			session.close();
		}
	}
}
