/*
 * Shows the tip block for the selected pay type in free-amount mode: a prompt row with the type
 * name and a highlighted, clickable illustration, an optional mobile-card tip, and an exchange
 * line stating how much product an amount buys. setPayTips fills the type-dependent parts from a
 * PayType and ends by calling setExchangeTips. setExchangeTips combines the template amount with a
 * rate taken from the Intent or from the template. Static accessors expose the template, router,
 * activity, Intent and callback to other classes, such as the PayTypeTipSpan built with this view.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayTypeTipSpan;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.SdkLogger;
import com.garvotor.outsdk.StringResolver;

public class PayTypeTipView extends LinearLayout {

	private PayType template;

	private TextView titleView;

	private TextView illustrationView;

	private TextView mobileCardTipView;

	private TextView exchangeTipView;

	/**
	 * Created in the constructor and reused by both illustration branches of setPayTips.
	 */
	private ClickableSpan span;

	private PaymentRouter payResultReporter;

	private PayCallback operationListener = null;
	private Activity activity;
	private Intent payIntent;

	/**
	 * Builds the fixed structure and prompt only; the type name, illustration and exchange texts
	 * stay empty until setPayTips runs.
	 */
	public PayTypeTipView(Activity activity, Handler handler, Intent intent) {
		super(activity);
		this.span = new PayTypeTipSpan(this);
		this.activity = activity;
		this.payIntent = intent;
		this.payResultReporter =PaymentRouter.getInstance();

		this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		this.setOrientation(LinearLayout.VERTICAL);

		LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtil.dpToPx(this.activity, 13);
		LinearLayout topLayout = new LinearLayout(this.activity);
		topLayout.setLayoutParams(params);
		this.addView(topLayout);

		TextView payTypeDesTextView = new TextView(this.activity);
		LayoutParams paymodeTitleParams = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		payTypeDesTextView.setLayoutParams(paymodeTitleParams);
		payTypeDesTextView.setText(StringResolver.getString(ResourceKey.please_select));
		payTypeDesTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		payTypeDesTextView.setTextColor(Color.rgb(75, 75, 71));
		topLayout.addView(payTypeDesTextView);

		titleView = new TextView(this.activity);
		titleView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		titleView.setTextColor(Color.rgb(238, 114, 14));
		topLayout.addView(titleView);

		illustrationView = new TextView(this.activity);
		illustrationView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		illustrationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		illustrationView.setTextColor(Color.rgb(75, 75, 71));
		topLayout.addView(illustrationView);

		params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtil.dpToPx(this.activity, 10);
		mobileCardTipView = new TextView(this.activity);
		mobileCardTipView.setLayoutParams(params);
		mobileCardTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		mobileCardTipView.setTextColor(Color.rgb(75, 75, 71));
		// Hidden until setPayTips sees the mobile_card bank code.
		mobileCardTipView.setVisibility(View.GONE);
		this.addView(mobileCardTipView);

		exchangeTipView = new TextView(this.activity);
		exchangeTipView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this.activity, 46)));
		exchangeTipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		exchangeTipView.setTextColor(Color.rgb(255, 42, 0));
		exchangeTipView.setGravity(Gravity.CENTER_VERTICAL);

		this.addView(exchangeTipView);
	}

	public void setPayTips(PayType template, String productName) {
		this.template = template;
		titleView.setText(this.template.payTypeName);

		String bankCode = template.bankCode;
		StringBuilder builder;
		// The zfb, 360bi and mobile_paypalm types prefix the illustration with the recharge-amount
		// label, and all other types use the face-value label; in both cases the
		// recharge_illustration part is highlighted and clickable.
		if ("zfb".equalsIgnoreCase(bankCode)
				|| "360bi".equalsIgnoreCase(bankCode)
				|| "mobile_paypalm".equalsIgnoreCase(bankCode)) {
			builder = new StringBuilder();
			builder.append(StringResolver.getString(ResourceKey.recharge_ammount)).append(
					StringResolver.getString(ResourceKey.recharge_illustration));
			illustrationView.setText(DisplayUtil.createHighlightSpan(
					StringResolver.getString(ResourceKey.recharge_illustration), builder
					.toString(), Color.rgb(238, 114, 14), span));
		} else {
			builder = new StringBuilder();
			builder.append(StringResolver.getString(ResourceKey.face_value)).append(
					StringResolver.getString(ResourceKey.recharge_illustration));
			illustrationView.setText(DisplayUtil.createHighlightSpan(
					StringResolver.getString(ResourceKey.recharge_illustration), builder
					.toString(), Color.rgb(238, 114, 14), span));
		}

		// Without LinkMovementMethod the TextView would not deliver taps to the ClickableSpan.
		illustrationView.setMovementMethod(LinkMovementMethod.getInstance());

		if ("mobile_card".equalsIgnoreCase(bankCode)) {
			mobileCardTipView.setVisibility(View.VISIBLE);
			mobileCardTipView.setText(StringResolver.getString(ResourceKey.pay_mobile_card_tip));
		} else {
			mobileCardTipView.setVisibility(View.GONE);
		}
		setExchangeTips(template, productName);
	}

	public void setExchangeTips(PayType template, String productName) {
		try {
			float inputRate = 0;
			// A positive rate extra overrides template.rate; a missing extra or a value of zero or
			// below falls back to the template's rate.
			String inputStrRate = payIntent != null ? payIntent.getStringExtra("rate") : null;
			if (payIntent != null && inputStrRate != null) {
				inputRate = Float.valueOf(inputStrRate.trim());
			}

			// Integer division by 100 with a floor of 1; for example, updateTime 1000 gives 10,
			// and updateTime 50 gives 0, which then becomes 1.
			long outPut = template.updateTime / 100;
			if (outPut <= 0) {
				outPut = 1;
			}
			long inPut = 0;
			if (inputRate > 0) {
				String msg = "setExchangeTips() ---> inputRate= " + inputRate;
				SdkLogger.debug();
				// The cast truncates; for example, 3 times 1.5 gives 4.
				inPut = (long) (outPut * inputRate);
			} else {
				String msg = "setExchangeTips() ---> getRate= " + template.rate;
				SdkLogger.debug();
				inPut = (long) (outPut * (template.rate));
			}

			StringBuilder builder = new StringBuilder();
			// Only the unit label differs between 360bi and other types; productName is appended
			// as passed, so a null name prints as "null".
			if ("360bi".equalsIgnoreCase(template.bankCode)) {
				builder.append(outPut).append(StringResolver.getString(ResourceKey.exchange_from_360_coin))
					   .append(inPut).append(productName);
			} else {
				builder.append(outPut).append(StringResolver.getString(ResourceKey.exchange_from_renminbi))
					   .append(inPut).append(productName);
			}

			exchangeTipView.setText(builder.toString());
		} catch (Exception e) {
			e.printStackTrace();
			SdkLogger.error();
		}
	}

	public static PayType getTemplate(PayTypeTipView view) {
		return view.template;
	}

	public static PaymentRouter getPaymentRouter(PayTypeTipView view) {
		return view.payResultReporter;
	}

	public static Activity getActivity(PayTypeTipView view) {
		return view.activity;
	}

	public static Intent getPayIntent(PayTypeTipView view) {
		return view.payIntent;
	}

	public static PayCallback getOperationListener(PayTypeTipView view) {
		return view.operationListener;
	}

	public void setPayTplOperationChanges(PayCallback listener) {
		// Null is ignored so an earlier listener stays in place.
		if (listener != null) {
			operationListener = listener;
		}
	}
}
