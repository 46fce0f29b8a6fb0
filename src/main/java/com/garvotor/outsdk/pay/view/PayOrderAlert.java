/*
 * Shows a modal message: a dark, full-screen backdrop with a skinned card in the middle holding a
 * tip line and one button. setTipMsg fills the text and picks the button label from hasOrderId, so
 * setHasOrderId must be called first for the label to match. The click listener receives this view
 * and reads its flag, activity and parent through the static getters.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.PayOrderAlertClickListener2;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.DisplayUtil;

public class PayOrderAlert extends LinearLayout {
	private Activity activity;
	private LinearLayout mLayout;
	private Intent intent;
	private DrawableLoader skinResources;
	private String version;
	private TextView tipText;
	private Button confirmButton;
	private boolean hasOrderId = false;

	public PayOrderAlert(Context context, Intent intent) {
		super(context);
		this.intent = intent;
		version = this.intent.getStringExtra("insdk_version");
		// The context must be an Activity; any other Context throws ClassCastException here.
		activity = (Activity) context;
		skinResources = DrawableLoader.getInstance(context);
		setLayoutParams(new LayoutParams(-1, -1));
		setOrientation(LinearLayout.VERTICAL);
		setBackgroundColor(0xA0000000);

		// Center gravity places the card in the middle of the full-screen backdrop.
		setGravity(Gravity.CENTER);
		mLayout = new LinearLayout(context);
		// The card spans the full width less 20dp on each side, and its height wraps its content.
		LayoutParams mLayoutParams = new LayoutParams(-1, -2);
		mLayoutParams.leftMargin = DisplayUtil.dpToPx(context, 20.0f);
		mLayoutParams.rightMargin = DisplayUtil.dpToPx(context, 20.0f);
		mLayout.setLayoutParams(mLayoutParams);
		mLayout.setOrientation(LinearLayout.VERTICAL);
		skinResources.setBackgroundImage(mLayout, "qihoo_pay_dialog_bg.9.png", version);
		addView(mLayout);

		tipText = new TextView(context);
		// The variable ten holds 15dp, so the tip text gets a 30dp top margin, a 15dp bottom
		// margin and 10dp on each side.
		int ten = DisplayUtil.dpToPx(context, 15.0f);
		LayoutParams tipParams = new LayoutParams(-1, -2);
		tipParams.setMargins(DisplayUtil.dpToPx(context, 10.0f), ten * 2, DisplayUtil.dpToPx(context, 10.0f), ten);
		tipText.setLayoutParams(tipParams);
		tipText.setGravity(Gravity.CENTER);
		tipText.setTextSize(1, 16.0f);
		tipText.setTextColor(android.graphics.Color.BLACK);
		mLayout.addView(tipText);

		confirmButton = new Button(context);
		LayoutParams buttonParams = new LayoutParams(
				DisplayUtil.dpToPx(context, 160.0f), -2);
		buttonParams.topMargin = DisplayUtil.dpToPx(context, 10.0f);
		buttonParams.bottomMargin = DisplayUtil.dpToPx(context, 15.0f);
		// The button is 160dp wide and centered in the card, with 10dp above it and 15dp below it.
		buttonParams.gravity = Gravity.CENTER;
		confirmButton = new Button(context);
		confirmButton.setLayoutParams(buttonParams);
		confirmButton.setTextColor(android.graphics.Color.BLACK);
		confirmButton.setTextSize(1, 18.0f);
		// This default label stays until setTipMsg sets the label again.
		confirmButton.setText(StringResolver.getString(ResourceKey.confirm));
		// The third state reuses the pressed image, so only the normal state looks different.
		skinResources.setStateBackgroundImages((View) confirmButton,
				"qihoo_gray_button_normal.9.png",
				"qihoo_gray_button_press.9.png",
				"qihoo_gray_button_press.9.png", version);
		confirmButton.setOnClickListener(new PayOrderAlertClickListener2(this, (byte) 0));
		mLayout.addView(confirmButton);
	}

	public void setHasOrderId(boolean hasOrderId) {
		this.hasOrderId = hasOrderId;
	}

	public void setTipMsg(String tipMsg) {
		tipText.setText(tipMsg);
		// With an order id the button offers a return to the game; without one it keeps the plain
		// confirm label.
		confirmButton.setText(hasOrderId ? StringResolver
				.getString(ResourceKey.back_to_game) : StringResolver.getString(ResourceKey.confirm));
	}

	/**
	 * Static getters let the click listener read the flag, the host activity and this view's
	 * parent.
	 */
	public static boolean isHasOrderId(PayOrderAlert payOrderAlert) {
		return payOrderAlert.hasOrderId;
	}

	public static Activity getActivity(PayOrderAlert payOrderAlert) {
		return payOrderAlert.activity;
	}

	public static ViewParent getParentView(PayOrderAlert payOrderAlert) {
		return payOrderAlert.getParent();
	}
}
