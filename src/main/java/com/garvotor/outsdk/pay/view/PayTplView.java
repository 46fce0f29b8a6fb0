/*
 * Builds the payment form for one pay template (amount entry, card input, optional 360bi balance,
 * a go-pay button) plus the success and submitted-order panels that replace it. The constructor
 * lays out the views; setBubbleView and setPayTplOperationChanges must be called before setPayTpl
 * or any payment starts, since those paths use bubbleView and operationCallback without null
 * checks. The static helpers give the listener and callback classes built here access to private
 * state and start card, Alipay, 360bi or paypalm payments. resultCode records the last outcome,
 * and setResult hands it to the hosting activity.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.Locale;

import com.garvotor.outsdk.AlipayPayment;
import com.garvotor.outsdk.CardPayTask;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayTplAmountCallback2;
import com.garvotor.outsdk.PayTplBalanceListener;
import com.garvotor.outsdk.PayTplCardResultCallback;
import com.garvotor.outsdk.PayTplIllustrationClickListener;
import com.garvotor.outsdk.PayTplLayoutRunnable;
import com.garvotor.outsdk.PayTplOrderCallback;
import com.garvotor.outsdk.PayTplPayClickListener;
import com.garvotor.outsdk.PayTplRetryCallback;
import com.garvotor.outsdk.PayTplTouchListener2;
import com.garvotor.outsdk.PayTplVisibilityCallback;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.MobilePayUrl;
import com.garvotor.outsdk.PayViewHelper;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.OrderFlow;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.sdk.protocols.ActivityInitInterface;

public class PayTplView extends LinearLayout {
	/**
	 * Outcome handed to setResult: -1 until something happens, 0 after a shown success, -2 after a
	 * submitted order (unless already 0), 1 via setResultCodeOne.
	 */
	private int resultCode = -1;
	public PayType payTpl;
	private PayCallback operationCallback;

	private Handler handler;
	/**
	 * True when PayViewHelper.isAmountValid accepts the intent; it decides whether fixedPayView or
	 * payTypeTipView plus defineMoneyView is built, so only one of those field groups is non-null.
	 */
	private boolean useFixedPay = false;

	private Intent payIntent;
	private Activity activity;
	private String insdkVersion;

	private ScrollView scrollView;
	private BubbleView bubbleView;
	private PaySuccessView paySuccessView;
	private SubmitedOrderView submitedOrderView;
	private RelativeLayout bodyLayout;
	private Button goPayButton;
	private QiBiBalanceView qiBiBalanceView;
	private InputCardView inputCardView;
	private PayTypeTipView payTypeTipView;
	private DefineMoneyView defineMoneyView;
	private DrawableLoader resourceLoader;
	private FixedPayView fixedPayView;

	private PaymentRouter payReporter;

	public PayTplView(final Activity activity, Intent payIntent,
			final Handler handler) {
		this(activity);

		this.activity = activity;
		this.payIntent = payIntent;
		this.handler = handler;
		// Passed to every resource and toast call so drawables and messages load for this SDK
		// version.
		insdkVersion = this.payIntent.getStringExtra("insdk_version");
		useFixedPay = PayViewHelper.isAmountValid(this.payIntent);
		this.resourceLoader = DrawableLoader.getInstance(this.activity);
		this.payReporter = PaymentRouter.getInstance();

		final String insdkVersion = this.insdkVersion;

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(lp);
		setOrientation(LinearLayout.VERTICAL);

		// The body holds the whole form and is hidden whenever the success or submitted-order
		// panel is shown, so only one of the three is visible.
		this.bodyLayout = new RelativeLayout(this.activity);
		this.bodyLayout.setId(PayViewId.PAY_BODY_ID.ordinal());
		addView(this.bodyLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		RelativeLayout.LayoutParams l = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx(activity, 233.0F),
				DisplayUtil.dpToPx(activity, 38.0F));
		l.bottomMargin = DisplayUtil.dpToPx(activity, 10.0F);
		// The button is pinned to the bottom, and the scroll view below is placed above it by its
		// id, so the id must be set before the scroll view's ABOVE rule can take effect.
		l.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		l.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);

		this.goPayButton = new Button(activity);
		this.goPayButton.setLayoutParams(l);
		this.goPayButton.setId(PayViewId.GO_PAY_ID.ordinal());
		this.goPayButton.setTextColor(-1);
		this.goPayButton.setTextSize(1, 13.3F);
		this.resourceLoader.setStateBackgroundImages(this.goPayButton,
				"qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png",
				"qihoo_btn_red_disabled.9.png", insdkVersion);
		this.goPayButton.setOnClickListener(this.goPayClickListener);
		this.bodyLayout.addView(this.goPayButton);

		RelativeLayout.LayoutParams sl = new RelativeLayout.LayoutParams(-1,
				-1);
		sl.addRule(RelativeLayout.ABOVE, PayViewId.GO_PAY_ID.ordinal());
		sl.bottomMargin = DisplayUtil.dpToPx(activity, 5.0F);

		this.scrollView = new ScrollView(activity);
		this.scrollView
				.setLayoutParams(sl);
		this.scrollView.setOnTouchListener(new PayTplTouchListener2(this));
		this.bodyLayout.addView(this.scrollView);

		LinearLayout linearLayout = new LinearLayout(activity);
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setPadding(
				DisplayUtil.dpToPx(this.activity, 20.0F), 0,
				DisplayUtil.dpToPx(this.activity, 20.0F), 0);

		this.scrollView.addView(linearLayout, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));

		LinearLayout.LayoutParams common = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		common.topMargin = DisplayUtil.dpToPx(activity, 3.0F);

		this.qiBiBalanceView = new QiBiBalanceView(activity, this.payIntent,
				this.useFixedPay);
		// Hidden at first; setPayTpl shows it only for the 360bi bank code.
		this.qiBiBalanceView.setVisibility(GONE);
		this.qiBiBalanceView.setOnQueryListener(new PayTplBalanceListener(this, (byte) 0));
		linearLayout.addView(this.qiBiBalanceView);

		// Fixed amounts get a read-only amount view; otherwise the user picks or types an amount
		// and the tip view explains the chosen pay type.
		if (this.useFixedPay) {
			this.fixedPayView = new FixedPayView(activity, this.payIntent);
			this.fixedPayView.setLayoutParams(common);
			linearLayout.addView(this.fixedPayView);
			// Kept INVISIBLE rather than GONE so it takes space until something outside this view
			// reveals it.
			this.fixedPayView.setVisibility(INVISIBLE);
		} else {
			this.payTypeTipView = new PayTypeTipView(activity, this.handler,
					this.payIntent);
			this.payTypeTipView.setLayoutParams(common);
			linearLayout.addView(this.payTypeTipView);

			this.defineMoneyView = new DefineMoneyView(activity,
					this.payIntent);
			this.defineMoneyView
					.setMoneyChangesListener(new PayTplAmountCallback2(this, (byte) 0));
			this.defineMoneyView.setLayoutParams(common);
			this.defineMoneyView.setPayTplView(this);
			linearLayout.addView(this.defineMoneyView);
		}

		LinearLayout.LayoutParams l7 = new LinearLayout.LayoutParams(-1,
				-2);
		l7.topMargin = DisplayUtil.dpToPx(activity, 3.0F);
		LinearLayout subContainer = new LinearLayout(this.activity);
		subContainer.setOrientation(LinearLayout.HORIZONTAL);
		linearLayout.addView(subContainer, l7);

		LinearLayout.LayoutParams l8 = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT);
		// The card input and the illustration link share one row: 0.4 of the leftover width for
		// the card view, 0.6 for the link's frame.
		l8.weight = 0.4F;

		this.inputCardView = new InputCardView(activity, this.payIntent);
		this.inputCardView.setLayoutParams(l8);
		// setPayTpl switches this to VISIBLE or GONE depending on the template.
		this.inputCardView.setVisibility(INVISIBLE);
		this.inputCardView
				.setNoticScroll(this.noticeScrollListener);
		this.inputCardView.setPayTplView(this);
		subContainer.addView(this.inputCardView, l8);

		LinearLayout.LayoutParams l9 = new LinearLayout.LayoutParams(0, -1);
		l9.weight = 0.6F;
		FrameLayout l10 = new FrameLayout(this.activity);
		subContainer.addView(l10, l9);

		TextView l11 = new TextView(this.activity);
		l11
				.setText(" "
						+ StringResolver
								.getString(ResourceKey.recharge_illustration) + " ");
		Drawable iconDrawable = this.resourceLoader.loadResourceDrawable(
				"icon_info.png", insdkVersion);
		if (iconDrawable != null)
			l11.setCompoundDrawablesWithIntrinsicBounds(iconDrawable, null,
					null, null);
		l11.setTextColor(-16750900);
		l11.setSingleLine();
		l11.setTextSize(1, 13.3F);
		l11.setGravity(Gravity.CENTER);
		l11
				.setPadding(DisplayUtil.dpToPx(this.activity, 10.0F), 0,
						0, 0);
		l11.setOnClickListener(new PayTplIllustrationClickListener(this));
		FrameLayout.LayoutParams l12 = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
		l12.gravity = Gravity.RIGHT;
		l12.leftMargin = DisplayUtil.dpToPx(this.activity, 10.0F);
		l10.addView(l11, l12);

		// Runs after the first layout pass, when the link's measured size is known.
		l11.post(new PayTplLayoutRunnable(this, l11));

		// The callback gets the link and its frame so it can adjust them when the card input's
		// visibility changes.
		this.inputCardView.setVisibleListenr(new PayTplVisibilityCallback(this, l10, l11));

		LinearLayout.LayoutParams l13 = new LinearLayout.LayoutParams(-1,
				-1);
		l13.leftMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
		l13.rightMargin = DisplayUtil.dpToPx(this.activity, 15.0F);
		l13.gravity = Gravity.CENTER;

		// Success and submitted-order panels are added to this LinearLayout, after the body, not
		// inside it, and start visible until setPayTpl hides them.
		this.paySuccessView = new PaySuccessView(this.activity,
				this.payIntent, this.insdkVersion);
		this.paySuccessView.setLayoutParams(l13);
		this.paySuccessView.setPaySuccessParam(this);
		addView(this.paySuccessView);

		this.submitedOrderView = new SubmitedOrderView(this.activity,
				this.payIntent, this.insdkVersion);
		this.submitedOrderView.setLayoutParams(l13);
		this.submitedOrderView.setPayTplParam(this);
		addView(this.submitedOrderView);
	}

	private PayTplView(Context paramContext) {
		super(paramContext);
	}

	/**
	 * Both listener fields are initialised before the constructor body runs, so goPayClickListener
	 * is already set when the button gets it.
	 */
	private PayTplRetryCallback noticeScrollListener = new PayTplRetryCallback(this, (byte) 0);
	private PayTplPayClickListener goPayClickListener = new PayTplPayClickListener(this, (byte) 0);

	// Static accessors used by the listener and callback classes of this view.

	public static PaymentRouter getPayReporter(PayTplView view) {
		return view.payReporter;
	}

	/**
	 * Tells the operation callback first with a null argument, then runs a card payment task with
	 * the form's amount string, which is null when the amount is not positive.
	 */
	public static void payByCard(PayTplView view, String cardNumber,
			String cardPassword) {
		view.operationCallback.onSuccess(null);
		String amountString = view.getAmountString();
		new CardPayTask(view.activity, view.payIntent, cardNumber,
				cardPassword, amountString).executeWith(new PayTplCardResultCallback(
				view, (byte) 0));
	}

	public static Activity getActivity(PayTplView view) {
		return view.activity;
	}

	public static void notifyPaySuccess(PayTplView view, String orderId) {
		view.showPaySuccess(orderId);
	}

	public static Intent getPayIntent(PayTplView view) {
		return view.payIntent;
	}

	public static PayCallback getOperationCallback(PayTplView view) {
		return view.operationCallback;
	}

	public static InputCardView getInputCardView(PayTplView view) {
		return view.inputCardView;
	}

	public static FixedPayView getFixedPayView(PayTplView view) {
		return view.fixedPayView;
	}

	public static PayTypeTipView getPayTypeTipView(PayTplView view) {
		return view.payTypeTipView;
	}

	public static void scrollToBottom(PayTplView view) {
		// Example: content measured at 800 px inside a 600 px scroll view gives 200. Nothing
		// happens if the view is already scrolled to 200.
		int bottom = view.scrollView.getChildAt(0).getMeasuredHeight()
				- view.scrollView.getHeight();
		if (bottom != view.scrollView.getScrollY()) {
			view.scrollView.scrollTo(0, bottom);
		}
	}

	public static int getResultCode(PayTplView view) {
		return view.resultCode;
	}

	/**
	 * Returns the new code as well so callers can use the assignment in an expression.
	 */
	public static int setResultCodeOne(PayTplView view) {
		view.resultCode = 1;
		return 1;
	}

	public static String getInsdkVersion(PayTplView view) {
		return view.insdkVersion;
	}

	public static boolean isUseFixedPay(PayTplView view) {
		return view.useFixedPay;
	}

	public static DefineMoneyView getDefineMoneyView(PayTplView view) {
		return view.defineMoneyView;
	}

	public static Context getViewContext(PayTplView view) {
		return view.getContext();
	}

	public static long payAmountOf(PayTplView view) {
		return view.getPayAmount();
	}

	public static Context getLayoutContext(PayTplView view) {
		return view.getContext();
	}

	/**
	 * Marks the intent as an Alipay order by setting bank_code before the pay URL is built from
	 * it, so the URL carries that code.
	 */
	public static void payByAlipay(PayTplView view) {
		view.payIntent.putExtra("bank_code", "MOBILE_ZFB");
		new AlipayPayment().startAlipayPay(view.activity, view.payIntent, view.handler,
				"CHONGZHI", MobilePayUrl.buildPayUrl(view.activity,
						view.payIntent), new PayTplOrderCallback(view,
						(byte) 0), view.operationCallback);
	}

	/**
	 * Pays only when the 360bi value from qiBiBalanceView is positive and at least the intent's
	 * pay_amount; e.g. 500 against 300 opens the pay page, 200 against 300 shows a toast and tells
	 * the router the event is handled.
	 */
	public static void payBy360Bi(PayTplView view) {
		long payAmount = DisplayUtil.parseAmount(view.payIntent
				.getStringExtra("pay_amount"));
		long qiBiBalance = view.qiBiBalanceView.getLastUpdateTime();
		if (qiBiBalance > 0L && qiBiBalance >= payAmount) {
			String payUrl = MobilePayUrl.buildPayUrl(view.activity,
					view.payIntent);
			Logger.d();
			// Relaunches the host activity class with function code 3 and the pay URL; its result
			// returns to the host under request code 2.
			Intent intent = new Intent(view.activity, view.activity.getClass());
			intent.putExtra("function_code", 3);
			intent.putExtra("pay_url", payUrl);
			intent.putExtra("screen_orientation", true);
			view.activity.startActivityForResult(intent, 2);
		} else {
			ToastUtils.showToast(view.getContext(), view.insdkVersion,
					StringResolver.getString(ResourceKey.qib_balance_not_enough),
					0, 80);
			view.payReporter.markHandled();
		}
	}

	/**
	 * Sets the upper-cased paypalm bank code before building the URL, as in payByAlipay, then
	 * hands the order to OrderFlow.
	 */
	public static void payByPaypalm(PayTplView view) {
		view.payIntent.putExtra("bank_code", "mobile_paypalm".toUpperCase(Locale.ROOT));
		new OrderFlow().start(view.activity, view.payIntent, MobilePayUrl
				.buildPayUrl(view.activity, view.payIntent),
				view.operationCallback);
	}

	public static Button getGoPayButton(PayTplView view) {
		return view.goPayButton;
	}

	public static Context getHostContext(PayTplView view) {
		return view.getContext();
	}

	public static Context getUiContext(PayTplView view) {
		return view.getContext();
	}

	private void hidePaySuccess() {
		this.paySuccessView.setVisibility(GONE);
		this.bodyLayout.setVisibility(VISIBLE);
	}

	/**
	 * Returns to the form with empty card fields, and for a 360bi template re-queries the balance
	 * so a new payment is checked against the current figure; payTpl must already be set.
	 */
	public final void resetView() {
		hidePaySuccess();
		this.inputCardView.clearInputs();
		if ("360bi".equalsIgnoreCase(this.payTpl.bankCode)) {
			this.qiBiBalanceView.query(true);
		}
	}

	/**
	 * A result code of 1 is success and shows the success panel with the order id "none"; any
	 * other code reports failure, with the retry message depending on whether the intent carries
	 * an app_order_id.
	 */
	public final void onActivityResult(int resultCode, Intent data) {
		Logger.d();
		if (1 == resultCode) {
			showPaySuccess("none");
		} else {
			if (data != null) {
				// getExtras is dereferenced without a check, so a non-null result intent is
				// expected to carry extras.
				String error_msg = data.getExtras().getString("failed");
				Logger.d();
			}
			boolean isForRecharge = !TextUtils.isEmpty(this.payIntent
					.getStringExtra("app_order_id"));
			if (isForRecharge)
				this.operationCallback.onPayResult(false, StringResolver
						.getString(ResourceKey.retry_for_recharge_order), null);
			else
				this.operationCallback.onPayResult(false, StringResolver
						.getString(ResourceKey.retry_for_recharge), null);
		}
	}

	/**
	 * Reads status and repeat from the result; success shows the success panel and marks the
	 * router handled, a repeated order reports that message and signals the router's query is
	 * done, and everything else gets the same retry messages as onActivityResult.
	 */
	public final void onPayComplete360Bi(Intent data) {
		boolean success = false;
		boolean isRepeat = false;
		if (data != null) {
			success = data.getBooleanExtra("status", false);
			isRepeat = data.getBooleanExtra("repeat", false);
		}
		Logger.d();
		if (success) {
			this.showPaySuccess("none");
			payReporter.markHandled();
		} else if (isRepeat) {
			this.operationCallback.onPayResult(false, StringResolver
					.getString(ResourceKey.pay_fail_repeate_order), null);
			payReporter.onQueryDone();
		} else {
			boolean isForRecharge = !TextUtils.isEmpty(this.payIntent
					.getStringExtra("app_order_id"));
			if (isForRecharge)
				this.operationCallback.onPayResult(false, StringResolver
						.getString(ResourceKey.retry_for_recharge_order), null);
			else
				this.operationCallback.onPayResult(false, StringResolver
						.getString(ResourceKey.retry_for_recharge), null);
		}
	}

	/**
	 * With a fixed amount the value comes from fixedPayView.getAmount; otherwise from the current
	 * template's updateTime, so payTpl must be set.
	 */
	private long getPayAmount() {
		long payAmount = 0L;
		if (!this.useFixedPay)
			payAmount = this.payTpl.updateTime;
		else {
			payAmount = this.fixedPayView.getAmount();
		}
		return payAmount;
	}

	/**
	 * Differs from getPayAmount in using fixedPayView.getSelectedValue for fixed pay, and returns
	 * null instead of a string for zero or negative amounts; e.g. 0 gives null, 300 gives "300".
	 */
	private String getAmountString() {
		long payAmount = 0L;
		if (this.useFixedPay)
			payAmount = this.fixedPayView.getSelectedValue();
		else
			payAmount = this.payTpl.updateTime;
		String payAmountStr = null;
		if (payAmount > 0L) {
			payAmountStr = String.valueOf(payAmount);
		}
		return payAmountStr;
	}

	private void showPaySuccess(String orderId) {
		long payAmount = getPayAmount();
		// Without an app_order_id the payment is a plain recharge, and only then is the continue
		// option offered.
		boolean isRecharge = TextUtils.isEmpty(this.payIntent
				.getStringExtra("app_order_id"));
		this.paySuccessView.setChangeUi(this.payIntent, String
				.valueOf(payAmount), orderId, this.useFixedPay);
		this.paySuccessView.setContinueVisible(isRecharge);

		this.paySuccessView.setVisibility(VISIBLE);
		this.bodyLayout.setVisibility(GONE);
		// 0 marks success; showSubmitedOrder never overwrites it.
		this.resultCode = 0;
	}

	/**
	 * Scrolls the form just enough to bring the bottom of v into the scroll view before showing
	 * the bubble; e.g. v ending at window y 900 and the scroll view ending at 750 scrolls by 150.
	 * bubbleView must have been set.
	 */
	public final void showBubbleAt(View v, String msg, int pos) {
		v.requestFocus();
		int[] location = DisplayUtil.getLocationInWindow(v);
		int[] lScv = DisplayUtil.getLocationInWindow(this.scrollView);
		int bottomInWindow = location[1] + v.getHeight();
		int barBottom = lScv[1] + this.scrollView.getHeight();
		Logger.d();
		if (bottomInWindow > barBottom) {
			this.scrollView.scrollBy(0, bottomInWindow - barBottom);
		}
		this.bubbleView.showAt(v, msg, pos);
	}

	public final void hideBubble() {
		this.bubbleView.hide();
	}

	/**
	 * Shakes the input with the given animation and shows msg in the bubble below it, scrolling it
	 * into view first.
	 */
	public final void scrollToInputView(EditText v, String msg, Animation anim) {
		v.startAnimation(anim);
		showBubbleAt(v, msg, 0);
	}

	/**
	 * Resets all overlays, then rebuilds the form for tpl; the button is enabled first so each
	 * later rule can only disable it, and the card input is cleared on every switch.
	 */
	public void setPayTpl(PayType tpl) {
		hidePaySuccess();
		this.bubbleView.hide();
		hideSubmitedOrder();
		this.payTpl = tpl;
		this.goPayButton.setEnabled(true);
		this.goPayButton.setText(tpl.actionText);
		if (this.useFixedPay) {
			this.fixedPayView.updatePayInfo(tpl);

			// For a fixed amount, paypalm disables the button with a tip when the amount exceeds
			// tpl.maxMoney, e.g. 600 against a max of 500; other bank codes clear the tip.
			if ("mobile_paypalm".equalsIgnoreCase(tpl.bankCode)) {
				if (this.fixedPayView.getAmount() > tpl.maxMoney) {
					this.fixedPayView.setTip(true, new String[] { StringResolver
							.getString(ResourceKey.pay_quickly_max_tips) });
					this.goPayButton.setEnabled(false);
				}
			} else {
				this.fixedPayView.setTip(false, new String[0]);
				this.goPayButton.setEnabled(true);
			}

		} else {
			this.payTypeTipView.setPayTips(tpl, this.payIntent
					.getStringExtra("product_name"));
			this.defineMoneyView.setMoneyOptions(tpl);
		}
		// This check uses tpl.tpl, while the balance and password rules below use tpl.bankCode.
		if ("360bi".equalsIgnoreCase(tpl.tpl))
			this.inputCardView.setVisibility(GONE);
		else {
			this.inputCardView.setVisibility(VISIBLE);
		}
		this.inputCardView.clearInputs();

		if ("qihucard".equalsIgnoreCase(tpl.bankCode)) {
			this.inputCardView.setPasswordVisible(false);
			this.qiBiBalanceView.hide();
		} else if ("360bi".equalsIgnoreCase(tpl.bankCode)) {
			// 360bi disables the button when the stored balance is zero or less, and for a fixed
			// amount also when the amount is above it.
			long qiBiBalance = this.qiBiBalanceView.getLastUpdateTime();
			if (this.useFixedPay) {
				long amount = this.fixedPayView.getAmount();
				if ((qiBiBalance <= 0L) || (amount > qiBiBalance)) {
					this.goPayButton.setEnabled(false);
				}
			} else if (qiBiBalance <= 0L)
				this.goPayButton.setEnabled(false);

			this.qiBiBalanceView.show();
			this.inputCardView.setPasswordVisible(true);
		} else {
			this.qiBiBalanceView.hide();
			this.inputCardView.setPasswordVisible(true);
		}
	}

	public void setBubbleView(BubbleView v) {
		this.bubbleView = v;
	}

	/**
	 * Replaces only the field; child views built in the constructor keep the intent they were
	 * given.
	 */
	public void setPayInfo(Intent data) {
		this.payIntent = data;
	}

	/**
	 * A null callback is ignored, keeping any previous one; the fixed-pay view receives the same
	 * callback.
	 */
	public void setPayTplOperationChanges(PayCallback o) {
		if (o != null) {
			this.operationCallback = o;
			if (this.useFixedPay)
				this.fixedPayView.setPayTplOperationChanges(o);
		}
	}

	/**
	 * The activity must implement ActivityInitInterface, or the cast throws.
	 */
	public void setResult(Activity activity) {
		((ActivityInitInterface) activity)
				.execCallback(PayViewHelper.getResultJson(this.resultCode));
	}

	public void setSelectedValue(String amount) {
		// Has no effect when the form was built without a fixed amount.
		if (this.fixedPayView != null)
			this.fixedPayView.setSelectedValue(amount);
	}

	/**
	 * Shows the submitted-order panel in place of the form with the amount string and message, and
	 * offers continue only for plain recharges.
	 */
	public static void showSubmitedOrder(PayTplView view, String msg) {
		String amountString = view.getAmountString();
		boolean isRecharge = TextUtils.isEmpty(view.payIntent
				.getStringExtra("app_order_id"));
		view.submitedOrderView.setChangeUi(view.payIntent, amountString, msg);
		view.submitedOrderView.setContinueVisible(isRecharge);
		view.submitedOrderView.setVisibility(VISIBLE);
		view.bodyLayout.setVisibility(GONE);

		if (view.resultCode != 0) {
			view.resultCode = -2;
		}
	}

	public final void hideSubmitedOrder() {
		this.submitedOrderView.setVisibility(GONE);
		this.bodyLayout.setVisibility(VISIBLE);
	}

	/**
	 * Returns the same value the 360bi checks in setPayTpl and payBy360Bi compare against the
	 * amount.
	 */
	public final long getQiBiBalance() {
		return this.qiBiBalanceView.getLastUpdateTime();
	}

}
