/*
 * Builds a fixed-amount payment panel from the launching Intent and lets the caller switch it
 * between pay types. The constructor reads the amount, product name and user name, then stacks
 * three blocks: a summary card with the amount and a clickable explanation link, a tips area
 * holding the per-type hint and a hidden error line, and a denomination row with a tappable value
 * field. setPayInfo decides for each pay type whether the denomination row shows and which value
 * it starts with, going through setSelectedValue, and getSelectedValue reads that text back.
 * Static accessors take a view as an argument and return its private state.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.FixedPayClickListener;
import com.garvotor.outsdk.FixedPayClickableSpan;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayViewHelper;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.math.BigDecimal;

public class FixedPayView extends LinearLayout {

    private Activity mContext; // 父Context
    /**
     * Taken from the amount extra and displayed with two implied decimal places, so it is held in
     * hundredths of the displayed unit.
     */
    private long amount; // 充值的数额

    private TextView mDenominationView;// 显示用户输入的充值数额
    private LinearLayout mDenomination;// 显示用户输入的充值数额的父容器
    private LinearLayout pay_tips; // 充值提示
    private TextView error_tips; // 充值错误提示
    /**
     * Built at field initialisation with this view, so it already exists when the constructor
     * attaches it to the explanation text.
     */
    private ClickableSpan clickableSpan = new FixedPayClickableSpan(this);

    private PayType payInfo;
    /**
     * Stays null until setPayTplOperationChanges receives a non-null callback.
     */
    private PayCallback payTplOperationChanges = null;

    private PaymentRouter configManager;
    private DrawableLoader styleHelper;
    private Intent data;
    private String insdk_version;

    /**
     * Static readers of the private fields, each taking the view as an argument.
     */
    public static PayCallback getPayTplOperationChanges(final FixedPayView fixedPayView) {
        return fixedPayView.payTplOperationChanges;
    }

    public static PayType getPayInfo(final FixedPayView fixedPayView) {
        return fixedPayView.payInfo;
    }

    public static PaymentRouter getConfigManager(final FixedPayView fixedPayView) {
        return fixedPayView.configManager;
    }

    public static Activity getContext(final FixedPayView fixedPayView) {
        return fixedPayView.mContext;
    }

    public static Intent getData(final FixedPayView fixedPayView) {
        return fixedPayView.data;
    }

    /**
     * Reached only through the public constructor, which then fills in the Activity and Intent
     * fields.
     */
    private FixedPayView(Context context) {
        super(context);
    }

    /**
     * data must be non-null, because its extras are read immediately. The amount extra is parsed
     * once here and never re-read, so later changes to the Intent do not update the display.
     */
    public FixedPayView(Activity context, Intent data) {
        this(context);
        this.mContext = context;
        this.data = data;
        this.insdk_version = this.data.getStringExtra("insdk_version");
        this.styleHelper = DrawableLoader.getInstance(this.mContext);
        this.configManager = PaymentRouter.getInstance();
        this.amount = DisplayUtil.parseAmount(data.getStringExtra("amount"));
        String productName = data.getStringExtra("product_name");
        String appUserName = data.getStringExtra("app_user_name");

        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);

        // 创建背景
        final LinearLayout.LayoutParams restContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        restContainerParams.setMargins(0, DisplayUtil.dpToPx(this.mContext, 10), 0, 0);

        final LinearLayout restContainer = new LinearLayout(this.mContext);
        restContainer.setLayoutParams(restContainerParams);
        this.styleHelper.setBackgroundImage(restContainer, "qihoo_zhifu_bg.9.png", this.insdk_version);
        restContainer.setOrientation(LinearLayout.VERTICAL);

        this.addView(restContainer);

        // 添加营收提示（充值 + 说明）
        final RelativeLayout.LayoutParams detailTipsParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        detailTipsParams.setMargins(DisplayUtil.dpToPx(this.mContext, 5), DisplayUtil.dpToPx(this.mContext, 10),
                DisplayUtil.dpToPx(this.mContext, 5), DisplayUtil.dpToPx(this.mContext, 10));

        final RelativeLayout detailTips = new RelativeLayout(this.mContext);
        detailTips.setLayoutParams(detailTipsParams);

        restContainer.addView(detailTips);

        final RelativeLayout.LayoutParams paymentAmountParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        paymentAmountParams.leftMargin = DisplayUtil.dpToPx(this.mContext, 10);
        paymentAmountParams.topMargin = DisplayUtil.dpToPx(this.mContext, 5);

        final TextView paymentAmount = new TextView(this.mContext);
        paymentAmount.setLayoutParams(paymentAmountParams);

        // Scale 2 turns the stored integer into units. For example, 1050 becomes 10.50 and prints
        // as 10.5, while 10000 becomes 100.00, which stripTrailingZeros turns into 1E+2 and
        // toPlainString back into 100, so whole amounts show no decimals.
        paymentAmount.setText(String.format(StringResolver.getString(ResourceKey.payment_amount_with_money),
                BigDecimal.valueOf(this.amount, 2).stripTrailingZeros().toPlainString()));
        paymentAmount.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.7f);
        paymentAmount.setTextColor(0xFFEF420D);
        detailTips.addView(paymentAmount);

        final RelativeLayout.LayoutParams rechargeIllustrationParams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Pinned to the right edge and vertically centred, opposite the amount text on the left.
        rechargeIllustrationParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        rechargeIllustrationParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        rechargeIllustrationParams.rightMargin = DisplayUtil.dpToPx(this.mContext, 10);

        final TextView rechargeIllustration = new TextView(this.mContext);
        rechargeIllustration.setLayoutParams(rechargeIllustrationParams);

        String rechargeIllulstrationMessage = StringResolver.getString(ResourceKey.recharge_illustration);
        // The whole message is passed as both the text and the part to highlight, tied to
        // clickableSpan. setMovementMethod below is what makes Android dispatch taps to a
        // ClickableSpan; without it the link would render but not respond.
        CharSequence sequence = DisplayUtil.createHighlightSpan(rechargeIllulstrationMessage, rechargeIllulstrationMessage,
                0xFFEE720E, this.clickableSpan);
        rechargeIllustration.setText(sequence);

        rechargeIllustration.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        rechargeIllustration.setSingleLine();
        rechargeIllustration.setMovementMethod(LinkMovementMethod.getInstance());
        detailTips.addView(rechargeIllustration);

        // 添加商品信息容器
        final LinearLayout.LayoutParams productNameHeaderParams = new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        productNameHeaderParams.setMargins(DisplayUtil.dpToPx(this.mContext, 5), DisplayUtil.dpToPx(this.mContext, 5),
                DisplayUtil.dpToPx(this.mContext, 5), DisplayUtil.dpToPx(this.mContext, 5));

        final LinearLayout productNameHeader = new LinearLayout(this.mContext);
        productNameHeader.setLayoutParams(productNameHeaderParams);
        productNameHeader.setOrientation(LinearLayout.VERTICAL);

        restContainer.addView(productNameHeader);
        // 添加商品名称
        final LinearLayout.LayoutParams productNameParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        productNameParams.leftMargin = DisplayUtil.dpToPx(this.mContext, 5);
        productNameParams.bottomMargin = DisplayUtil.dpToPx(this.mContext, 5);

        final TextView productName_TextView = new TextView(this.mContext);
        productName_TextView.setLayoutParams(productNameParams);
        productName_TextView.setText(String.format(StringResolver.getString(ResourceKey.payment_product_name),
                productName));
        productName_TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        productName_TextView.setTextColor(0xFF92861A);
        productNameHeader.addView(productName_TextView);

        // 添加用户名称
        final LinearLayout.LayoutParams appUserParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        appUserParams.leftMargin = DisplayUtil.dpToPx(this.mContext, 5);
        appUserParams.bottomMargin = DisplayUtil.dpToPx(this.mContext, 16);

        final TextView appUser_TextView = new TextView(this.mContext);
        appUser_TextView.setLayoutParams(appUserParams);
        appUser_TextView.setText(String.format(StringResolver.getString(ResourceKey.payment_user_name), appUserName));
        appUser_TextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
        appUser_TextView.setTextColor(0xFF92861A);
        productNameHeader.addView(appUser_TextView);

        // 添加提示
        final LinearLayout.LayoutParams tipsContainerParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        tipsContainerParams.setMargins(0, DisplayUtil.dpToPx(this.mContext, 10), 0,
                DisplayUtil.dpToPx(this.mContext, 10));

        final LinearLayout tipsContainer = new LinearLayout(this.mContext);
        // Kept in pay_tips so that setPayInfo can hand the container to PayViewHelper.setPayTips
        // whenever the pay type changes.
        this.pay_tips = tipsContainer;
        tipsContainer.setLayoutParams(tipsContainerParams);
        tipsContainer.setOrientation(LinearLayout.VERTICAL);

        this.addView(tipsContainer);

        // 显示TIPS
        final LinearLayout.LayoutParams TipsParams2 = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        TextView pay_tips_text = new TextView(this.mContext);
        pay_tips_text.setLayoutParams(TipsParams2);
        // Gives the tip text a fixed id taken from the PayViewId ordinal, so it can be found by id
        // inside the tips container.
        pay_tips_text.setId(PayViewId.PAY_TIPS_ID.ordinal());
        pay_tips_text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        pay_tips_text.setTextColor(0xFF4B4B47);
        pay_tips_text.setGravity(Gravity.CENTER_VERTICAL);
        pay_tips_text.setLineSpacing(DisplayUtil.dpToPx(this.mContext, 5), 1.0F);
        tipsContainer.addView(pay_tips_text);

        LinearLayout.LayoutParams TipsParams3 = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.mContext, 80),
                LayoutParams.WRAP_CONTENT);
        TipsParams3.gravity = Gravity.RIGHT;
        // Starts GONE, and within this class only setErrorTip shows or hides it.
        error_tips = new TextView(this.mContext);
        error_tips.setTextColor(0xFFFF3333);
        error_tips.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        error_tips.setVisibility(View.GONE);
        tipsContainer.addView(error_tips);

        final LinearLayout.LayoutParams denominationParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);

        // Row that setPayInfo shows for card pay types and hides for all others.
        mDenomination = new LinearLayout(this.mContext);
        mDenomination.setLayoutParams(denominationParams);
        mDenomination.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(mDenomination);

        final LinearLayout.LayoutParams numdenominationParams1 = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        numdenominationParams1.gravity = Gravity.CENTER;

        final TextView numdenomination = new TextView(this.mContext);
        numdenomination.setLayoutParams(numdenominationParams1);
        numdenomination.setText(StringResolver.getString(ResourceKey.denomination_tip));
        numdenomination.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        numdenomination.setTextColor(0xFF4B4B47);
        mDenomination.addView(numdenomination);

        // 面值选择
        LinearLayout.LayoutParams mDenominationParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        mDenominationParams.gravity = Gravity.CENTER;

        this.mDenominationView = new TextView(this.mContext);
        mDenominationView.setLayoutParams(mDenominationParams);
        mDenominationView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        mDenominationView.setTextColor(0xFF4B4B47);
        // Medium-density screens use the assets under the Mdpi folder, and every other density
        // uses the default names. The pressed image also serves as the third state.
        if (DisplayUtil.isMdpiDisplay(mContext)) {
            this.styleHelper.setStateBackgroundImages(mDenominationView, "Mdpi/input_select_normal.9.png",
                    "Mdpi/input_select_pressed.9.png", "Mdpi/input_select_pressed.9.png",
                    this.insdk_version);
        } else {
            this.styleHelper.setStateBackgroundImages(mDenominationView, "input_select_normal.9.png",
                    "input_select_pressed.9.png", "input_select_pressed.9.png", this.insdk_version);
        }
        mDenominationView.setPadding(DisplayUtil.dpToPx(this.mContext, 7), 0, 0, 0);
        mDenominationView.setGravity(Gravity.CENTER_VERTICAL);
        // Taps on the value field go to a FixedPayClickListener built with this view.
        mDenominationView.setOnClickListener(new FixedPayClickListener(FixedPayView.this));
        mDenomination.addView(mDenominationView); // 将面值布局添加到其父布局中
    }

    /**
     * 获取用户在界面选择的面值
     */
    public final long getSelectedValue() {
        // Returns 0 when the field is empty or parsing throws. Otherwise the parsed text is
        // multiplied by 100 to match the hundredths scale of amount, so a parsed 50 returns 5000.
        long selectedValue = 0L;

        try {
            String selectedValueTextViewText = String.valueOf(this.mDenominationView.getText());
            if (!TextUtils.isEmpty(selectedValueTextViewText)) {
                selectedValue = DisplayUtil.parseAmount(selectedValueTextViewText) * 100;
            }
        } catch (Exception e) {

            e.printStackTrace();

        }
        String message = "getSelectedValue =" + selectedValue;
        Logger.debug();
        return selectedValue;
    }

    /**
     * type must be non-null, because its bankCode is read at once. A null bankCode matches neither
     * card name and takes the non-card branch.
     */
    public final void setPayInfo(final PayType type) {
        this.payInfo = type;
        String bank_code = type.bankCode;
        String message = "bank code = " + bank_code;
        Logger.debug();

        // *************************************
        // * 获取用户在之前成功充值的数据 +
        // *************************************
        if ("mobile_card".equalsIgnoreCase(bank_code) || "qihucard".equalsIgnoreCase(bank_code)) {
            String lastPayTypeCode = PreferencesHelper.getPaySuccessStatus(this.mContext);
            long lastPayAmount = PreferencesHelper.getPayMoney(this.mContext) / 100;
            String savedMessage = ">>savedPayType = " + lastPayTypeCode + ", savedPayAmount=" + lastPayAmount
                    + ", getCardMoney=" + type.resolveTypeCode();
            Logger.debug();
            if (lastPayAmount > 0 && bank_code.equalsIgnoreCase(lastPayTypeCode)) {
                this.setSelectedValue(String.valueOf(lastPayAmount));
            } else {
                this.setSelectedValue(type.resolveTypeCode());
            }

            // ****** 添加点卡面值选择 *******/
            mDenomination.setVisibility(View.VISIBLE);
        } else {
            // Non-card types get "0" with the yuan suffix appended, but the row holding it is
            // hidden.
            this.setSelectedValue("0");
            // ****** 非点卡充值不显示点卡面值选择 *******/
            mDenomination.setVisibility(View.GONE);
        }

        // Runs for every type after the denomination state is settled, so the tips container
        // reflects the latest type.
        PayViewHelper.setPayTips(type, pay_tips);
    }

    /**
     * Showing needs a non-empty first message; otherwise the call returns early and leaves the
     * current text and visibility unchanged. Hiding ignores the messages and keeps the old text.
     */
    public final void setErrorTip(final boolean isShow, final String... message) {
        if (isShow) {
            if (message == null || message.length <= 0 || TextUtils.isEmpty(message[0])) {
                return;
            }
            error_tips.setText(message[0]);
        }
        error_tips.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取充值金额
     */
    public final long getAmount() {
        return this.amount;
    }

    /**
     * A null argument is ignored, so an earlier callback cannot be cleared this way.
     */
    public void setPayTplOperationChanges(PayCallback change) {
        if (change != null) {
            this.payTplOperationChanges = change;
        }
    }

    /**
     * 主要用于处理点卡充值时点卡类型与已选面值之间的数据同步 0: 未处理,将用户选择的点卡类型的默认面值显示
     */
    public void setSelectedValue(final String value) {
        // Null or empty values, or a call before the field exists, leave the text unchanged. The
        // yuan suffix from StringResolver is appended only if it appears nowhere in the string:
        // "50" gains the suffix, while a value already containing it is kept as is.
        if (value != null && this.mDenominationView != null && !TextUtils.isEmpty(value)) {
            String formatedValue = value;
            if (value.indexOf(StringResolver.getString(ResourceKey.yuan)) == -1) {
                formatedValue += StringResolver.getString(ResourceKey.yuan);
            }
            this.mDenominationView.setText(formatedValue);
        }
    }
}
