/*
 * Builds the payment-success screen. A content column shows product, account, amount,
 * credited-coin and order-number lines, and a bottom-anchored column holds the continue-recharge
 * and back-to-game buttons, which share one PaySuccessClickListener. The constructor only lays out
 * empty views. setPaySuccessParam must supply the PayTplView before setChangeUi runs, because
 * setChangeUi reads its payTemplate for the fallback rate and the bank code. setChangeUi fills the
 * texts from the intents and the amount, then stores the success status and the amount through
 * PreferencesHelper.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Intent;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PaySuccessClickListener;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.math.BigDecimal;

public class PaySuccessView extends RelativeLayout {
	private LinearLayout rootLayout = null;

	private TextView exchangeText = null;

	private TextView amountText = null;

	private TextView accountText = null;

	private TextView entryText = null;

	private Button continueButton = null;

	private Button backButton = null;

	private TextView orderNumText = null;

	// 基础参数
	private Activity activity;

	// 从游戏中传入数据
	private Intent intent;

	private PayTplView tplView;

	// 资源定位
	private DrawableLoader drawableLoader;

	private PaymentRouter configManager;

	private String version;

	/**
	 * Created in the field initializer, so it exists before the constructor body runs, and the
	 * same instance is attached to both buttons.
	 */
	private PaySuccessClickListener clickListener = new PaySuccessClickListener(
			this, (byte) 0);

	public static Button getBackButton(PaySuccessView success) {
		return success.backButton;
	}

	
	public static PayTplView getTplView(PaySuccessView success) {
		return success.tplView;
	}

	
	public static PaymentRouter getConfigManager(PaySuccessView success) {
		return success.configManager;
	}

	public static Activity getActivity(PaySuccessView success) {
		return success.activity;
	}

	public static Button getContinueButton(PaySuccessView success) {
		return success.continueButton;
	}


	/**
	 * The intent kept here is the one setChangeUi reads "rate" from, while the product and user
	 * names come from the intent passed to setChangeUi.
	 */
	public PaySuccessView(Activity act, Intent intent, String version) {
		super(act);
		//初始化上下文
		this.activity = act;
		this.intent = intent;
		this.version = version;
		//初始化资源贴图管理器
		drawableLoader = DrawableLoader.getInstance(this.activity);
		//设置外层主界面布局
		android.widget.RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		this.setLayoutParams(mainLayoutParams);
		//创建并设置根布局(中间内容区域)
		rootLayout = new LinearLayout(this.activity);
		rootLayout.setLayoutParams(mainLayoutParams);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		this.addView(rootLayout);

		//下面是设置内容区域布局以及内容
		LinearLayout successLayout = new LinearLayout(this.activity);
		successLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		successLayout.setGravity(Gravity.CENTER_VERTICAL);
		rootLayout.addView(successLayout);
		
		LinearLayout.LayoutParams config = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		config.topMargin = DisplayUtil.dpToPx(this.activity,30);
		config.bottomMargin = DisplayUtil.dpToPx(this.activity,10);
		//创建组件:表示你已成功兑换
		exchangeText = new TextView(this.activity);
		exchangeText.setLayoutParams(config);
		exchangeText.setTextColor(0xFF39AD33);
		exchangeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		// Adds 3.4px to each line and then multiplies the spacing by 1.2.
		exchangeText.setLineSpacing((float) 3.4, (float) 1.2);
		drawableLoader.setCompoundDrawableImages(exchangeText,
				"qihoo_pay_sucess.png", null, null, this.version);
		exchangeText.setCompoundDrawablePadding(DisplayUtil.dpToPx(this.activity,8));
		successLayout.addView(exchangeText);

		// This one params object, with a 12dp top and 18dp left margin, is shared by the account,
		// amount, entry and order-number views.
		config = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		config.topMargin = DisplayUtil.dpToPx(this.activity,12);
		config.leftMargin = DisplayUtil.dpToPx(this.activity,18);
		// 创建组件:表示账号
		accountText = new TextView(this.activity);
		accountText.setLayoutParams(config);
		accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		accountText.setTextColor(0xFF4B4B47);
		rootLayout.addView(accountText);
		
		// 创建组件:表示金额
		amountText = new TextView(this.activity);
		amountText.setLayoutParams(config);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		amountText.setTextColor(0xFF4B4B47);
		rootLayout.addView(amountText);
		
		// 创建组件:表示入账币数
		entryText = new TextView(this.activity);
		entryText.setLayoutParams(config);
		entryText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		entryText.setTextColor(0xFF4B4B47);
		// Hidden until setChangeUi shows it for the case where bindPhone is false.
		entryText.setVisibility(View.GONE);
		rootLayout.addView(entryText);
		
		// 创建组件:表示订单号
		orderNumText = new TextView(this.activity);
		orderNumText.setLayoutParams(config);
		orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
		orderNumText.setTextColor(0xFF4B4B47);
		rootLayout.addView(orderNumText);
		
		//下面是设置底部按钮区域布局以及内容
		RelativeLayout.LayoutParams bottomlayoutparams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bottomlayoutparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
				RelativeLayout.TRUE);
		bottomlayoutparams.addRule(RelativeLayout.CENTER_IN_PARENT,
				RelativeLayout.TRUE);
		// The buttons sit 40dp above the bottom edge in landscape and 140dp above it in portrait.
		if (DisplayUtil.isLandscape(this.activity)) {
			bottomlayoutparams.bottomMargin = DisplayUtil.dpToPx(this.activity, 40);
		} else {
			bottomlayoutparams.bottomMargin = DisplayUtil.dpToPx(this.activity, 140);
		}
		
		LinearLayout bottomLayout = new LinearLayout(this.activity);
		bottomLayout.setLayoutParams(bottomlayoutparams);
		this.addView(bottomLayout);
		
		LinearLayout buttonLayout = new LinearLayout(this.activity);
		buttonLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		buttonLayout.setOrientation(LinearLayout.VERTICAL);
		bottomLayout.addView(buttonLayout);
		
		// A fresh params object for the continue button, 46dp tall with a 25dp bottom margin that
		// keeps it apart from the back button.
		config = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(activity, 46));

		continueButton = new Button(this.activity);
		config.bottomMargin = DisplayUtil.dpToPx(this.activity, 25);
		continueButton.setLayoutParams(config);
		continueButton.setText(StringResolver.getString(ResourceKey.continue_recharge));
		continueButton.setTextColor(0xFFFFFFFF);
		drawableLoader.setStateBackgroundImages(continueButton,
				"qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png",
				"qihoo_btn_red_pressed.9.png", version);
		continueButton.setOnClickListener(clickListener);
		buttonLayout.addView(continueButton);

		LinearLayout.LayoutParams laypar = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,  DisplayUtil.dpToPx(activity, 46));
		laypar.weight = 1;
		backButton = new Button(this.activity);
		backButton.setLayoutParams(laypar);
		backButton.setTextColor(0xFF9D892C);
		backButton.setText(StringResolver.getString(ResourceKey.back_to_game));
		drawableLoader.setStateBackgroundImages(backButton,
				"qihoo_button_normal.9.png", "qihoo_button_pressed.9.png",
				"qihoo_button_pressed.9.png", version);
		backButton.setOnClickListener(clickListener);
		buttonLayout.addView(backButton);

		// Fetched last and exposed only through getConfigManager.
		configManager = PaymentRouter.getInstance();
	}
	
	public final void setContinueButtonVisible(boolean isShow) {
		// GONE also removes the button's 25dp margin from the layout, so the back button moves up
		// into its place.
		continueButton.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 改变金额
	 * 
	 * @param intent
	 *            从游戏带过来的参数
	 * @param amount
	 *            金额
	 */
	public void setChangeUi(Intent intent,String amount,String cashBalance, boolean bindPhone) {
		try {
			
			// Stays zero when the stored intent has no "rate" extra, which selects the
			// template-rate branch below.
			float f = 0;
			String kk = this.intent.getStringExtra("rate");
			if (this.intent != null && kk != null) {
				// Non-numeric text throws NumberFormatException, which the catch below absorbs
				// before any text is set.
				f = Float.valueOf(kk.trim()).floatValue();
			}
			
			// Treated as hundredths, as the division by 100 and the scale of 2 further down show.
			int money = Integer.parseInt(DisplayUtil.extractDigits(amount));
			int moneyWillExchange;
			String logText = null;
			if (f > 0) {
				// Integer division runs before the rate is applied, so the part below 100 is
				// dropped: money 1050 at rate 10 gives 1050/100 = 10, then 10 * 10 = 100.
				moneyWillExchange = (int) (money / 100 * f);
				logText = "rate=" + moneyWillExchange + "inputRate=" + f
						+ "amount=" + money;
			} else {
				// Needs tplView to be set; if it is null, a NullPointerException jumps to the
				// catch and leaves every text unset.
				moneyWillExchange = (int) (money / 100 * tplView.payTemplate.rate);
				logText = "rate=" + moneyWillExchange + "getRate="
						+ tplView.payTemplate.rate + "amount=" + money;
			}
			Logger.debug();

			// valueOf(1050, 2) is 10.50, which strips to "10.5"; 1000 becomes 10.00, strips to
			// 1E+1 and prints as "10".
			String moneyCost = BigDecimal.valueOf(money, 2).stripTrailingZeros().toPlainString();
			
			exchangeText.setText(StringResolver
					.getString(ResourceKey.you_has_exchanged)
					+ intent.getStringExtra("product_name"));
			accountText.setText(StringResolver
					.getString(ResourceKey.account)
					+ intent.getStringExtra("app_user_name"));
			
			// The coin count is shown only when bindPhone is false.
			if (!bindPhone) {
				entryText.setText(StringResolver
						.getString(ResourceKey.product_entry)
						+ moneyWillExchange);
				entryText.setVisibility(View.VISIBLE);
			} else {
				entryText.setVisibility(View.GONE);
			}
			
			// 没有订单号时不显示订单号
			if ("none".equals(cashBalance)) {
				orderNumText.setVisibility(View.GONE);
			}else {
				orderNumText.setVisibility(View.VISIBLE);
				orderNumText.setText(StringResolver.getString(ResourceKey.order_num)+cashBalance);
			}
			String consumeStr = String.format(StringResolver
					.getString(ResourceKey.payment_amount_with_money), moneyCost);
			
			SpannableString spstr = new SpannableString(consumeStr);
			ForegroundColorSpan redspan = new ForegroundColorSpan(0xFFF06B00);
			// Colors from index 5 up to, but not including, the last character: for a 12-character
			// string that covers indices 5 to 10.
			spstr.setSpan(redspan, 5, consumeStr.length() - 1,
					Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			amountText.setText(spstr);
			
			// 付款成功界面的状态
			PreferencesHelper.setPaySuccessStatus(activity,
					tplView.payTemplate.bankCode);
			PreferencesHelper.setPayMoney(activity,amount);
		} catch (Exception e) {
			// The exception is absorbed here, so the view may be left partly filled and nothing is
			// stored.
			e.printStackTrace();
			Logger.error();
		}
	}

	/**
	 * Must be called before setChangeUi, which dereferences this view's payTemplate.
	 */
	public void setPaySuccessParam(PayTplView tplView) {
		this.tplView = tplView;
	}
}
