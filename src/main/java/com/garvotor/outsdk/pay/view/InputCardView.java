/*
 * Builds a card-entry form with a card-number row and a password row, each a label plus a weighted
 * EditText, followed by the feedback view from PayViewHelper. checkInputs validates both fields
 * and reports the first problem as a bubble through the PayTplView given to setPayTplView, so that
 * setter must be called before validating. The getEncrypted methods pass the raw field text
 * through the shared RsaEncryptor. Visibility changes are first reported to the listener set by
 * setVisibleListenr and then applied.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.InputCardHideTouchListener;
import com.garvotor.outsdk.InputCardTouchListener;
import com.garvotor.outsdk.NoticeScrollListener;
import com.garvotor.outsdk.OnIndexSelectedListener;
import com.garvotor.outsdk.PayViewHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.RsaEncryptor;
import com.garvotor.outsdk.StringResolver;

public class InputCardView extends LinearLayout {
    /**
     * Told of each visibility value in setVisibility before the view itself changes.
     */
    private OnIndexSelectedListener visibleListener;
    private NoticeScrollListener noticeScroll = null;
    private Activity activity;
    private DrawableLoader resourceLoader;
    private Intent intent;
    /**
     * Shows and hides the validation bubbles; it is set from outside through setPayTplView and
     * read back through the static getPayTplView.
     */
    private PayTplView payTplView;
    private EditText cardNumEdit;
    private EditText passwordEdit;
    private LinearLayout cardNumLayout;
    private LinearLayout passwordLayout;
    /**
     * Shared instance from RsaEncryptor.getInstance, used for both the card number and the
     * password.
     */
    private RsaEncryptor encryptor = null;

    public InputCardView(Activity activity, Intent intent) {
        super(activity);

        this.activity = activity;
        this.resourceLoader = DrawableLoader.getInstance(activity);
        this.encryptor = RsaEncryptor.getInstance();
        this.intent = intent;
        String insdkVersion = this.intent.getStringExtra("insdk_version");

        this.setOrientation(LinearLayout.VERTICAL);

        LayoutParams cardnumLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        cardnumLayoutParams.bottomMargin = DisplayUtil.dpToPx(activity, 3);
        cardNumLayout = new LinearLayout(activity);
        cardNumLayout.setLayoutParams(cardnumLayoutParams);
        cardNumLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(cardNumLayout);

        LayoutParams cardNumParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView cardNumText = new TextView(activity);
        cardNumText.setLayoutParams(cardNumParams);
        cardNumText.setText(StringResolver.getString(ResourceKey.card_num));
        cardNumText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        cardNumText.setTextColor(0xFF4B4B47);
        cardNumLayout.addView(cardNumText);

        // FILL_PARENT width with weight 1 makes the field take the row width left after the label,
        // at a fixed height of 32 dp.
        LayoutParams cardEditParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dpToPx(activity, 32));
        cardEditParams.weight = 1;
        cardNumEdit = new EditText(activity);
        resourceLoader.setBackgroundImage(cardNumEdit, "qihoo_textbox.9.png", insdkVersion);
        cardNumEdit.setHint(StringResolver.getString(ResourceKey.reinput_card_num));
        cardNumEdit.setHintTextColor(Color.LTGRAY);
        cardNumEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        // Only the numeric keyboard is offered; checkInputs checks nothing but the length of the
        // card number.
        cardNumEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        cardNumEdit.setPadding(DisplayUtil.dpToPx(activity, 7), 0, 0, 0);
        cardNumEdit.setOnTouchListener(new InputCardHideTouchListener(this));
        cardNumLayout.addView(cardNumEdit, cardEditParams);

        passwordLayout = new LinearLayout(activity);
        LayoutParams passwordLayoutParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        passwordLayout.setLayoutParams(passwordLayoutParams);
        passwordLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.addView(passwordLayout);

        LayoutParams passwordParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView password = new TextView(activity);
        password.setLayoutParams(passwordParams);
        password.setText(StringResolver.getString(ResourceKey.password));
        password.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        password.setTextColor(0xFF4B4B47);
        passwordLayout.addView(password);

        passwordEdit = new EditText(activity);
        LayoutParams passEditParams = new LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dpToPx(activity, 32));
        passEditParams.weight = 1;
        resourceLoader.setBackgroundImage(passwordEdit, "qihoo_textbox.9.png", insdkVersion);
        passwordEdit.setHint(StringResolver.getString(ResourceKey.reinput_card_password));
        passwordEdit.setHintTextColor(Color.LTGRAY);
        // Numeric keyboard with masked digits; setPasswordVisible(true) restores this same type.
        passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        passwordEdit.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        passwordEdit.setPadding(DisplayUtil.dpToPx(activity, 7), 0, 0, 0);
        passwordEdit.setOnTouchListener(new InputCardTouchListener(this));
        passwordLayout.addView(passwordEdit, passEditParams);

        // Added last, so the feedback view sits under the password row.
        this.addView(PayViewHelper.createFeedbackView(this.activity, this.intent));
    }

    /**
     * Static accessors that take the view as an argument and return its scroll listener or
     * PayTplView.
     */
    public static NoticeScrollListener getNoticeScroll(InputCardView view) {
        return view.noticeScroll;
    }

    public static PayTplView getPayTplView(InputCardView view) {
        return view.payTplView;
    }

    /**
     * Empties both fields; any bubble already on screen stays.
     */
    public final void clearInputs() {
        cardNumEdit.setText("");
        passwordEdit.setText("");
    }

    public final void setCardNumPadding(int rightToSet) {
        cardNumLayout.setPadding(0, 0, rightToSet, 0);
    }

    /**
     * A View can have only one parent, so the view is detached from wherever it is before it is
     * added at the end of the password row; without that, addView throws IllegalStateException.
     */
    public final void addPasswordView(View view) {
        ViewParent rootView = view.getParent();// 寻找该view 的父容器
        if (rootView != null && rootView instanceof ViewGroup) {
            ((ViewGroup) rootView).removeView(view);// 删除其他位置的view
        }
        this.passwordLayout.addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    /**
     * True reapplies the numeric masked input type set at construction.
     */
    public final void setPasswordVisible(boolean isVisible) {
        if (isVisible) {
            passwordEdit.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_VARIATION_PASSWORD);
        } else {
            passwordEdit.setInputType(129);
        }
    }

    /**
     * Encrypts whatever text is in the field, empty included; no validation happens here, only in
     * checkInputs.
     */
    public final String getEncryptedCardNum() {
        String cardNumStr =
                encryptor.encrypt(cardNumEdit.getText().toString());
        return cardNumStr;
    }

    public final String getEncryptedPassword() {
        String passwordStr =
                encryptor.encrypt(passwordEdit.getText().toString());
        return passwordStr;
    }

    /**
     * Both fields must hold 8 to 20 characters, and the password may use only ASCII digits and
     * letters. The card number is checked first, so only one bubble shows: an empty field gets the
     * re-enter prompt, a bad one the error text. For example, card "12345678" with password "abc"
     * shows the password error, while with that card the password "abcd1234" passes and the bubble
     * is hidden.
     */
    public final boolean checkInputs() {
        boolean result = false;
        int cardNumLength = cardNumEdit.getText().length();
        int passwordLength = passwordEdit.getText().length();

        // Stays 1 while the password is valid; a bad length or the first character outside 0-9,
        // A-Z and a-z sets it to 0.
        int sign = 1;
        if (passwordLength >= 8 && passwordLength <= 20) {
            for (char payPass : passwordEdit.getText().toString()
                    .toCharArray()) {
                if ((payPass < '0' || payPass > '9') && (payPass < 'A' || payPass > 'Z') && (payPass < 'a' || payPass > 'z')) {
                    sign = 0;
                    break;
                }
            }
        } else {
            sign = 0;
        }

        if (cardNumLength < 8 || cardNumLength > 20) {
            if (cardNumLength == 0) {
                payTplView.showBubbleAt(cardNumEdit, StringResolver.getString(ResourceKey.reinput_card_num), 0);
            } else {
                payTplView.showBubbleAt(cardNumEdit, StringResolver.getString(ResourceKey.error_card_num), 0);
            }
        } else if (0 == sign) {
            if (passwordLength == 0) {
                payTplView.showBubbleAt(passwordEdit, StringResolver.getString(ResourceKey.reinput_card_password), 0);
            } else {
                payTplView.showBubbleAt(passwordEdit, StringResolver.getString(ResourceKey.error_card_password), 0);
            }
        } else {
            payTplView.hideBubble();
            result = true;
        }

        return result;
    }

    /**
     * Only stored here and exposed through getNoticeScroll; null is accepted.
     */
    public void setNoticScroll(NoticeScrollListener heightChanges) {
        this.noticeScroll = heightChanges;
    }

    public void setPayTplView(PayTplView view) {
        payTplView = view;
    }

    /**
     * The listener runs before super.setVisibility, so at that moment the view still has its old
     * visibility.
     */
    @Override
    public void setVisibility(int visibility) {
        if (null != this.visibleListener) {
            this.visibleListener.onIndexSelected(visibility);
        }
        super.setVisibility(visibility);
    }

    public void setVisibleListenr(OnIndexSelectedListener changeListenr) {
        this.visibleListener = changeListenr;
    }
}
