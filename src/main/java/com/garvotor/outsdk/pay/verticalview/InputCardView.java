/*
 * Collects a prepaid card number and password in two labelled numeric fields, with a feedback view
 * from PayViewHelper below them. validateInput checks both entries and reports the first problem
 * through the PayTplView bubble. getEncryptedCardNum and getEncryptedPassword pass the raw text
 * through the shared RsaEncryptor instance. setPayTplView must be called before validateInput,
 * since every branch of it uses that view.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.InputCardEditorListener;
import com.garvotor.outsdk.InputCardFocusTouchListener;
import com.garvotor.outsdk.InputCardPanelTouchListener;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayViewHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.RsaEncryptor;
import com.garvotor.outsdk.StringResolver;

public class InputCardView extends LinearLayout {

    private EditText cardNumEdit;
    private EditText passwordEdit;

    private LinearLayout cardNumRow;
    private LinearLayout passwordRow;

    /**
     * The single instance from RsaEncryptor.getInstance, used for both the card number and the
     * password.
     */
    private RsaEncryptor passwordEncryptor = null;

    private DrawableLoader styleHelper;
    private PayTplView payTplView;
    private Intent intent;

    public static PayTplView getPayTplView(final InputCardView inputCardView) {
        return inputCardView.payTplView;
    }

    /**
     * intent must be non-null; its insdk_version extra is passed along with each text box
     * background.
     */
    public InputCardView(final Activity context, final Intent intent) {
        super(context);
        this.intent = intent;
        this.passwordEncryptor = RsaEncryptor.getInstance();
        this.styleHelper = DrawableLoader.getInstance(context);
        String insdk_version = this.intent.getStringExtra("insdk_version");
        this.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        this.setOrientation(LinearLayout.VERTICAL);

        // 添加账号分栏
        final LinearLayout.LayoutParams cardNumParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // These params and keyParams are reused for the password row and its label, so any change
        // to them affects both rows.
        cardNumParams.topMargin = DisplayUtil.dpToPx(context, 9);
        cardNumParams.leftMargin = DisplayUtil.dpToPx(context, 0);
        cardNumParams.rightMargin = DisplayUtil.dpToPx(context, 0);
        cardNumParams.gravity = Gravity.CENTER;

        this.cardNumRow = new LinearLayout(context);
        this.cardNumRow.setLayoutParams(cardNumParams);
        this.addView(this.cardNumRow);

        // 添加卡号字样
        final LinearLayout.LayoutParams keyParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        keyParams.gravity = Gravity.CENTER;

        final TextView key = new TextView(context);
        key.setLayoutParams(keyParams);
        key.setText(StringResolver.getString(ResourceKey.card_num));
        key.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        key.setTextColor(0xFF4B4B47);
        this.cardNumRow.addView(key);

        // 账号输入框
        LinearLayout.LayoutParams cardNumEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(context, 40));
        cardNumEditParams.gravity = Gravity.CENTER;

        this.cardNumEdit = new EditText(context);
        this.cardNumEdit.setLayoutParams(cardNumEditParams);
        this.styleHelper.setBackgroundImage(this.cardNumEdit, "qihoo_textbox.9.png", insdk_version);
        this.cardNumEdit.setHint(StringResolver.getString(ResourceKey.reinput_card_num));
        this.cardNumEdit.setHintTextColor(0XFFCCCCCC);
        this.cardNumEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        // Gives a numeric keyboard for the card number; validateInput still checks the length
        // itself.
        this.cardNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        this.cardNumEdit.setPadding(DisplayUtil.dpToPx(context, 7), 0, 0, 0);
        // Both fields use the same editor listener type built with the same arguments. Only the
        // touch listeners differ: the panel listener here and the focus listener on the password
        // field.
        this.cardNumEdit.setOnEditorActionListener(new InputCardEditorListener(this, (byte) 0));
        this.cardNumEdit.setOnTouchListener(new InputCardPanelTouchListener(this));

        this.cardNumRow.addView(this.cardNumEdit);

        this.passwordRow = new LinearLayout(context);
        this.passwordRow.setLayoutParams(cardNumParams);
        this.addView(this.passwordRow);

        final TextView passwordKey = new TextView(context);
        passwordKey.setLayoutParams(keyParams);
        passwordKey.setText(StringResolver.getString(ResourceKey.password));
        passwordKey.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        passwordKey.setTextColor(0xFF4B4B47);
        this.passwordRow.addView(passwordKey);

        // *************卡密使用单行输入框*********************//
        LinearLayout.LayoutParams cardPasswordEditParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                DisplayUtil.dpToPx(context, 40));
        cardPasswordEditParams.gravity = Gravity.CENTER;

        this.passwordEdit = new EditText(context);
        this.passwordEdit.setLayoutParams(cardPasswordEditParams);
        this.styleHelper.setBackgroundImage(this.passwordEdit, "qihoo_textbox.9.png", insdk_version);

        this.passwordEdit.setHint(StringResolver.getString(ResourceKey.reinput_card_password));
        this.passwordEdit.setHintTextColor(0XFFCCCCCC);
        // Starts as a numeric password field, the same state that setPasswordVisible(true) sets.
        this.passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        this.passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        this.passwordEdit.setPadding(DisplayUtil.dpToPx(context, 7), 0, 0, 0);
        this.passwordEdit.setOnEditorActionListener(new InputCardEditorListener(this, (byte) 0));
        this.passwordEdit.setOnTouchListener(new InputCardFocusTouchListener(this));

        this.passwordRow.addView(this.passwordEdit);

        View feedView = PayViewHelper.createFeedbackView(context, this.intent);
        this.addView(feedView);
    }

    /**
     * @method 清除卡号密码框中的内容
     */
    public final void clearInputs() {
        // Clears only the text; any bubble left by validateInput stays as PayTplView last set it.
        this.cardNumEdit.setText("");
        this.passwordEdit.setText("");
    }

    // 设置密码框是否可见
    public final void setPasswordVisible(final boolean visible) {
        // true keeps the numeric password type; false switches to a text-class password type,
        // which brings up a full keyboard.
        if (visible) {
            this.passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
            Logger.debug();
        } else {
            this.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            Logger.debug();
        }
    }

    /**
     * @method 对卡号输入框的内容进行加密
     */
    public final String getEncryptedCardNum() {
        // Encrypts whatever the field holds without validating it; validateInput is a separate
        // call.
        String encryptedCardNum = this.passwordEncryptor.encrypt(this.cardNumEdit.getText().toString());
        return encryptedCardNum;
    }

    /**
     * @method 对密码输入框的密码进行加密
     */
    public final String getEncryptedPassword() {
        String encryptedPassword = this.passwordEncryptor.encrypt(this.passwordEdit.getText().toString());
        return encryptedPassword;
    }

    public final boolean validateInput() {
        // The card number is checked first, so its error wins when both fields are wrong. Both
        // lengths must lie between 8 and 20 inclusive.
        int cardNumTextLength = this.cardNumEdit.getText().length();
        int cardPasswordTextLength = this.passwordEdit.getText().length();

        // Worked cases: a 5-digit card number gets error_card_num and an empty one gets the
        // reinput prompt. A 12-digit number with a 25-character password gets error_card_password.
        if (cardNumTextLength >= 8 && cardNumTextLength <= 20) {
            if ((cardPasswordTextLength >= 8 && cardPasswordTextLength <= 20)) {
                // 密码验证标识, true为通过验证, false为未通过验证
                boolean validatePasswordResult = true;
                char[] cardPasswordTextChars = this.passwordEdit.getText().toString().toCharArray();
                // Only ASCII digits and Latin letters pass. "abcd1234" passes, while "abcd-123"
                // stops at the hyphen; a full-width digit also fails.
                for (char cardPasswordTextChar : cardPasswordTextChars) {
                    boolean isNumber = cardPasswordTextChar >= '0' && cardPasswordTextChar <= '9';
                    boolean isBigLetter = cardPasswordTextChar >= 'A' && cardPasswordTextChar <= 'Z';
                    boolean isSmallLetter = cardPasswordTextChar >= 'a' && cardPasswordTextChar <= 'z';
                    if (!(isNumber || isBigLetter || isSmallLetter)) {
                        validatePasswordResult = false;
                        break;
                    }
                }

                // On success the bubble is hidden. On failure showBubble receives the
                // offending field and its prompt.
                if (validatePasswordResult) {
                    // 卡号与卡密验证通过
                    this.payTplView.hideBubble();
                    Logger.debug();
                    return true;
                } else if (cardPasswordTextLength == 0) {
                    // 密码输入框内容为空
                    this.payTplView.showBubble(this.passwordEdit,
                            StringResolver.getString(ResourceKey.reinput_card_password));
                    return false;
                } else {
                    // 密码验证未通过
                    this.payTplView.showBubble(this.passwordEdit,
                            StringResolver.getString(ResourceKey.error_card_password));
                    return false;
                }
            } else if (cardPasswordTextLength == 0) {
                // 密码输入框内容为空
                this.payTplView.showBubble(this.passwordEdit,
                        StringResolver.getString(ResourceKey.reinput_card_password));
                return false;
            } else {
                // 密码验证未通过
                this.payTplView.showBubble(this.passwordEdit,
                        StringResolver.getString(ResourceKey.error_card_password));
                return false;
            }
        } else if (cardNumTextLength == 0) {
            // 卡号输入框内容为空
            this.payTplView.showBubble(this.cardNumEdit,
                    StringResolver.getString(ResourceKey.reinput_card_num));
            return false;
        } else {
            // 卡号验证未通过
            this.payTplView.showBubble(this.cardNumEdit, StringResolver.getString(ResourceKey.error_card_num));
            return false;
        }
    }

    /**
     * Stored without a null check, and validateInput relies on it being set.
     */
    public void setPayTplView(final PayTplView payTplView) {
        this.payTplView = payTplView;
    }
}
