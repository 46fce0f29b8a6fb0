/*
 * Screen shown after an order is submitted. It holds a title with an info icon, an optional
 * order-number row, a tip text, and a bottom-anchored column with a continue-recharge button above
 * a back-to-game button. The constructor builds the whole tree once. setPayTplParam must supply
 * the pay template before setChangeUi, which updates the order-number row and saves the template's
 * bank code and the pay money through PreferencesHelper; PayTypeView reads getPaySuccessStatus
 * from there to choose its default row. Both buttons share one SubmitedOrderClickListener, and
 * static getters expose the buttons, activity, template and router.
 */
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

	/**
	 * The intent is not read here. appKey is what this view hands to every DrawableLoader call.
	 */
	public SubmitedOrderView(Activity activity, Intent intent, String appKey) {
		super(activity);
		this.activity = activity;
		this.appKey = appKey;
		this.drawables = DrawableLoader.getInstance(this.activity);
		// -1 both ways is MATCH_PARENT; the same params object serves this view and rootLayout.
		RelativeLayout.LayoutParams fillParams = new RelativeLayout.LayoutParams(
				-1, -1);
		this.setLayoutParams(fillParams);
		this.rootLayout = new LinearLayout(this.activity);
		this.rootLayout.setLayoutParams(fillParams);
		this.rootLayout.setOrientation(LinearLayout.VERTICAL);
		// rootLayout is added first, so the button area added later is drawn on top of it wherever
		// the two overlap.
		this.addView(this.rootLayout);

		// 标题区
		Activity hostActivity = this.activity;
		LinearLayout.LayoutParams titleRowParams = new LinearLayout.LayoutParams(
				-1, -2);
		titleRowParams.topMargin = DisplayUtil
				.dpToPx(hostActivity, 30.0F);
		LinearLayout titleRow = new LinearLayout(hostActivity);
		// 设置区域布局
		titleRow.setLayoutParams(titleRowParams);
		titleRow.setGravity(Gravity.CENTER_VERTICAL);
		this.rootLayout.addView(titleRow);
		LinearLayout.LayoutParams textLayoutParams = new LinearLayout.LayoutParams(
				-2, -2);
		TextView titleTextView = new TextView(hostActivity);
		titleTextView.setLayoutParams(textLayoutParams);
		titleTextView.setText(StringResolver
				.getString(ResourceKey.order_submitted));
		titleTextView.setTextColor(-16777216);
		titleTextView.setTextSize(1, 16.0F);
		// 标题图标
		this.drawables.setCompoundDrawableImages(titleTextView,
				"qihoo_info.png", null, null, this.appKey);
		titleTextView.setCompoundDrawablePadding(DisplayUtil.dpToPx(
				hostActivity, 8.0F));
		titleRow.addView(titleTextView);
		LinearLayout.LayoutParams orderRowParams = new LinearLayout.LayoutParams(
				-2, -2);
		// orderRowParams is shared by the row and by orderNumText, so both get the 12dp top
		// margin, and a change to one affects the other.
		orderRowParams.topMargin = DisplayUtil
				.dpToPx(hostActivity, 12.0F);
		this.orderNumRow = new LinearLayout(hostActivity);
		this.orderNumRow.setLayoutParams(orderRowParams);
		this.rootLayout.addView(this.orderNumRow);
		LinearLayout.LayoutParams orderLabelParams = new LinearLayout.LayoutParams(
				-2, -2);
		orderLabelParams.topMargin = DisplayUtil
				.dpToPx(hostActivity, 12.0F);
		// The 35dp left margin on the label indents the whole order-number line, since the number
		// text follows it in the same horizontal row.
		orderLabelParams.leftMargin = DisplayUtil.dpToPx(
				hostActivity, 35.0F);
		TextView orderLabel = new TextView(hostActivity);
		orderLabel.setLayoutParams(orderLabelParams);
		orderLabel.setTextSize(1, 14.0f);
		orderLabel.setTextColor(-11842745);
		orderLabel.setText(StringResolver.getString(ResourceKey.order_num));
		this.orderNumRow.addView(orderLabel);
		this.orderNumText = new TextView(hostActivity);
		this.orderNumText.setLayoutParams(orderRowParams);
		this.orderNumText.setTextSize(1, 14.0f);
		this.orderNumText.setTextColor(-39424);
		this.orderNumRow.addView(this.orderNumText);
		LinearLayout.LayoutParams tipsParams = new LinearLayout.LayoutParams(
				-2, -2);
		tipsParams.topMargin = DisplayUtil.dpToPx(hostActivity,
				30.0F);
		TextView tipsTextView = new TextView(hostActivity); // 描述提示框
		tipsTextView.setLayoutParams(tipsParams);
		tipsTextView.setTextSize(1, 14.0F);
		tipsTextView.setTextColor(-11842745);
		tipsTextView.setText(StringResolver.getString(ResourceKey.order_submitted_tip));
		// Adds 3.4px per line on top of 1.2 times the normal line height, which spreads out
		// multi-line tip text.
		tipsTextView.setLineSpacing(3.4f, 1.2f);
		rootLayout.addView(tipsTextView);

		RelativeLayout.LayoutParams buttonAreaParams = new RelativeLayout.LayoutParams(
				-1, -2);
		// The bottom margin is 40dp in landscape and 140dp in portrait.
		buttonAreaParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
		buttonAreaParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		// DisplayUtil.isLandscape is checked once here, so the margin does not follow later
		// orientation changes made without rebuilding the view.
		buttonAreaParams.bottomMargin = DisplayUtil.isLandscape(this.activity) ? DisplayUtil
				.dpToPx(this.activity, 40.0f) : DisplayUtil.dpToPx(this.activity,
				140.0f);
		// A full-width horizontal wrapper holds a vertical column, so the two buttons stack with
		// continue on top.
		LinearLayout buttonArea = new LinearLayout(this.activity);
		buttonArea.setLayoutParams(buttonAreaParams);
		addView(buttonArea);
		LinearLayout buttonColumn = new LinearLayout(this.activity);
		buttonColumn.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
		buttonColumn.setOrientation(LinearLayout.VERTICAL);
		buttonArea.addView(buttonColumn);
		
		continueButton = new Button(this.activity);
		LinearLayout.LayoutParams continueParams = new LinearLayout.LayoutParams(
				-1, DisplayUtil.dpToPx(activity, 46.0F));
		// The 25dp bottom margin separates continue from back; when setContinueVisible hides
		// continue, that gap goes with it.
		continueParams.bottomMargin = DisplayUtil.dpToPx(
				hostActivity, 25.0F);
		continueButton.setLayoutParams(continueParams);
		continueButton.setText(StringResolver
				.getString(ResourceKey.continue_recharge));
		continueButton.setTextColor(-1);
		// The pressed image also serves as the disabled-state image.
		this.drawables.setStateBackgroundImages(continueButton,
				"qihoo_btn_red_normal.9.png",
				"qihoo_btn_red_pressed.9.png",
				"qihoo_btn_red_pressed.9.png", this.appKey);
		// Both buttons use the same listener instance, so per-button behavior has to be decided
		// from the clicked view.
		continueButton.setOnClickListener(this.clickListener);
		buttonColumn.addView(continueButton);

		
	
		LinearLayout.LayoutParams backParams = new LinearLayout.LayoutParams(
				-1, DisplayUtil.dpToPx(activity, 46.0F));
		backParams.weight = 1.0F;
		this.backButton = new Button(hostActivity);
		this.backButton.setLayoutParams(backParams);
		this.backButton.setTextColor(-6452948);
		this.backButton.setText(StringResolver.getString(ResourceKey.back_to_game));
		this.drawables.setStateBackgroundImages(this.backButton,
				"qihoo_button_normal.9.png",
				"qihoo_button_pressed.9.png",
				"qihoo_button_pressed.9.png", this.appKey);
		this.backButton
				.setOnClickListener(this.clickListener);
		buttonColumn.addView(this.backButton);
		
		
		// The router singleton is fetched last, and getPayTypeManager returns it.
		this.payTypeManager = PaymentRouter.getInstance();
	}

	public static Button getBackButton(
			SubmitedOrderView submitedOrderView) {
		return submitedOrderView.backButton;
	}

	/**
	 * Returns null until setPayTplParam has been called.
	 */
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
	public final void setContinueVisible(boolean visible) {
		this.continueButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * A orderNum of "none" hides the order-number row; any other value is shown as the number.
	 * payMoney is saved as the pay money along with the template's bank code. setPayTplParam
	 * must be called first: with payTpl null, the bank-code read throws and the catch logs it.
	 * Neither preference is then saved, though the row has already been updated.
	 */
	public void setChangeUi(Intent intent, String payMoney,
			String orderNum) {
		try {
			// equals is used, so a null orderNum takes the else branch, and setText(null) shows
			// empty text.
			if ("none".equals(orderNum)) {
				this.orderNumRow.setVisibility(View.GONE);
			} else {
				this.orderNumRow.setVisibility(View.VISIBLE);
				this.orderNumText.setText(orderNum);
			}
			// The bank code is saved before the pay money, so a failure reading payTpl skips both
			// writes.
			PreferencesHelper.setPaySuccessStatus(this.activity,
					this.payTpl.payTemplate.bankCode);
			PreferencesHelper.setPayMoney(this.activity, payMoney);
		} catch (Exception e) {
			e.printStackTrace();
			SdkLogger.error();
		}
	}

	/**
	 * Stored as given; a later call replaces it, and getPayTpl returns the current one.
	 */
	public void setPayTplParam(PayTplView payTplView) {
		this.payTpl = payTplView;
	}
}
