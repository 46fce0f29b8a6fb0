/*
 * Builds the payment-success screen as a RelativeLayout. A vertical column holds a header with an
 * icon and lines for account, amount, optional product entry and order number, and a bar at the
 * bottom holds back and continue buttons that share one click listener. setChangeUi fills the
 * lines from two sources: the intent given to it, and the intent stored at construction, which
 * holds the "rate" extra. It also uses the PayTplView set through setPaySuccessParam, so that call
 * has to come first. Without it, the payTplView reads throw, the catch logs the error, and no pay
 * status or money is saved.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.text.SpannableString;
import android.text.Spanned;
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
import com.garvotor.outsdk.PaySuccessClickListener2;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.math.BigDecimal;

/**
 * 充值成功界面的View
 */
public class PaySuccessView extends RelativeLayout {

	/** Activity */
	private Activity activity;
	/** TextView */
	private TextView exchangeText;
	private TextView amountText;
	private TextView orderNumText;
	private TextView accountText;
	private TextView rateText;
	/** 加载资源类 */
	private DrawableLoader resourceLoader;
	/** LinearLayout */
	private LinearLayout contentLayout;
	private LinearLayout buttonContainer;
	/** PayTpl实体 */
	private PayTplView payTplView;
	/** 构造时传入的Intent */
	private Intent intent;
	/** 按钮 */
	private Button backButton;
	private Button continueButton;
	/** 构造时传入的参数 */
	private String orderParam;
	/** 点击处理事件 */
	private PaySuccessClickListener2 clickListener = new PaySuccessClickListener2(this, (byte) 0);
	/** 充值管理类 */
	private PaymentRouter payManager;


	/**
	 * 构造函数，设置布局等操作
	 * @param activity
	 * @param intent
	 * @param orderParam
	 */
	public PaySuccessView(Activity activity, Intent intent, String orderParam) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.orderParam = orderParam;
		this.resourceLoader = DrawableLoader.getInstance(activity);
		// 设置布局完全填充
		LayoutParams p = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// The same RelativeLayout params are reused for contentLayout, whose parent is this
		// RelativeLayout.
		setLayoutParams(p);
		
		contentLayout = new LinearLayout(this.activity);
		contentLayout.setLayoutParams(p);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);
		
		LinearLayout rechargeInfoLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		rechargeInfoLayout.setLayoutParams(params);
		rechargeInfoLayout.setGravity(Gravity.CENTER_VERTICAL);
		contentLayout.addView(rechargeInfoLayout);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.topMargin = DisplayUtil.dpToPx(this.activity, 26);
        params.bottomMargin = DisplayUtil.dpToPx(this.activity, 12);
        params.leftMargin = DisplayUtil.dpToPx(this.activity, 18);
        // 充值成功的文本内容框
		exchangeText = new TextView(activity);
		exchangeText.setLayoutParams(params);
		exchangeText.setTextColor(0xFF39AD33);
		exchangeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.7f);		
		// 3.4px of extra spacing plus a 1.2 line-height multiplier, for header text that may wrap
		// to two lines.
		exchangeText.setLineSpacing(3.4f, 1.2f);
		// 充值成功的图标
		resourceLoader.setCompoundDrawableImages(exchangeText, "qihoo_pay_sucess.png", null, null, this.orderParam);
		exchangeText.setCompoundDrawablePadding(DisplayUtil.dpToPx(this.activity, 8));
		rechargeInfoLayout.addView(exchangeText);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = DisplayUtil.dpToPx(this.activity, 8);
		params.leftMargin = DisplayUtil.dpToPx(this.activity, 56);
		// 充值账号
		accountText = new TextView(activity);
		// The next four lines share one params object, so they all have a 56dp left indent that
		// aligns them past the header icon, with an 8dp top gap.
		accountText.setLayoutParams(params);
		accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		accountText.setTextColor(0xFF4B4B47);
		contentLayout.addView(accountText);
		// 充值金额
		amountText = new TextView(activity);
		amountText.setLayoutParams(params);
		amountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		amountText.setTextColor(0xFF4B4B47);
		contentLayout.addView(amountText);
		// 充值数额
		rateText = new TextView(activity);
		rateText.setLayoutParams(params);
		rateText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		rateText.setTextColor(0xFF4B4B47);
		// Hidden until setChangeUi is called with always false.
		rateText.setVisibility(View.GONE);
		contentLayout.addView(rateText);
		// 订单号
		orderNumText = new TextView(activity);
		orderNumText.setLayoutParams(params);
		orderNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		orderNumText.setTextColor(0xFF4B4B47);
		contentLayout.addView(orderNumText);
		// 按钮区域位于底部
		LayoutParams p2 = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dpToPx(this.activity, 40));
		// -1 is RelativeLayout.TRUE; the rules pin the bar to the bottom, 40dp high with a 20dp
		// bottom margin.
		p2.addRule(ALIGN_PARENT_BOTTOM, -1);
		p2.addRule(CENTER_IN_PARENT, -1);
		p2.bottomMargin = DisplayUtil.dpToPx(this.activity, 20);
		// 返回和继续充值按钮的容器
		buttonContainer = new LinearLayout(this.activity);
		buttonContainer.setLayoutParams(p2);
		addView(buttonContainer);
		
		LinearLayout intro_btn = new LinearLayout(this.activity);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		// This inner row fills the bar, and the two weight-1 buttons inside it split its width
		// equally.
		params.weight = 1;
		intro_btn.setLayoutParams(params);
		buttonContainer.addView(intro_btn);
		
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.rightMargin = DisplayUtil.dpToPx(this.activity, 20);
		params.leftMargin = DisplayUtil.dpToPx(this.activity, 20);
		params.weight = 1;
		// 设置返回按钮的信息
		backButton = new Button(this.activity);
		backButton.setLayoutParams(params);
		backButton.setTextColor(0xFF9D892C);
		backButton.setText(StringResolver.getString(ResourceKey.back_to_game));
		// 设置返回按钮的背景
		resourceLoader.setStateBackgroundImages(backButton, "qihoo_button_normal.9.png", "qihoo_button_pressed.9.png", "qihoo_button_pressed.9.png", orderParam);
		backButton.setOnClickListener(clickListener);
		intro_btn.addView(backButton);

		// 设置继续充值按钮
		continueButton = new Button(this.activity);
		params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		params.leftMargin = DisplayUtil.dpToPx(this.activity, 20);
		params.rightMargin = DisplayUtil.dpToPx(this.activity, 20);
		params.weight = 1;
		continueButton.setLayoutParams(params);
		continueButton.setText(StringResolver.getString(ResourceKey.continue_recharge));
		continueButton.setTextColor(0xFFFFFFFF);
		// 设置继续充值按钮的背景
		resourceLoader.setStateBackgroundImages(continueButton,
				"qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png",
				"qihoo_btn_red_pressed.9.png", orderParam);
		continueButton.setOnClickListener(clickListener);
		intro_btn.addView(continueButton);
		// Taken from PaymentRouter.getInstance(), the same call PayRecordView uses.
		payManager = PaymentRouter.getInstance();
	}

	/**
	 * 设置继续按钮是否可见
	 * 
	 * @param b
	 */
	public final void setContinueVisible(boolean b) {
		// GONE removes the continue button from layout, so the weight-1 back button takes the
		// whole row.
		continueButton.setVisibility(b ? View.VISIBLE : View.GONE);
	}

	/**
	 * 根据各种参数设置充值成功UI界面
	 * 
	 * @param intent
	 *            数据
	 * @param money
	 *            充值金额
	 * @param orderNum
	 *            订单号
	 * @param always
	 *            为true时不显示充值数额
	 */
	public void setChangeUi(Intent intent, String money,
			String orderNum, boolean always) {
		try {
			// Reads the rate from the construction intent, not from the intent argument; an
			// unparseable value throws and the catch leaves the screen unchanged.
			String str = this.intent == null ? null : this.intent.getStringExtra("rate");
			float f = (this.intent == null || str == null) ? 0.0f : Float
					.valueOf(str.trim());
			// extractDigits returns digits only: an empty result, or one past int, throws here. The catch then
			// leaves every line unchanged.
			int amount = Integer.parseInt(DisplayUtil.extractDigits(money));
			int rate = 0;
			// 优先使用传入的比例计算rate
			if (f > 0.0f) {
				// amount / 100 is integer division: for 1050 and f = 10, 1050/100 = 10, and 10*10
				// gives rate 100.
				rate = (int) (amount / 100 * f);
				String logMessage = "rate=" + rate + "inputRate=" + f + "amount=" + amount;
				Logger.debug();
			} else {
				// A rate of zero or less falls back to the template rate, which needs payTplView
				// to be set.
				rate = (int) (amount / 100 * payTplView.payTpl.rate);
				String logMessage = "rate=" + rate + "getRate=" + payTplView.payTpl.rate + "amount="
								+ amount;
				Logger.debug();
			}
			// 计算充值money
			String payMoney = BigDecimal.valueOf(amount, 2).stripTrailingZeros().toPlainString();
			exchangeText.setText(StringResolver.getString(ResourceKey.you_has_exchanged) + intent.getStringExtra("product_name"));
			accountText.setText(StringResolver.getString(ResourceKey.account)+ intent.getStringExtra("app_user_name"));
			// always true hides the product entry line.
			if (!always) {
				rateText.setText(StringResolver.getString(ResourceKey.product_entry) + rate);
				rateText.setVisibility(View.VISIBLE);
			} 
			else {
				rateText.setVisibility(View.GONE);
			}
			// The literal "none" hides the order-number line; any other value is shown after the
			// label.
			if("none".equals(orderNum)){
				orderNumText.setVisibility(View.GONE);
			}else{
				orderNumText.setVisibility(View.VISIBLE);
				orderNumText.setText(StringResolver.getString(ResourceKey.order_num) + orderNum);
			}
			String cost_s = String.format(StringResolver.getString(ResourceKey.payment_amount_with_money),payMoney);
			SpannableString spannableString = new SpannableString(cost_s);		
			ForegroundColorSpan colorSpan = new ForegroundColorSpan(0xFFF06B00);
			// Colors from index 5 up to, but not including, the last character; a formatted text
			// shorter than 6 characters makes setSpan throw, and the catch skips the preference
			// writes.
			spannableString.setSpan(colorSpan, 5, cost_s.length() - 1,Spanned.SPAN_INCLUSIVE_EXCLUSIVE);  
			amountText.setText(spannableString);			
			// Saved only after all text has been set, so any earlier exception leaves the stored
			// pay status and money unchanged.
			PreferencesHelper.setPaySuccessStatus(activity, payTplView.payTpl.bankCode);
			PreferencesHelper.setPayMoney(activity, money);
		} catch (Exception e) {
			e.printStackTrace();
			Logger
					.error();
		}
	}

	/**
	 * 供外部类访问的静态方法
	 */
	public static Activity getActivity(PaySuccessView paySuccessView) {
		return paySuccessView.activity;
	}

	/**
	 * Returns null until setPaySuccessParam has been called.
	 */
	public static PayTplView getPayTplView(PaySuccessView paySuccessView) {
		return paySuccessView.payTplView;
	}

	public static Button getBackButton(PaySuccessView paySuccessView) {
		return paySuccessView.backButton;
	}

	public static Button getContinueButton(PaySuccessView paySuccessView) {
		return paySuccessView.continueButton;
	}

	public static PaymentRouter getPayManager(PaySuccessView paySuccessView) {
		return paySuccessView.payManager;
	}

	/**
	 * Must be called before setChangeUi so the template rate and bank code are available.
	 */
	public void setPaySuccessParam(PayTplView payTplView) {
		this.payTplView = payTplView;
	}

}
