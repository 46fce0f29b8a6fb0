/*
 * Builds a full-screen dimmed overlay that holds a centered card with a message line and one
 * button. The constructor reads the "insdk_version" extra from the launching intent and hands it
 * to DrawableLoader for each background image. It then attaches a PayOrderAlertClickListener built
 * with this view to the button. Static getters give code outside the instance the order-id flag,
 * the activity and the parent view. Call setHasOrderId before setTipMsg, because setTipMsg reads
 * the flag once to choose the button label.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PayOrderAlertClickListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

public class PayOrderAlert extends LinearLayout {

	// 电商订单号
	private boolean hasOrderId = false;

	private LinearLayout container;

	private TextView tipText;

	private Button confirmButton;

	// 支持资源定位图片
	private DrawableLoader drawableLoader;

	private String insdkVersion;

	// 从SDK拉起的intent
	private Intent intent;

	private Activity activity;

	public void setHasOrderId(boolean isOrderId) {
		hasOrderId = isOrderId;
	}

	/**
	 * Static accessor that takes the alert as an argument, so a caller holding only the instance
	 * can read the private flag.
	 */
	public static boolean getHasOrderId(PayOrderAlert alert) {
		return alert.hasOrderId;
	}

	public static Activity getActivity(PayOrderAlert alert) {
		return alert.activity;
	}

	public static ViewParent getParentOf(PayOrderAlert alert) {
		return alert.getParent();
	}

	/**
	 * The context must be an Activity because it is cast below, and a non-Activity context throws
	 * ClassCastException; SdkIntent must be non-null because getStringExtra is called on it
	 * directly.
	 */
	public PayOrderAlert(Context context, Intent SdkIntent) {
		super(context);
		this.intent = SdkIntent;
		// Null when the extra is absent; the value is passed unchanged to every DrawableLoader
		// call in this constructor.
		insdkVersion = this.intent.getStringExtra("insdk_version");
		this.activity = (Activity) context;
		drawableLoader = DrawableLoader.getInstance(context);

		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		setLayoutParams(layoutParams);
		this.setOrientation(VERTICAL);
		// ARGB with alpha 0xa0 (160 of 255) over black, so the full-size layout darkens whatever
		// lies behind the card.
		this.setBackgroundColor(0xa0000000);
		this.setGravity(Gravity.CENTER);
		container = new LinearLayout(context);
		LayoutParams containerParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		containerParam.leftMargin = DisplayUtil.dpToPx(context, 20);
		containerParam.rightMargin = DisplayUtil.dpToPx(context, 20);
		container.setLayoutParams(containerParam);
		container.setOrientation(LinearLayout.VERTICAL);
		drawableLoader.setBackgroundImage(this.container, "qihoo_pay_dialog_bg.9.png", insdkVersion);
		this.addView(container);

		tipText = new TextView(context);
		int Margin = DisplayUtil.dpToPx(context, 15);
		LayoutParams tipTextParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		// With Margin at 15dp this gives 30dp above the message, 15dp below it and 10dp on each
		// side.
		tipTextParams.setMargins(DisplayUtil.dpToPx(context, 10), Margin * 2, DisplayUtil.dpToPx(context, 10), Margin);
		tipText.setLayoutParams(tipTextParams);
		tipText.setGravity(Gravity.CENTER);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16f);
		tipText.setTextColor(Color.BLACK);
		container.addView(tipText);

		confirmButton = new Button(context);
		LayoutParams btnParams = new LayoutParams(DisplayUtil.dpToPx(context, 160), LayoutParams.WRAP_CONTENT);
		btnParams.topMargin = DisplayUtil.dpToPx(context, 10);
		btnParams.bottomMargin = DisplayUtil.dpToPx(context, 15);
		btnParams.gravity = Gravity.CENTER;
		confirmButton = new Button(context);
		confirmButton.setLayoutParams(btnParams);
		confirmButton.setTextColor(Color.BLACK);
		confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
		// Initial label only; setTipMsg may replace it depending on hasOrderId.
		confirmButton.setText(StringResolver.getString(ResourceKey.confirm));
		drawableLoader.setStateBackgroundImages(confirmButton, "qihoo_gray_button_normal.9.png",
				"qihoo_gray_button_press.9.png", "qihoo_gray_button_press.9.png", insdkVersion);
		
		// The listener is built with this alert, so click handling can reach the alert's state
		// through the static getters.
		PayOrderAlertClickListener listener = new PayOrderAlertClickListener(this, (byte)0);
		
		confirmButton.setOnClickListener(listener);
		
		container.addView(confirmButton);

	}

	/**
	 * The label is chosen from hasOrderId at the moment of this call, so changing the flag
	 * afterwards leaves the button text unchanged until setTipMsg runs again.
	 */
	public void setTipMsg(String tipMsg) {
		tipText.setText(tipMsg);
		confirmButton.setText(hasOrderId ? StringResolver.getString(ResourceKey.back_to_game) : StringResolver
				.getString(ResourceKey.confirm));
	}
}
