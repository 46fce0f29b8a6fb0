/*
 * Builds and drives a vertical payment panel: a scrollable form with a pay button pinned to the
 * bottom, plus success and submitted-order screens that replace the form by toggling visibility.
 * The constructor reads the pay Intent and picks fixed-amount mode when
 * PayViewHelper.isAmountValid accepts it. In fixed mode it builds a FixedPayView; otherwise it
 * builds a PayTypeTipView plus a DefineMoneyView, so which child fields stay null depends on that
 * mode. setPayTpl must run before continuePay, getPayAmount or getSelectedAmount read payTemplate,
 * and setPayTplOperationChanges must supply the PayCallback before any result or pay path reports
 * through it. The static helpers let other classes in the flow reach private state, and resultCode
 * records the outcome that setResult passes to the host activity.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import java.util.Locale;

import com.garvotor.outsdk.AlipayPayment;
import com.garvotor.outsdk.CardPayTask;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.MobilePayUrl;
import com.garvotor.outsdk.OrderFlow;
import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayCardResultCallback;
import com.garvotor.outsdk.PayTplAmountCallback;
import com.garvotor.outsdk.PayTplExchangeCallback;
import com.garvotor.outsdk.PayTplResultCallback;
import com.garvotor.outsdk.PayTplSubmitListener;
import com.garvotor.outsdk.PayTplTouchListener;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayViewHelper;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.SdkLogger;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.sdk.protocols.ActivityInitInterface;

public class PayTplView extends LinearLayout {

	/**
	 * Currently selected pay type; null until the first setPayTpl call, and read by continuePay,
	 * getPayAmount and getSelectedAmount.
	 */
	public PayType payTemplate;

	private BubbleView bubbleView;

	private PayTplSubmitListener clickListener; // 监听按钮的点击

	private Activity activity;
	private Intent payIntent;
	private Handler handler;
	private String insdkVersion;

	/**
	 * Set once in the constructor; true builds FixedPayView and leaves payTypeTipView and
	 * defineMoneyView null, false does the reverse, so code that touches these children branches
	 * on this flag.
	 */
	private boolean fixedPayMode;
	private RelativeLayout payBodyLayout;
	private Button goPayButton;
	private ScrollView scrollView;
	private PaySuccessView paySuccessView;
	private SubmitedOrderView submittedOrderView;
	private QiBiBalanceView qiBiBalanceView;
	private FixedPayView fixedPayView;
	private PayTypeTipView payTypeTipView;
	private DefineMoneyView defineMoneyView;
	private InputCardView inputCardView;
	private PaymentRouter payResultReporter;
	private DrawableLoader themeManager;

	// -1 initially, 0 after a successful payment, -2 after an order was submitted
	private int resultCode = -1;
	/**
	 * Stays null until setPayTplOperationChanges receives a non-null listener; the failure
	 * branches of the result handlers and payByCard call it directly, so it must be set first.
	 */
	private PayCallback operationListener = null;

	public PayTplView(Activity activity, Intent intent, Handler handler) {
		this(activity);
		this.activity = activity;
		this.payIntent = intent;
		this.handler = handler;
		this.insdkVersion = payIntent.getStringExtra("insdk_version");
		// Must be assigned before buildPayWithBalanceUI, which reads it to choose between the
		// fixed-amount and free-amount child views.
		this.fixedPayMode = PayViewHelper.isAmountValid(payIntent);
		this.themeManager = DrawableLoader.getInstance(activity);
		// Created before buildPayWithBalanceUI because that method attaches it to goPayButton.
		this.clickListener = new PayTplSubmitListener(this, (byte) 0);

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);

		themeManager.setBackgroundImage(this, "vertical_right_bg.9.png", insdkVersion);
		// Runs after activity, payIntent, insdkVersion, fixedPayMode, themeManager and
		// clickListener are set, since the builder reads all of them.
		buildPayWithBalanceUI();

		this.payResultReporter = PaymentRouter.getInstance();
	}

	// disallow default constructor
	private PayTplView(Context context) {
		// Reached only through this(activity), so that LinearLayout receives its Context before
		// the public constructor fills the fields.
		super(context);
	}

	/**
	 * 切换支付方式
	 *
	 * @param payType
	 */
	public void setPayTpl(PayType payType) {
		// Resetting every overlay first means switching type returns to the editable form.
		hidePaySuccess(); // hide the payment success view if necessary
		bubbleView.hide();
		hideSubmittedOrder();
		this.payTemplate = payType;

		// Enabled first; the limit check and the 360bi balance check below may disable it again,
		// so the button state reflects only the new type.
		goPayButton.setEnabled(true);
		goPayButton.setText(payType.actionText); // 切换支付方式，更改按钮文字
		if (fixedPayMode) {
			// for fixed pay mode, disable pay button if the amount is overflow
			fixedPayView.setPayInfo(payType);
			String badCode = "mobile_paypalm";
			// Only the mobile_paypalm type has a limit check here; for example, a fixed amount of
			// 50000 against maxMoney 30000 shows the max tip and disables paying.
			if (badCode.equalsIgnoreCase(payType.bankCode)) {
				long amount = fixedPayView.getAmount();
				if (amount > payType.maxMoney) {
					fixedPayView.setErrorTip(true,
							StringResolver.getString(ResourceKey.pay_quickly_max_tips));
					goPayButton.setEnabled(false);
				}
			} else {
				fixedPayView.setErrorTip(false);
				goPayButton.setEnabled(true);
			}
		} else {
			payTypeTipView.setPayTips(payType, payIntent
					.getStringExtra("product_name"));
			defineMoneyView.setMoneyOptions(payType);
		}

		// Card input visibility depends on the tpl field, while password and balance visibility
		// below depend on bankCode.
		if ("360bi".equalsIgnoreCase(payType.tpl)) {
			inputCardView.setVisibility(View.GONE); // 360币的支付方式不需要输入密码与充值卡充值
		} else {
			inputCardView.setVisibility(View.VISIBLE); // 不是360币的支付方式需要输入密码与充值卡充值
		}
		// Inputs are cleared on every type switch, so nothing typed for the previous type remains
		// in the form.
		inputCardView.clearInputs();
		if ("qihucard".equalsIgnoreCase(payType.bankCode)) {
			inputCardView.setPasswordVisible(false); // hide password for
														// bycard
			qiBiBalanceView.hide(); // and hide balance view
		} else if ("360bi".equalsIgnoreCase(payType.bankCode)) {
			long balance = qiBiBalanceView.getBalance();
			// With balance 500 and a fixed amount of 800 paying is disabled; in free-amount mode
			// only a zero or negative balance disables it.
			if (fixedPayMode) {
				long payAmount = fixedPayView.getAmount();
				// 在只有剩余额度大于等于支付金额的时候才能支付
				if (balance <= 0 || payAmount > balance) {
					goPayButton.setEnabled(false);
				}
			} else if (balance <= 0) {
				goPayButton.setEnabled(false);
			}
			qiBiBalanceView.show();
			inputCardView.setPasswordVisible(true); // show
																		// password
																		// for
																		// 360bi
		} else {
			qiBiBalanceView.hide(); // hide balance view
			inputCardView.setPasswordVisible(true); // show password for other
													// pay methods
		}
	}

	/**
	 * 设置支付取消及支付结果的回调方法.
	 *
	 * @param listener
	 *            事件回调对象
	 */
	public void setPayTplOperationChanges(PayCallback listener) {
		// A null listener is ignored and the previous one kept; a non-null one is forwarded to
		// whichever child exists in the current mode.
		if (listener != null) {
			operationListener = listener;
			if (fixedPayMode) {
				fixedPayView.setPayTplOperationChanges(operationListener);
			} else {
				payTypeTipView.setPayTplOperationChanges(operationListener);
			}
		}
	}

	/**
	 * 设置给 API 的返回码
	 *
	 * @param activity
	 */
	public void setResult(Activity activity) {
		// The host activity must implement ActivityInitInterface, or this cast throws
		// ClassCastException; the JSON is built from resultCode (-1, 0, -2 or 1).
		ActivityInitInterface aii = (ActivityInitInterface) activity;
		aii.execCallback(PayViewHelper.getResultJson(resultCode));
	}

	/**
	 * 从 Intent 中更新支付参数.
	 *
	 * @param intent
	 */
	public void setPayInfo(Intent intent) {
		// Only this field changes; later reads such as showPaySuccess, showSubmittedOrder and the
		// pay helpers use the new Intent.
		this.payIntent = intent;
	}

	/**
	 * Called with the result of a bycard pay.
	 *
	 * @param requestCode
	 * @param data
	 */
	public final void onCardPayResult(int requestCode, Intent data) {
		String msg = "Result Code: " + requestCode + "\nData: " + data;
		SdkLogger.debug();

		// requestCode 1 counts as success; any other value reports a failure through
		// operationListener.
		if (requestCode == 1) {
			showPaySuccess("none");
		} else {
			if (data != null) {
				data.getExtras().getString("failed");
				SdkLogger.debug();
			}
			// A non-empty app_order_id selects the order-specific retry message, and an empty or
			// missing one selects the generic recharge retry message.
			boolean exists = TextUtils.isEmpty(payIntent
					.getStringExtra("app_order_id"));
			if (!exists)
				operationListener.onPayResult(false,
						StringResolver.getString(ResourceKey.retry_for_recharge_order), null);
			else
				operationListener.onPayResult(false,
						StringResolver.getString(ResourceKey.retry_for_recharge), null);
		}
	}

	/**
	 * Processes the completion of a 360 balance pay.
	 *
	 * @param data
	 */
	public final void on360BiPayComplete(Intent data) {
		boolean success = false;
		boolean isRepeat = false;

		// A null Intent counts as a plain failure, neither success nor repeat.
		if (data != null) {
			success = data.getBooleanExtra("status", false);
			isRepeat = data.getBooleanExtra("repeat", false);
		}
		String msg = "on360BiPayComplete(Intent data) -----> success = "
				+ success + ", isRepeat = " + isRepeat;
		SdkLogger.debug();

		// Success marks the router handled, while a repeated order ends the query through
		// onQueryDone; the plain failure branch calls neither.
		if (success) {
			showPaySuccess("none");
			payResultReporter.markHandled();
		} else if (isRepeat) {
			operationListener.onPayResult(false,
					StringResolver.getString(ResourceKey.pay_fail_repeate_order), null);
			payResultReporter.onQueryDone();
		} else {
			boolean exists = TextUtils.isEmpty(payIntent
					.getStringExtra("app_order_id"));
			if (!exists)
				operationListener.onPayResult(false,
						StringResolver.getString(ResourceKey.retry_for_recharge_order), null);
			else
				operationListener.onPayResult(false,
						StringResolver.getString(ResourceKey.retry_for_recharge), null);
		}

	}

	/**
	 * 显示气泡提示信息
	 *
	 * @param view
	 * @param message
	 */
	public final void showBubble(View view, String message) {
		view.requestFocus();
		int[] locInWindow = DisplayUtil.getLocationInWindow(view);
		int[] paddingLocInWindow = DisplayUtil.getLocationInWindow(scrollView);
		// Compares bottoms in window coordinates and scrolls by the overlap so the target is
		// visible before the bubble appears; for example, a view bottom at 900 and a scroll bottom
		// at 800 scroll by 100.
		int vBottom = locInWindow[1] + view.getHeight();
		int pBottom = paddingLocInWindow[1] + scrollView.getHeight();

		String msg = "++++++++++++++++++++\u3000v's Bottom In Window---- > "
				+ vBottom + ", ScrollBar's Bottom  -->" + pBottom;
		SdkLogger.debug();

		if (vBottom > pBottom) {
			scrollView.scrollBy(0, vBottom - pBottom);
		}
		bubbleView.showAt(view, message);
	}

	/**
	 * Returns from the success screen to a cleared form and, for 360bi, re-queries the balance
	 * with queryBalance(true); payTemplate must already be set by setPayTpl.
	 */
	public final void continuePay() {
		hidePaySuccess();
		inputCardView.clearInputs();
		if ("360bi".equalsIgnoreCase(payTemplate.bankCode)) {
			qiBiBalanceView.queryBalance(true);
		}
	}

	public final void hideBubble() {
		bubbleView.hide();
	}

	/**
	 * Set BubbleView instance
	 *
	 * @param bubbleView
	 */
	public void setBubbleView(BubbleView bubbleView) {
		this.bubbleView = bubbleView;
	}

	/**
	 * Hides the form and shows the success screen with the amount from getPayAmount. Continuing is
	 * offered only when the Intent carries no app_order_id, and resultCode becomes 0.
	 */
	private void showPaySuccess(String coupon) {
		long amount = getPayAmount();
		boolean cont = TextUtils.isEmpty(payIntent.getStringExtra("app_order_id"));
		paySuccessView.setChangeUi(payIntent, String.valueOf(amount), coupon, fixedPayMode);
		paySuccessView.setContinueButtonVisible(cont);
		paySuccessView.setVisibility(View.VISIBLE);
		payBodyLayout.setVisibility(View.GONE);
		resultCode = 0;
	}

	public final long getQiBiBalance() {
		return qiBiBalanceView.getBalance();
	}

	public final void hideSubmittedOrder() {
        submittedOrderView.setVisibility(View.GONE );
        payBodyLayout.setVisibility(View.VISIBLE );
	}

	/**
	 * Hides the bubble on every size change, because its placement was computed against the
	 * previous layout.
	 */
	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		bubbleView.hide();
	}

	/**
	 * The root vertical layout holds payBodyLayout, paySuccessView and submittedOrderView as
	 * siblings, and the show and hide methods keep one of them visible at a time. payBodyLayout
	 * holds the bottom-anchored button and a ScrollView above it with the form column.
	 */
	private void buildPayWithBalanceUI() {
		LayoutParams lParams;
        Activity activity = this.activity;
		String ver = this.insdkVersion;
		RelativeLayout.LayoutParams params = null;

		lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		payBodyLayout = new RelativeLayout(activity);
		payBodyLayout.setId(PayViewId.PAY_BODY_ID.ordinal());
		addView(payBodyLayout, lParams);

		// view for success
		lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		lParams.leftMargin = DisplayUtil.dpToPx(activity, 10.0f);
		lParams.rightMargin = DisplayUtil.dpToPx(activity, 10.0f);
		lParams.gravity = Gravity.CENTER;

		paySuccessView = new PaySuccessView(this.activity, payIntent, insdkVersion);
		paySuccessView.setLayoutParams(lParams);
		paySuccessView.setPaySuccessParam(this);
		this.addView(paySuccessView);

		// Shares the same lParams object as paySuccessView, so both overlays get identical margins
		// and gravity.
		submittedOrderView = new SubmitedOrderView(activity, payIntent, insdkVersion);
		submittedOrderView.setLayoutParams(lParams);
		submittedOrderView.setPayTplParam(this);
		addView(submittedOrderView);

		// need to put goPayButton at first positon for later setTopOf
		// relativeLayout
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(activity, 46.0f));
		params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		params.bottomMargin = DisplayUtil.dpToPx(activity, 14.0f);
		params.topMargin = DisplayUtil.dpToPx(activity, 8.0f);
		params.leftMargin = DisplayUtil.dpToPx(activity, 10.0f);
		params.rightMargin = DisplayUtil.dpToPx(activity, 10.0f);

		goPayButton = new Button(activity);
		goPayButton.setLayoutParams(params);
		goPayButton.setId(PayViewId.GO_PAY_ID.ordinal());
		goPayButton.setTextColor(Color.WHITE);
		goPayButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);

		themeManager.setStateBackgroundImages(goPayButton,
				"qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png",
				"qihoo_btn_red_disabled.9.png", ver);

		goPayButton.setOnClickListener(clickListener);
		payBodyLayout.addView(goPayButton);

		// scroolView only takes remaining space
		params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		// This rule refers to the button's id, so the button must carry GO_PAY_ID in the same
		// RelativeLayout.
		params.addRule(RelativeLayout.ABOVE, PayViewId.GO_PAY_ID.ordinal());

		scrollView = new ScrollView(activity);
		scrollView.setLayoutParams(params);
		scrollView.setOnTouchListener(new PayTplTouchListener(this)); // 让当滚动的时候，气泡消失
		payBodyLayout.addView(scrollView);

		LinearLayout ll = new LinearLayout(activity);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		ll.setPadding(DisplayUtil.dpToPx(this.activity, 10), 0,
				DisplayUtil.dpToPx(activity, 10), 0);
		ll.setOrientation(LinearLayout.VERTICAL);
		scrollView.addView(ll);

		lParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lParams.topMargin = DisplayUtil.dpToPx(activity, 3);

		// Starts GONE; setPayTpl shows it only for the 360bi bank code.
		qiBiBalanceView = new QiBiBalanceView(activity, payIntent, fixedPayMode);
		qiBiBalanceView.setVisibility(View.GONE);
		qiBiBalanceView.setOnQueryListener(new PayTplAmountCallback(this, (byte) 0));
		ll.addView(qiBiBalanceView);

		// Exactly one of the two branches runs, leaving the other mode's views null.
		if (fixedPayMode) {
			fixedPayView = new FixedPayView(activity, payIntent);
			ll.addView(fixedPayView);
		} else {
			payTypeTipView = new PayTypeTipView(activity, handler, payIntent);
			payTypeTipView.setLayoutParams(lParams);
			ll.addView(payTypeTipView);

			defineMoneyView = new DefineMoneyView(activity, payIntent);
			defineMoneyView.setMoneyChangesListener(new PayTplExchangeCallback(this, (byte) 0));
			defineMoneyView.setLayoutParams(lParams);
			defineMoneyView.setPayTplView(this);
			ll.addView(defineMoneyView);
		}

		inputCardView = new InputCardView(activity, payIntent);
		inputCardView.setLayoutParams(lParams);
		inputCardView.setPayTplView(this);
		ll.addView(inputCardView);
	}

	public void setSelectedValue(String value) {
		if (fixedPayView != null) {
			fixedPayView.setSelectedValue(value);
		}

	}

	private void hidePaySuccess() {
		paySuccessView.setVisibility(View.GONE );
		payBodyLayout.setVisibility(View.VISIBLE );
	}

	/**
	 * Fixed mode reads the amount from FixedPayView; otherwise it uses payTemplate.updateTime,
	 * which requires payTemplate to be set.
	 */
	private long getPayAmount() {
		return fixedPayMode ? fixedPayView.getAmount() : payTemplate.updateTime;
	}

	private String getSelectedAmount() {
		long amount = fixedPayMode ? fixedPayView.getSelectedValue() : payTemplate.updateTime;
		// Non-positive amounts become null; for example, 0 yields null and 300 yields "300".
		return amount > 0 ? String.valueOf(amount) : null;
	}

	/**
	 * These static accessors and actions take the view as a parameter and let other classes in the
	 * flow reach its private fields and methods.
	 */
	public static Intent getPayIntent(PayTplView view) {
		return view.payIntent;
	}

	public static void showSubmittedOrder(PayTplView view, String message) {
		String amount = view.getSelectedAmount();
		boolean cont = TextUtils.isEmpty(view.payIntent.getStringExtra("app_order_id"));
		view.submittedOrderView.setChangeUi(view.payIntent, amount, message);
		view.submittedOrderView.setContinueVisible(cont);
		view.submittedOrderView.setVisibility(View.VISIBLE);
		view.payBodyLayout.setVisibility(View.GONE);
		// A success recorded as 0 is kept; otherwise -1 or 1 becomes -2.
		if (view.resultCode != 0) {
			view.resultCode = -2;
		}
	}

	/**
	 * Calls onSuccess(null), then runs CardPayTask with the selected amount, which may be null per
	 * getSelectedAmount; the outcome arrives in PayCardResultCallback.
	 */
	public static void payByCard(PayTplView view, String payTypeCode, String cardPassword) {
		view.operationListener.onSuccess(null); // start progress on clicking
												// "submit" button

		String amount = view.getSelectedAmount();
		// start async task to auth bycard
		new CardPayTask(view.activity, view.payIntent, payTypeCode, cardPassword,
				amount).executeWith(new PayCardResultCallback(view, (byte) 0));
	}

	public static PayTypeTipView getPayTypeTipView(PayTplView view) {
		return view.payTypeTipView;
	}

	public static void onPaySuccess(PayTplView view, String coupon) {
		view.showPaySuccess(coupon);
	}

	public static int getResultCode(PayTplView view) {
		return view.resultCode;
	}

	// sets the result code to 1
	public static int updateResultCode(PayTplView view) {
		view.resultCode = 1;
		return 1;
	}

	public static PaymentRouter getPaymentRouter(PayTplView view) {
		return view.payResultReporter;
	}

	public static Activity getActivity(PayTplView view) {
		return view.activity;
	}

	public static String getInsdkVersion(PayTplView view) {
		return view.insdkVersion;
	}

	public static boolean isFixedPayMode(PayTplView view) {
		return view.fixedPayMode;
	}

	public static DefineMoneyView getDefineMoneyView(PayTplView view) {
		return view.defineMoneyView;
	}

	public static long getPayAmount(PayTplView view) {
		return view.getPayAmount();
	}

	public static Context getViewContext(PayTplView view) {
		return view.getContext();
	}

	public static void payByAlipay(PayTplView view) {
		// bank_code is written into the shared Intent before buildPayUrl reads it, so the URL
		// carries the Alipay code, and the extra stays in payIntent for later calls.
		view.payIntent.putExtra("bank_code", "MOBILE_ZFB");
		new AlipayPayment().startAlipayPay(view.activity, view.payIntent, view.handler, "CHONGZHI",
				MobilePayUrl.buildPayUrl(view.activity, view.payIntent),
				new PayTplResultCallback(view, (byte) 0), view.operationListener);
	}

	public static void payBy360Bi(PayTplView view) {
		// Compares the Intent's pay_amount with the last queried balance; for example, balance
		// 1000 and amount 1000 proceed, while balance 999 does not.
		long payAmount = DisplayUtil.parseAmount(view.payIntent.getStringExtra("pay_amount"));
		long balance = view.qiBiBalanceView.getBalance();
		if (balance > 0 && balance >= payAmount) {
			String payUrl = MobilePayUrl.buildPayUrl(view.activity, view.payIntent);
			SdkLogger.debug();
			// Relaunches the host activity class for a result with request code 2, passing the pay
			// URL and function_code 3.
			Intent intent = new Intent(view.activity, view.activity.getClass());
			intent.putExtra("function_code", 3);
			intent.putExtra("pay_url", payUrl);
			intent.putExtra("screen_orientation", false);
			view.activity.startActivityForResult(intent, 2);
		} else {
			// A zero or insufficient balance shows a toast and marks the router handled without
			// starting a payment.
			ToastUtils.showToast(view.activity, view.insdkVersion,
					StringResolver.getString(ResourceKey.qib_balance_not_enough), 0, 80);
			view.payResultReporter.markHandled();
		}
	}

	public static void payByPaypalm(PayTplView view) {
		// Uppercasing with Locale.ROOT gives MOBILE_PAYPALM on every device locale; as in
		// payByAlipay, the code enters the Intent before the URL is built from it.
		view.payIntent.putExtra("bank_code", "mobile_paypalm".toUpperCase(Locale.ROOT));
		new OrderFlow().start(view.activity, view.payIntent,
				MobilePayUrl.buildPayUrl(view.activity, view.payIntent), view.operationListener);
	}

	public static InputCardView getInputCardView(PayTplView view) {
		return view.inputCardView;
	}

	public static Button getGoPayButton(PayTplView view) {
		return view.goPayButton;
	}

	public static FixedPayView getFixedPayView(PayTplView view) {
		return view.fixedPayView;
	}

	public static PayCallback getOperationListener(PayTplView view) {
		return view.operationListener;
	}
}
