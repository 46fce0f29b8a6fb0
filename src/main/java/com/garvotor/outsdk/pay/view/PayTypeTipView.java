/*
 * Shows two text lines for the selected pay type: a prompt naming what to pick (face value or
 * recharge amount), and an exchange line saying how many product units a given amount buys.
 * setPayTips sets the prompt and then calls setExchangeTips, which reads an optional rate from the
 * intent the view was built with.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

public class PayTypeTipView extends LinearLayout {
	private TextView promptView;
	private Activity activity;
	private Intent intent;
	private TextView exchangeTipView;

	public PayTypeTipView(Activity activity, Handler handler, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		setOrientation(LinearLayout.VERTICAL);
		promptView = new TextView(this.activity);
		promptView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		promptView.setPadding(0, DisplayUtil.dpToPx(this.activity, 5.0F), 0,
				DisplayUtil.dpToPx(this.activity, 5.0F));
		promptView.setTextSize(1, 13.3F);
		promptView.setTextColor(-11842745);
		promptView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(promptView);
		exchangeTipView = new TextView(this.activity);
		exchangeTipView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		exchangeTipView.setTextSize(1, 13.3F);
		exchangeTipView.setTextColor(-27136);
		exchangeTipView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
		addView(exchangeTipView);
	}

	public void setPayTips(PayType data, String productName) {
		String moneyTip = "";
		String capitalMoneyTip = "";
		String bankCode = data.bankCode;
		// zfb, 360bi and paypalm ask for a recharge amount; every other bank code asks for a face
		// value with a code-specific suffix.
		if ((!"zfb".equalsIgnoreCase(bankCode))
				&& (!"360bi".equalsIgnoreCase(bankCode))
				&& (!"mobile_paypalm".equalsIgnoreCase(bankCode))) {
			capitalMoneyTip = StringResolver.getString(ResourceKey.face_value);
			if ("mobile_card".equalsIgnoreCase(bankCode))
				moneyTip = capitalMoneyTip
						+ StringResolver.getString(ResourceKey.pay_mobile_card_tip);
			else if ((!"jcard".equalsIgnoreCase(bankCode))
					&& (!"mobile_paypalm".equalsIgnoreCase(bankCode)))
				moneyTip = capitalMoneyTip
						+ StringResolver.getString(ResourceKey.pay_qihoo_card_tips);
			else
				moneyTip = capitalMoneyTip.substring(0,
						capitalMoneyTip.length() - 1)
						+ "：";
		} else {
			capitalMoneyTip = StringResolver.getString(ResourceKey.recharge_ammount);
			moneyTip = capitalMoneyTip;
		}
		promptView.setText(StringResolver.getString(ResourceKey.please_select)
				+ moneyTip);

		setExchangeTips(data, productName);
	}

	/**
	 * Computes basicUnit as data.updateTime / 100, at least 1, and multiplies it by the intent's
	 * "rate" extra when that is positive, else by data.rate; e.g. updateTime 1000 with rate 2.5
	 * gives 10 and 25, truncated to a long.
	 */
	public void setExchangeTips(PayType data, String productName) {
		try {
			String inputRate = intent.getStringExtra("rate");
			Float rateText = Float.valueOf(0.0F);
			if ((inputRate != null) && (inputRate.trim().length() > 0)) {
				// A non-numeric rate throws NumberFormatException, which the catch below logs,
				// leaving the previous exchange text in place.
				rateText = Float.valueOf(Float.valueOf(inputRate.trim()));
			}
			long basicUnit = data.updateTime / 100L;
			if (basicUnit <= 0L) {
				basicUnit = 1L;
			}
			long moneyNumber = 0L;
			if (rateText.floatValue() > 0.0F) {
				Logger.d();
				moneyNumber = (long) (rateText.floatValue() * basicUnit);
			} else {
				Logger.d();
				moneyNumber = (long) (basicUnit * data.rate);
			}
			// Only the wording between the two numbers differs: 360 coin for 360bi, renminbi
			// otherwise.
			if ("360bi".equalsIgnoreCase(data.bankCode)) {
				exchangeTipView.setText(basicUnit
						+ StringResolver.getString(ResourceKey.exchange_from_360_coin)
						+ moneyNumber + productName);
			} else {
				exchangeTipView.setText(basicUnit
						+ StringResolver.getString(ResourceKey.exchange_from_renminbi)
						+ moneyNumber + productName);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Logger.e();
		}
	}
}
