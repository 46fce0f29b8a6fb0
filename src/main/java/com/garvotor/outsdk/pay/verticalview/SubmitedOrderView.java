package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.SubmitedOrderClickListener;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.SdkLogger;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.DisplayUtil;

/**
 * Screen shown once an order is submitted: a title, an optional order number, a tip text, and
 * continue and back buttons placed near the bottom.
 */
public class SubmitedOrderView extends RelativeLayout {
	private SubmitedOrderClickListener clickListener = new SubmitedOrderClickListener(
			this, (byte) 0);
	private LinearLayout orderNumRow;
	private LinearLayout rootLayout;
	private Activity activity;
	private DrawableLoader drawables;
	private PaymentRouter payTypeManager;
	private PayTplView payTpl;
	private TextView orderNumText;
	private Button continueButton;
	private Button backButton;
	private String appKey;

	public SubmitedOrderView(Activity activity, Intent intent, String appKey) {
		super(activity);
		this.activity = activity;
		this.appKey = appKey;
		this.drawables = DrawableLoader.getInstance(this.activity);
		RelativeLayout.LayoutParams localLayoutParams1 = new RelativeLayout.LayoutParams(
				-1, -1);
		this.setLayoutParams(localLayoutParams1);
		this.rootLayout = new LinearLayout(this.activity);
		this.rootLayout.setLayoutParams(localLayoutParams1);
		this.rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(this.rootLayout);

		// 标题区
		Activity localActivity = this.activity;
		LinearLayout.LayoutParams detailLayoutParams = new LinearLayout.LayoutParams(
				-1, -2);
		detailLayoutParams.topMargin = DisplayUtil
				.dpToPx(localActivity, 30.0F);
		LinearLayout localLinearLayout1 = new LinearLayout(localActivity);
		// 设置区域布局
		localLinearLayout1.setLayoutParams(detailLayoutParams);
		localLinearLayout1.setGravity(Gravity.CENTER_VERTICAL);
		this.rootLayout.addView(localLinearLayout1);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		TextView titleTextView = new TextView(localActivity);
		titleTextView.setLayoutParams(textLayoutParams);
		titleTextView.setText(StringResolver
				.getString(ResourceKey.order_submitted));
		titleTextView.setTextColor(-16777216);
		titleTextView.setTextSize(1, 16.0F);
		// 标题图标
		this.drawables.setCompoundDrawableImages(titleTextView,
				"qihoo_info.png", null, null, this.appKey);
		titleTextView.setCompoundDrawablePadding(DisplayUtil.dpToPx(
				localActivity, 8.0F));
		localLinearLayout1.addView(titleTextView);
		LinearLayout.LayoutParams localLayoutParams8 = new LinearLayout.LayoutParams(
				-2, -2);
		localLayoutParams8.topMargin = DisplayUtil
				.dpToPx(localActivity, 12.0F);
		this.orderNumRow = new LinearLayout(localActivity);
		this.orderNumRow.setLayoutParams(localLayoutParams8);
		this.rootLayout.addView(this.orderNumRow);
		LinearLayout.LayoutParams localLayoutParams9 = new LinearLayout.LayoutParams(
				-2, -2);
		localLayoutParams9.topMargin = DisplayUtil
				.dpToPx(localActivity, 12.0F);
		localLayoutParams9.leftMargin = DisplayUtil.dpToPx(
				localActivity, 35.0F);
		TextView localTextView = new TextView(localActivity);
		localTextView.setLayoutParams(localLayoutParams9);
		localTextView.setTextSize(1, 14.0f);
		localTextView.setTextColor(-11842745);
		localTextView.setText(StringResolver.getString(ResourceKey.order_num));
		this.orderNumRow.addView(localTextView);
		this.orderNumText = new TextView(localActivity);
		// This reuses the row's params, so the number also gets a 12dp top margin.
		this.orderNumText.setLayoutParams(localLayoutParams8);
		this.orderNumText.setTextSize(1, 14.0f);
		this.orderNumText.setTextColor(-39424);
		this.orderNumRow.addView(this.orderNumText);
		LinearLayout.LayoutParams detailLayoutParams2 = new LinearLayout.LayoutParams(
				-2, -2);
		detailLayoutParams2.topMargin = DisplayUtil.dpToPx(localActivity,
				30.0F);
		TextView tipsTextView = new TextView(localActivity); // 描述提示框
		tipsTextView.setLayoutParams(detailLayoutParams2);
		tipsTextView.setTextSize(1, 14.0F);
		tipsTextView.setTextColor(-11842745);
		tipsTextView.setText(StringResolver.getString(ResourceKey.order_submitted_tip));
		// Adds 3.4px of spacing per line on top of a 1.2x multiplier.
		tipsTextView.setLineSpacing(3.4f, 1.2f);
		rootLayout.addView(tipsTextView);

		RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(
				-1, -2);
		// The bottom margin is 40dp in landscape and 140dp in portrait.
		layoutParams2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		layoutParams2.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		layoutParams2.bottomMargin = DisplayUtil.isLandscape(this.activity) ? DisplayUtil
				.dpToPx(this.activity, 40.0f) : DisplayUtil.dpToPx(this.activity,
				140.0f);
		LinearLayout linearLayout2 = new LinearLayout(this.activity);
		linearLayout2.setLayoutParams(layoutParams2);
		addView(linearLayout2);
		LinearLayout linearLayout3 = new LinearLayout(this.activity);
		linearLayout3.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		linearLayout3.setOrientation(LinearLayout.VERTICAL);
		linearLayout2.addView(linearLayout3);
		
		continueButton = new Button(this.activity);
		LinearLayout.LayoutParams localLayoutParams10 = new LinearLayout.LayoutParams(
				-1, DisplayUtil.dpToPx(activity, 46.0F));
		localLayoutParams10.bottomMargin = DisplayUtil.dpToPx(
				localActivity, 25.0F);
		continueButton.setLayoutParams(localLayoutParams10);
		continueButton.setText(StringResolver
				.getString(ResourceKey.continue_recharge));
		continueButton.setTextColor(-1);
		// The pressed image also serves as the disabled state.
		this.drawables.setStateBackgroundImages(continueButton,
				"qihoo_btn_red_normal.9.png",
				"qihoo_btn_red_pressed.9.png",
				"qihoo_btn_red_pressed.9.png", this.appKey);
		// Both buttons share one click listener, so it must tell them apart by the view it
		// receives.
		continueButton.setOnClickListener(this.clickListener);
		linearLayout3.addView(continueButton);

		
	
		LinearLayout.LayoutParams localLayoutParams11 = new LinearLayout.LayoutParams(
				-1, DisplayUtil.dpToPx(activity, 46.0F));
		localLayoutParams11.weight = 1.0F;
		this.backButton = new Button(localActivity);
		this.backButton.setLayoutParams(localLayoutParams11);
		this.backButton.setTextColor(-6452948);
		this.backButton.setText(StringResolver.getString(ResourceKey.back_to_game));
		this.drawables.setStateBackgroundImages(this.backButton,
				"qihoo_button_normal.9.png",
				"qihoo_button_pressed.9.png",
				"qihoo_button_pressed.9.png", this.appKey);
		this.backButton
				.setOnClickListener(this.clickListener);
		linearLayout3.addView(this.backButton);
		
		
		this.payTypeManager = PaymentRouter.getInstance();
	}

	/**
	 * Static accessors for code outside the class.
	 */
	public static Button getBackButton(
			SubmitedOrderView submitedOrderView) {
		return submitedOrderView.backButton;
	}

	public static PayTplView getPayTpl(SubmitedOrderView submitedOrderView) {
		return submitedOrderView.payTpl;
	}

	public static PaymentRouter getPayTypeManager(
			SubmitedOrderView submitedOrderView) {
		return submitedOrderView.payTypeManager;
	}

	public static Activity getActivity(SubmitedOrderView submitedOrderView) {
		return submitedOrderView.activity;
	}

	public static Button getContinueButton(
			SubmitedOrderView submitedOrderView) {
		return submitedOrderView.continueButton;
	}

	/**
	 * GONE frees the space, so the back button moves up.
	 */
	public final void setContinueVisible(boolean paramBoolean) {
		this.continueButton.setVisibility(paramBoolean ? View.VISIBLE : View.GONE);
	}

	/**
	 * A paramString2 of "none" hides the order-number row; any other value is shown as the number.
	 * paramString1 is saved as the pay money along with the template's bank code. setPayTplParam
	 * must be called first: with payTpl null, the bank-code read throws and the catch logs it.
	 * Neither preference is then saved, though the row has already been updated.
	 */
	public void setChangeUi(Intent paramIntent, String paramString1,
			String paramString2) {
		try {
			if ("none".equals(paramString2)) {
				this.orderNumRow.setVisibility(View.GONE);
			} else {
				this.orderNumRow.setVisibility(View.VISIBLE);
				this.orderNumText.setText(paramString2);
			}
			PreferencesHelper.setPaySuccessStatus(this.activity,
					this.payTpl.payTemplate.bankCode);
			PreferencesHelper.setPayMoney(this.activity, paramString1);
		} catch (Exception localException) {
			localException.printStackTrace();
			SdkLogger.error();
		}
	}

	/**
	 * Must be called before setChangeUi; getPayTpl returns null until then.
	 */
	public void setPayTplParam(PayTplView payTplView) {
		this.payTpl = payTplView;
	}
}
