package com.garvotor.example;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvotor.outsdk.PayType;
import com.garvotor.standin.PayRoutes;
import com.garvotor.standin.StandInPayService;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Portrait pay (code 2, screen_orientation false) and the payment app, run in the example host. */
public class PayPortraitTest extends HostRun {
	/**
	 * pay splits this on single spaces, so no value here may contain a space; rate=10 is what
	 * turns yuan into Gem in the page texts.
	 */
	private static final String START = "2 screen_orientation=false insdk_version=1.0.0 app_key=k1 access_token=t product_name=Gem product_id=p1 rate=10";

	/** Portrait pay for the user qihoo_user_id, with more extras and actions; the transcript. */
	private static String pay(String user, String... more) throws Exception {
		// Only START and the user id are split; the extras and actions in more go in whole, so an
		// action text may contain spaces.
		List<String> args = new ArrayList<String>(Arrays.asList((START + " qihoo_user_id=" + user).split(" ")));
		args.addAll(Arrays.asList(more));
		return run(args.toArray(new String[0]));
	}

	/** What the transcript shows from the action on, up to the next action. */
	private static String after(String out, String action) {
		// The +1 drops the leading newline, so rest begins at the action's own '== ' header; if
		// the header is absent, indexOf gives -1 and the +1 makes rest the whole transcript.
		String rest = out.substring(out.indexOf("\n== " + action + "\n") + 1);
		// Searching from 1 skips the header at position 0 and finds the next header line.
		int next = rest.indexOf("\n== ", 1);
		// '== started' and '== result' lines are printed inside an action's output, when it starts
		// an activity or gets a result back, so they are stepped over; next + 1 points at the '=='
		// past the newline.
		while (next >= 0 && (rest.startsWith("== started", next + 1) || rest.startsWith("== result", next + 1))) {
			next = rest.indexOf("\n== ", next + 1);
		}
		// With no later action header, the rest of the transcript belongs to this action.
		return next < 0 ? rest : rest.substring(0, next);
	}

	/**
	 * Prefixes only: the callback JSON continues after error_code, so the tests match them with
	 * contains.
	 */
	private static final String CANCELLED = "[to game] execCallback (function 2): {\"error_code\":\"-1\"";
	private static final String PAID = "[to game] execCallback (function 2): {\"error_code\":\"0\"";

	@Test
	public void amountsAreCheckedAndBackCancels() throws Exception {
		// Back straight after opening answers -1, while back after using the page answers "1", as
		// the last check below shows.
		assertTrue(pay("pa", "back").contains(CANCELLED));
		String out = pay("pa", "click:支付宝", "type:请输入整数金额=0", "type:请输入整数金额=200000", "click:去支付宝付款", "type:请输入整数金额=20", "back");
		assertTrue(out, after(out, "type:请输入整数金额=0").contains("最低充值金额（元）：1"));
		assertTrue(out, after(out, "type:请输入整数金额=200000").contains("最高充值金额（元）：100,000"));
		assertTrue(out, after(out, "click:去支付宝付款").contains("请输入正确的充值金额"));
		// With rate=10, 20 yuan works out to 200 Gem.
		assertTrue(out, after(out, "type:请输入整数金额=20").contains("20元可兑换200Gem"));
		assertTrue(out, after(out, "back").contains("{\"error_code\":\"1\""));
	}

	@Test
	public void fixedAmountPicksFaceValue() throws Exception {
		// The amount is in hundredths of a yuan: 1500 shows as 15元 and, further down, 1999 as
		// 19.99元.
		String out = pay("pf", "amount=1500", "click:充值卡", "click:10元", "click:50元");
		assertTrue(out, after(out, "click:充值卡").contains("支付金额：15元"));
		assertTrue(out, after(out, "click:10元").contains("选择面额"));
		String picked = after(out, "click:50元");
		assertTrue(out, picked.contains("[button] 50元") && !picked.contains("选择面额"));
		// an amount with cents shows them, on the order and once paid
		StandInPayService.setAnswerPaid(true);
		try {
			// The payment app answers asynchronously, so the wait gives its reply time to reach
			// the screen.
			out = pay("pf", "amount=1999", "payapp=present", "click:支付宝", "click:去支付宝付款", "wait:1000");
		} finally {
			StandInPayService.setAnswerPaid(false);
		}
		// The first half looks at the page before any click, the second at the page once the
		// payment is answered.
		assertTrue(out, out.substring(0, out.indexOf("== click:支付宝")).contains("支付金额：19.99元") && after(out, "wait:1000").contains("支付金额：19.99元"));
	}

	@Test
	public void cardPaySubmitsOrderAndRecordsShowIt() throws Exception {
		String out = pay("pc", "click:充值卡", "click:20元", "type:请输入卡号=12345678901234567", "type:请输入卡密码=123456789012345678",
				"click:立即付款", "click:继续充值", "click:充值记录", "click:全部", "back", "click:立即付款", "click:返回游戏");
		assertTrue(out, after(out, "click:立即付款").contains("订单已提交"));
		assertTrue(out, after(out, "click:继续充值").contains("20元可兑换200Gem"));
		assertTrue(out, after(out, "click:全部").contains("充值卡"));
		assertTrue(out, out.contains("[to game] execCallback (function 2): {\"error_code\":\"-2\""));
		PayRoutes.Order order = PayRoutes.orders.get(PayRoutes.orders.size() - 1);
		assertEquals("pc", order.userId);
		assertEquals("submitted", order.status);
	}

	@Test
	public void paymentAppAbsentAsksToInstall() throws Exception {
		// Without payapp=present the payment app counts as absent, so the SDK offers to install
		// it.
		String out = pay("pn", "click:支付宝", "click:去支付宝付款", "wait:1000");
		assertTrue(out, after(out, "wait:1000").contains("完成支付需要安装钱包支付组件，是否现在安装？"));
	}

	@Test
	public void paymentAppPresentAnswersUnpaidOrPaid() throws Exception {
		String out = pay("pp", "payapp=present", "app_order_id=pp1", "click:支付宝", "click:去支付宝付款", "wait:1000", "click:确定");
		assertTrue(out, after(out, "wait:1000").contains("充值失败，请返回游戏重新发起充值"));
		assertTrue(out, after(out, "click:确定").contains("{\"error_code\":\"1\""));
		StandInPayService.setAnswerPaid(true);
		try {
			out = pay("pp", "payapp=present", "click:支付宝", "click:去支付宝付款", "wait:1000", "click:返回游戏");
		} finally {
			StandInPayService.setAnswerPaid(false);
		}
		assertTrue(out, after(out, "wait:1000").contains("您已兑换：Gem"));
		assertTrue(out, after(out, "click:返回游戏").contains(PAID));
	}

	@Test
	public void coinBalancePaysOnTheWebPage() throws Exception {
		// pb holds enough for the 10-coin choice; pl's 5 is too little, which the next run shows.
		PayRoutes.balances.put("pb", 100L);
		PayRoutes.balances.put("pl", 5L);
		PayType coin = coinType();
		String type = "click:" + coin.payTypeName;
		String action = "click:" + coin.actionText;
		String out = pay("pl", type, "click:10平台币", action);
		assertTrue(out, after(out, type).contains("5平台币"));
		assertTrue(out, after(out, action).contains("平台币余额不足"));
		// the page reports the payment: a call only a test may play
		Launcher.setPagePays(true);
		try {
			out = pay("pb", type, "click:刷新", "click:10平台币", action, "js:repeatOrderError",
					"click:确定", action, "js:paySucceed", "click:继续充值", "back");
		} finally {
			Launcher.setPagePays(false);
		}
		assertTrue(out, after(out, "click:刷新").contains("100平台币"));
		String started = after(out, action);
		// The coin action starts the web pay page as request 2 and passes it the orientation and
		// the coin type's bank code.
		assertTrue(out, started.contains("started (request 2)") && started.contains("screen_orientation=false") && started.contains("bank_code=" + coin.bankCode));
		assertTrue(out, after(out, "js:repeatOrderError").contains("该订单已提交，请勿重复支付"));
		assertTrue(out, after(out, "js:paySucceed").contains("您已兑换：Gem"));
		assertTrue(out, after(out, "click:继续充值").contains("100平台币"));
		assertTrue(out, after(out, "back").contains(PAID));
	}

	@Test
	public void quickPayPluginAnswersUnpaid() throws Exception {
		String out = pay("pq", "click:快捷支付", "click:使用快捷支付");
		String shown = after(out, "click:使用快捷支付");
		// The quick-pay plugin is started as request 1048577, with the order handed over in
		// bundle_orders.
		assertTrue(out, shown.contains("started (request 1048577)") && shown.contains("bundle_orders=partner=\"k1\""));
		assertTrue(out, shown.contains("充值失败，请重试"));
	}
}
