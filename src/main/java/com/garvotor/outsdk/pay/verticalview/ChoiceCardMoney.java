/*
 * Displays a centered card-amount picker: a titled box whose scroll view populate() rebuilds into
 * a vertical list of seven preset amounts, separated by dividers, with a checked marker on the
 * preselected one. Each preset is a "first:second" pair; the first value is used for the
 * "qihucard" bank code and the second for every other code. Every option shares one
 * ChoiceCardMoneyClickListener, and static accessors expose the option list, loader, version and
 * PayTplView to code outside the class. setPayTplView must be called before populate(), which
 * reads the template's bank code when the pay type yields no amount.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.ChoiceCardMoneyClickListener;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCardMoney extends LinearLayout {
    private Activity activity;
    private ScrollView scrollView;
    private DrawableLoader resourceLoader;
    private String version;
    private Intent intent;
    private String selectedAmount;
    public PayCallback operationListener;
    private PayTplView payTplView;
    /**
     * Order matters: after populate(), index k here matches index k in optionViews, because
     * dividers are never added to that list.
     */
    private String[] amountOptions = { "5:10", "10:20", "30:30", "50:50", "100:100", "200:300", "500:500" };
    private ChoiceCardMoneyClickListener clickListener = new ChoiceCardMoneyClickListener(this, (byte)0);
    private List<TextView> optionViews;
    /**
     * Set to this at the end of the constructor and handed out by getSelf.
     */
    private ChoiceCardMoney self;

    public ChoiceCardMoney(Activity activity, Handler handler, Intent intent) {
        super(activity);
        optionViews = new ArrayList();
        operationListener = null;
        this.activity = activity;
        this.intent = intent;
        version = this.intent.getStringExtra("insdk_version");
        resourceLoader = DrawableLoader.getInstance(this.activity);
        // -1 is MATCH_PARENT.
        setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
        setGravity(Gravity.CENTER);
        LinearLayout optionsContainer = new LinearLayout(this.activity);
        optionsContainer.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 253F),
                DisplayUtil.dpToPx(this.activity, 300F)));
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        optionsContainer.setGravity(Gravity.CENTER);
        resourceLoader.setBackgroundImage(optionsContainer, "select_money_bg.9.png", version);
        addView(optionsContainer);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 38F));
        titleParams.gravity = Gravity.CENTER_VERTICAL;
        TextView titleView = new TextView(this.activity);
        titleView.setLayoutParams(titleParams);
        titleView.setText(StringResolver.getString(ResourceKey.card_money_choice));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16F);
        titleView.setTextColor(-5798869);
        titleView.setBackgroundDrawable(resourceLoader.loadDrawable("select_money_title.9.png", version));
        titleView.setPadding(DisplayUtil.dpToPx(this.activity, 22F), 0, 0, 0);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        optionsContainer.addView(titleView);
        // The scroll view fills the box's width and wraps its height.
        RelativeLayout.LayoutParams scrollParams = new RelativeLayout.LayoutParams(-1, -2);
        scrollView = new ScrollView(this.activity);
        scrollView.setLayoutParams(scrollParams);
        scrollView.setClickable(true);
        // Stretches the option list to the scroll view's height when the list is shorter.
        scrollView.setFillViewport(true);
        optionsContainer.addView(scrollView);
        self = this;
    }

    /**
     * Returns the index of the first pair whose chosen side equals selectedAmount, reading the
     * first value when z is true and the second otherwise; with no match it falls back to 0.
     * Example: z false and selectedAmount "20" compares 10, then 20, and stops at index 1.
     * selectedAmount must be non-null, which populate() ensures before calling.
     */
    private int findSelectedIndex(boolean z) {
        int selectedIndex = 0;
        for (int k = 0; k < amountOptions.length; k++) {
            String amountPair = amountOptions[k];
            String as[] = amountPair.split(":");
            String curValue = "";
            if (z) {
                curValue = as[0];
            } else {
                curValue = as[1];
            }
            if (selectedAmount.equals(curValue)) {
                selectedIndex = k;
                break;
            }
        }

        return selectedIndex;
    }

    /**
     * Splits on the localized unit string, which split treats as a regex, and keeps the text
     * before it; returns null for null input or when the split yields no parts, as when the input
     * is only the unit. Example: "20" followed by the unit gives "20".
     */
    public static String stripUnit(String amount) {
        String stripped = null;
        if (amount != null) {
            String[] parts = amount.split(StringResolver.getString(ResourceKey.yuan));
            if (parts.length > 0) {
                stripped = parts[0];
            }
        }
        return stripped;
    }

    public static List<TextView> getOptionViews(ChoiceCardMoney chinaUnicomPay) {
        return chinaUnicomPay.optionViews;
    }

    public static String getVersion(ChoiceCardMoney chinaUnicomPay) {
        return chinaUnicomPay.version;
    }

    public static DrawableLoader getResourceLoader(ChoiceCardMoney chinaUnicomPay) {
        return chinaUnicomPay.resourceLoader;
    }

    public static PayTplView getPayTplView(ChoiceCardMoney chinaUnicomPay) {
        return chinaUnicomPay.payTplView;
    }

    public static ChoiceCardMoney getSelf(ChoiceCardMoney chinaUnicomPay) {
        return chinaUnicomPay.self;
    }

    /**
     * Rebuilds the list from scratch on each call, clearing the scroll view and optionViews first,
     * so repeated calls never stack options.
     */
    public final void populate(PayType payType) {
        scrollView.removeAllViews();
        optionViews.clear();
        selectedAmount = payType.resolveTypeCode();
        // When the pay type gives no amount, the fallback depends on the template's bank code:
        // "mobile_card" gets 10, "qihucard" 5, and any other 0, which matches no preset, so index
        // 0 ends up checked.
        if (selectedAmount == null) {
            String bank = payTplView.payTemplate.bankCode;
            if ("mobile_card".equalsIgnoreCase(bank)) {
                selectedAmount = "10";
            } else if ("qihucard".equalsIgnoreCase(bank)) {
                selectedAmount = "5";
            } else {
                selectedAmount = "0";
            }
        }

        String amountMessage = "createChoiceCardMoney: mCurCardmoney= "+selectedAmount+" payType="+payType.bankCode;
        Logger.log();
        // The pay type's own bank code, not the template's, picks which side of each pair is shown
        // and matched.
        boolean isDefaultCard = "qihucard".equalsIgnoreCase(payType.bankCode);
        int selectedIndex = findSelectedIndex(isDefaultCard);
        String indexMessage = "createChoiceCardMoney: index="+selectedIndex;
        Logger.log();
        LinearLayout optionContainer = new LinearLayout(activity);
        LayoutParams optionParams = new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        optionContainer.setLayoutParams(optionParams);
        optionContainer.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(optionContainer);

        for (int i = 0; i < amountOptions.length; i++) {
            String amountPair = amountOptions[i];
            String[] amounts = amountPair.split(":");
            
            // Dividers go only between options, so seven options get six dividers.
            if (i > 0) {
                View divider = new View(activity);
                divider.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 1));
                divider.setBackgroundDrawable(resourceLoader.loadDrawable("money_line.9.png", version));
                optionContainer.addView(divider);
            }
            
            String curText;
            if (isDefaultCard) {
                // Example: for "200:300", a "qihucard" type shows 200 and any other type shows
                // 300, each followed by the unit.
                curText = amounts[0] + StringResolver.getString(ResourceKey.yuan);
            } else {
                curText = amounts[1] + StringResolver.getString(ResourceKey.yuan);
            }
            
            boolean isChecked = (i == selectedIndex);
            
            LinearLayout.LayoutParams chinaUnicomLayoutParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 47F));
            chinaUnicomLayoutParams.gravity = Gravity.CENTER_VERTICAL;

            TextView textView = new TextView(activity);
            textView.setLayoutParams(chinaUnicomLayoutParams);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18F);
            textView.setTextColor(-8887766);
            textView.setText(curText);
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setBackgroundColor(0xffffffff);
            textView.setPadding(DisplayUtil.dpToPx(activity, 22F), 0, DisplayUtil.dpToPx(activity, 22F), 0);
            // Only the option at selectedIndex gets the checked image; every other option gets the
            // unchecked one.
            String background = isChecked ? "single_choice_checked.png" : "single_choice_unchecked.png";
            resourceLoader.setCompoundDrawableImages(textView, null, null, background, version);
            // The same listener instance is attached to every option.
            textView.setOnClickListener(clickListener);
            optionViews.add(textView);
            optionContainer.addView(textView);
        }

    }

    public void setPayTplOperationChanges(PayCallback changes) {
        // A null argument is ignored, keeping any listener already set.
        if (changes != null) {
            operationListener = changes;
        }
    }

    public void setPayTplView(PayTplView view) {
        payTplView = view;
    }
}
