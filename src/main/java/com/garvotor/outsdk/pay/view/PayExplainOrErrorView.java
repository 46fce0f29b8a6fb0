/*
 * Draws a full-screen, semi-transparent overlay that starts hidden and centers a fixed-size popup
 * with a title, a scrolling text area and a confirm button. showExplain and showError fill the
 * same popup and set the explaining flag: an explanation has top-left text and no button, and an
 * error has centered text and the button. The overlay and the button share one
 * PayExplainClickListener. Static accessors expose the flag, the finish listener set by
 * setOnExplainFinish, and the activity.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.ActivityResultHandler;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PayExplainClickListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

public class PayExplainOrErrorView extends LinearLayout {
	private Activity activity;
	private Intent intent;
	private String insdkVersion;
	private DrawableLoader resourceLoader;
	/**
	 * Created in the field initializer, so it exists before the constructor attaches it to the
	 * overlay and the button.
	 */
	private PayExplainClickListener clickListener = new PayExplainClickListener(this, (byte) 0);
	private LinearLayout popupLayout;
	private TextView titleView;
	private TextView contentView;
	private ScrollView contentScroll;
	private Button confirmButton;
	/**
	 * True after showExplain and false after showError; read through isExplaining.
	 */
	private boolean explaining;
	private ActivityResultHandler explainFinishListener;

	/**
	 * Only calls super; the public constructor delegates here first.
	 */
	private PayExplainOrErrorView(Context context) {
		super(context);

		return;
	}

	public PayExplainOrErrorView(Context context, Intent intent) {
		this(context);

		// The context must be an Activity, or this cast throws ClassCastException.
		this.activity = (Activity) context;
		this.intent = intent;
		this.insdkVersion = this.intent.getStringExtra("insdk_version");
		this.resourceLoader = DrawableLoader.getInstance(context);

		this.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		this.setOrientation(LinearLayout.VERTICAL);
		// ARGB color: black at alpha 0xA0 (160 of 255), dimming whatever lies behind the popup.
		this.setBackgroundColor(0xA0000000);
		this.setGravity(Gravity.CENTER);
		this.setVisibility(View.GONE);
		// Taps on the dimmed area outside the popup go to the shared click listener.
		this.setOnClickListener(this.clickListener);

		// popup layout
		LayoutParams popupParams = new LayoutParams(DisplayUtil.dpToPx(this.activity, 310), DisplayUtil.dpToPx(this.activity, 190));
		this.popupLayout = new LinearLayout(this.activity);
		this.popupLayout.setLayoutParams(popupParams);
		this.popupLayout.setOrientation(LinearLayout.VERTICAL);
		// A clickable popup consumes its own touches, so taps inside it do not reach the overlay's
		// listener.
		this.popupLayout.setClickable(true);
		if (DisplayUtil.isMdpiDisplay(this.activity)) {
			this.resourceLoader.setBackgroundImage(this.popupLayout, "Mdpi/qihoo_popup_bg.9.png", this.insdkVersion);
		}
		else {
			this.resourceLoader.setBackgroundImage(this.popupLayout, "qihoo_popup_bg.9.png", this.insdkVersion);
		}

		// header
		int popupHeaderHeight = 42;
		if (DisplayUtil.isMdpiDisplay(this.activity)) {
			popupHeaderHeight = 28;
		}
		LayoutParams popupHeaderParams = new LayoutParams(LayoutParams.FILL_PARENT, popupHeaderHeight);
		LinearLayout popupHeader = new LinearLayout(this.activity);
		popupHeader.setLayoutParams(popupHeaderParams);
		popupHeader.setGravity(Gravity.CENTER_VERTICAL);
		int padding = DisplayUtil.dpToPx(this.activity, 15);
		popupHeader.setPadding(padding, 0, padding, 0);
		popupHeader.setOrientation(LinearLayout.HORIZONTAL);

		LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
		this.titleView = new TextView(this.activity);
		this.titleView.setSingleLine();
		this.titleView.setEllipsize(TruncateAt.MIDDLE);
		this.titleView.setLayoutParams(titleParams);
		this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
		this.titleView.setTextColor(0xFFEB6E09);
		this.titleView.setGravity(Gravity.CENTER);
		popupHeader.addView(this.titleView);

		this.popupLayout.addView(popupHeader);

		// popup content
		LinearLayout popupContent = this.popupLayout;

		padding = DisplayUtil.dpToPx(this.activity, 18);

		LinearLayout content = new LinearLayout(this.activity);
		// Zero height with weight 1 gives the content block all the popup height left under the
		// header.
		LayoutParams contentLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		content.setLayoutParams(contentLayoutParams);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setPadding(padding, DisplayUtil.dpToPx(this.activity, 11), padding, DisplayUtil.dpToPx(this.activity, 3));

		// The same weighting inside the content: the scroll area takes the height left above the
		// button.
		LayoutParams scrollParams = new LayoutParams(LayoutParams.FILL_PARENT, 0, 1.0f);
		scrollParams.bottomMargin = DisplayUtil.dpToPx(this.activity, 7);

		this.contentScroll = new ScrollView(this.activity);
		this.contentScroll.setLayoutParams(scrollParams);
		content.addView(contentScroll);

		this.contentView = new TextView(this.activity);
		this.contentView.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		this.contentView.setText(StringResolver.getString(ResourceKey.retry_for_recharge));
		this.contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		this.contentView.setTextColor(0xFF4B4B47);
		// Adds 3.4 pixels between lines and multiplies the line height by 1.2.
		this.contentView.setLineSpacing(3.4f, 1.2f);
		this.contentScroll.addView(contentView);

		LayoutParams buttonParams = new LayoutParams(DisplayUtil.dpToPx(this.activity, 200), DisplayUtil.dpToPx(this.activity, 40));
		buttonParams.topMargin = DisplayUtil.dpToPx(this.activity, 7);
		buttonParams.bottomMargin = DisplayUtil.dpToPx(this.activity, 7);
		buttonParams.gravity = Gravity.CENTER;

		this.confirmButton = new Button(this.activity);
		this.confirmButton.setLayoutParams(buttonParams);
		this.confirmButton.setGravity(Gravity.CENTER);
		this.confirmButton.setTextColor(0xFF857468);
		this.confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		this.confirmButton.setText(StringResolver.getString(ResourceKey.confirm));
		this.confirmButton.setOnClickListener(this.clickListener);
		this.resourceLoader.setStateBackgroundImages(this.confirmButton, "qihoo_button_normal.9.png",
				"qihoo_button_pressed.9.png",
				"qihoo_button_pressed.9.png",
				this.insdkVersion);
		content.addView(confirmButton);

		popupContent.addView(content);

		this.addView(this.popupLayout);

		return;
	}

	public final void showExplain(String title, String content) {
		this.explaining = true;
		this.titleView.setText(title);
		this.contentView.setText(content);
		this.contentView.setGravity(Gravity.TOP | Gravity.LEFT);
		this.confirmButton.setVisibility(View.GONE);
		this.setVisibility(View.VISIBLE);

		return;
	}

	/**
	 * Unlike showExplain, this shows the confirm button and centers the text; both methods reuse
	 * the same views, so the last call decides the layout.
	 */
	public final void showError(String title, String content) {
		this.explaining = false;
		this.titleView.setText(title);
		this.contentView.setText(content);
		this.contentView.setGravity(Gravity.CENTER);
		this.confirmButton.setVisibility(View.VISIBLE);
		this.setVisibility(View.VISIBLE);

		return;
	}

	/**
	 * Hides the overlay only; the texts and the explaining flag keep their values.
	 */
	public static void hide(PayExplainOrErrorView view) {
		view.setVisibility(View.GONE);

		return;
	}

	/**
	 * Replaces the 310 by 190 dp popup size with W by Y pixels; the header and content then share
	 * the new height.
	 */
	public void setAlertParams(int W, int Y)
	{
		popupLayout.setLayoutParams(new LayoutParams(W, Y));

	}

	/**
	 * Static accessors that take the view, for the flag, the finish listener and the activity.
	 */
	public static boolean isExplaining(PayExplainOrErrorView view) {
		return view.explaining;
	}

	public void setOnExplainFinish(ActivityResultHandler listener) {
		this.explainFinishListener = listener;

		return;
	}

	public static ActivityResultHandler getExplainFinishListener(PayExplainOrErrorView view) {
		return view.explainFinishListener;
	}

	public static Activity getActivity(PayExplainOrErrorView view) {
		return view.activity;
	}
}
