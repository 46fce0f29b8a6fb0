/*
 * Builds the screen shown after an order is submitted: a status line with an icon, an order-number
 * row, a tip, and a bottom-anchored row holding a back-to-game button and a continue-recharge
 * button. One click listener serves both buttons, and public static accessors let it reach the
 * buttons, the template view, the router and the activity. setPayTplParam must come before
 * setChangeUi, because setChangeUi reads payTplView.payTpl.bankCode. Without it, the exception is
 * caught and logged after the order-number row has been updated, so the two preference writes
 * don't happen.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.SubmitedOrderClickListener2;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.DisplayUtil;

/**
 * 订单提交完成
 */
public class SubmitedOrderView extends RelativeLayout {
    private Activity activity;
    private PayTplView payTplView;
    private String orderId;
    private LinearLayout contentLayout;
    private LinearLayout orderNumberRow;
    private TextView orderNumberText;
    private Button backButton;
    private Button continueButton;
    /**
     * Created as a field initialiser, so it exists before the constructor body attaches it to both
     * buttons.
     */
    private SubmitedOrderClickListener2 clickListener = new SubmitedOrderClickListener2(this, (byte) 0);
    private DrawableLoader skinHelper;
    private PaymentRouter reportManager;

    /**
     * orderId is stored and also passed as the last argument of every skin-image call below.
     */
    public SubmitedOrderView(Activity activity, Intent intent, String orderId) {
        super(activity);
        this.activity = activity;
        this.orderId = orderId;
        skinHelper = DrawableLoader.getInstance(activity);
        // The same params object also sizes contentLayout, so both fill this view.
        RelativeLayout.LayoutParams mainLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        this.setLayoutParams(mainLayoutParams);

        // 创建内容布局
        contentLayout = new LinearLayout(activity);
        contentLayout.setLayoutParams(mainLayoutParams);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(contentLayout);

        // 创建状态描述布局
        LinearLayout statusLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams statusLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        statusLayoutParams.topMargin = DisplayUtil.dpToPx(this.activity, 12);
        statusLayout.setLayoutParams(statusLayoutParams);
        statusLayout.setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(statusLayout);

        // 创建状态标签
        LinearLayout.LayoutParams statusLabelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView statusLabel = new TextView(this.activity);
        statusLabel.setLayoutParams(statusLabelLayoutParams);
        statusLabel.setText(StringResolver.getString(ResourceKey.order_submitted));
        statusLabel.setTextColor(0xff000000);
        statusLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18f);
        skinHelper.setCompoundDrawableImages(statusLabel, "qihoo_info.png", null, null, orderId);
        // Leaves 10dp between the info icon and the status text.
        statusLabel.setCompoundDrawablePadding(DisplayUtil.dpToPx(this.activity, 10));
        statusLayout.addView(statusLabel);

        // 创建订单号布局
        LinearLayout.LayoutParams orderNumberRowLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        orderNumberRowLayoutParams.topMargin = DisplayUtil.dpToPx(this.activity, 12);
        orderNumberRow = new LinearLayout(this.activity);
        orderNumberRow.setLayoutParams(orderNumberRowLayoutParams);
        contentLayout.addView(orderNumberRow);

        // 创建订单号标签
        LinearLayout.LayoutParams orderNumberLabelLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        orderNumberLabelLayoutParams.topMargin = DisplayUtil.dpToPx(this.activity, 12);
        // The label adds its own 12dp top margin and 40dp left indent inside the row.
        orderNumberLabelLayoutParams.leftMargin = DisplayUtil.dpToPx(this.activity, 40);
        TextView orderNumberLabel = new TextView(this.activity);
        orderNumberLabel.setLayoutParams(orderNumberLabelLayoutParams);
        orderNumberLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        orderNumberLabel.setTextColor(0xff4b4b47);
        orderNumberLabel.setText(StringResolver.getString(ResourceKey.order_num));
        orderNumberRow.addView(orderNumberLabel);

        // 创建订单号
        orderNumberText = new TextView(this.activity);
        // This text and the tip below share the row's params object, so all three get the same
        // 12dp top margin, and a change to it affects all three.
        orderNumberText.setLayoutParams(orderNumberRowLayoutParams);
        orderNumberText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        orderNumberText.setTextColor(0xffff6600);
        orderNumberRow.addView(orderNumberText);

        // 创建提示
        TextView orderSubmitTipLabel = new TextView(this.activity);
        orderSubmitTipLabel.setLayoutParams(orderNumberRowLayoutParams);
        orderSubmitTipLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        orderSubmitTipLabel.setTextColor(0xff4b4b47);
        orderSubmitTipLabel.setText(StringResolver.getString(ResourceKey.order_submitted_tip));
        // Added to contentLayout rather than to the row, so the tip sits on its own line below the
        // order number.
        contentLayout.addView(orderSubmitTipLabel);

        // 创建按钮项布局
        LayoutParams buttonRowLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this.activity, 40));
        buttonRowLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        buttonRowLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        buttonRowLayoutParams.bottomMargin = DisplayUtil.dpToPx(this.activity, 20);
        LinearLayout buttonRow = new LinearLayout(this.activity);
        buttonRow.setLayoutParams(buttonRowLayoutParams);
        this.addView(buttonRow);
        // 创建按钮布局
        LinearLayout buttonLayout = new LinearLayout(this.activity);
        LinearLayout.LayoutParams buttonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        buttonLayoutParams.weight = 1;
        buttonLayout.setLayoutParams(buttonLayoutParams);
        buttonRow.addView(buttonLayout);
        // 创建返回游戏按钮
        LinearLayout.LayoutParams backButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        backButtonLayoutParams.rightMargin = DisplayUtil.dpToPx(this.activity, 20);
        backButtonLayoutParams.leftMargin = DisplayUtil.dpToPx(this.activity, 20);
        // Both buttons have weight 1 and 20dp side margins, so they split the width equally; when
        // continueButton is GONE, the back button takes the full width.
        backButtonLayoutParams.weight = 1;
        backButton = new Button(this.activity);
        backButton.setLayoutParams(backButtonLayoutParams);
        backButton.setTextColor(0xff9d892c);
        backButton.setText(StringResolver.getString(ResourceKey.back_to_game));
        skinHelper.setStateBackgroundImages(backButton, "qihoo_button_normal.9.png", "qihoo_button_pressed.9.png", "qihoo_button_pressed.9.png", orderId);
        backButton.setOnClickListener(clickListener);
        buttonLayout.addView(backButton);
        // 创建继续充值按钮
        continueButton = new Button(this.activity);
        LinearLayout.LayoutParams continueButtonLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        continueButtonLayoutParams.leftMargin = DisplayUtil.dpToPx(this.activity, 20);
        continueButtonLayoutParams.rightMargin = DisplayUtil.dpToPx(this.activity, 20);
        continueButtonLayoutParams.weight = 1;
        continueButton.setLayoutParams(continueButtonLayoutParams);
        continueButton.setTextColor(0xffffffff);
        continueButton.setText(StringResolver.getString(ResourceKey.continue_recharge));
        skinHelper.setStateBackgroundImages(continueButton, "qihoo_btn_red_normal.9.png", "qihoo_btn_red_pressed.9.png", "qihoo_btn_red_pressed.9.png", orderId);
        continueButton.setOnClickListener(clickListener);
        buttonLayout.addView(continueButton);
        // Taken from the router singleton; it is reached only through reportManagerOf.
        reportManager = PaymentRouter.getInstance();
    }

    // 供点击监听器访问内部控件
    public static Button backButtonOf(SubmitedOrderView view) {
        return view.backButton;
    }

    public static PayTplView payTplViewOf(SubmitedOrderView view) {
        return view.payTplView;
    }

    public static PaymentRouter reportManagerOf(SubmitedOrderView view) {
        return view.reportManager;
    }

    public static Activity activityOf(SubmitedOrderView view) {
        return view.activity;
    }

    public static Button continueButtonOf(SubmitedOrderView view) {
        return view.continueButton;
    }

    /**
     * 设置是否显示继续充值按钮
     */
    public final void setContinueVisible(boolean visible) {
        continueButton.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The string "none" hides the order-number row; any other value, null included, shows the row
     * with that text. money is saved to preferences only after the bank code has been saved.
     */
    public void setChangeUi(Intent intent, String money, String orderNumber) {
        try {
            if ("none".equals(orderNumber)) {
                orderNumberRow.setVisibility(View.GONE);
            } else {
                orderNumberRow.setVisibility(View.VISIBLE);
                orderNumberText.setText(orderNumber);
            }

            // Saves the template's bank code as the pay-success status, then the amount; this
            // throws if setPayTplParam has not supplied a view.
            PreferencesHelper.setPaySuccessStatus(activity, payTplView.payTpl.bankCode);
            PreferencesHelper.setPayMoney(activity, money);
        } catch (Exception e) {
            // Any exception is printed and logged; the row visibility set above stays in effect.
            e.printStackTrace();
            Logger.e();
        }
    }

    public void setPayTplParam(PayTplView payTplView) {
        this.payTplView = payTplView;
    }

}
