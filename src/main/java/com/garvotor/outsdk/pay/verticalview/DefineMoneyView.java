/*
 * Builds the amount chooser for a payment form: a grid of preset amount buttons, three per row, an
 * "other amount" row with a numeric text field, and a feedback view from PayViewHelper.
 * setMoneyOptions rebuilds the grid from a PayType, restores an amount saved in PreferencesHelper
 * when it matches an option, and otherwise selects the first option; reselectMoney and
 * selectSavedOrAuto redo that choice later against a spending limit or the "360bi" balance. Each
 * change to the chosen amount goes through setMoney, which stores it and calls onTimeChanged on
 * every registered CountdownListener. setPayTplView must be called before setMoneyOptions or
 * selectSavedOrAuto, because both read the PayTplView. Public static accessors let code outside
 * the class read and set private fields.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.CountdownListener;
import com.garvotor.outsdk.DefineMoneyClickListener;
import com.garvotor.outsdk.DefineMoneyEditorListener;
import com.garvotor.outsdk.DefineMoneyTextWatcher;
import com.garvotor.outsdk.DefineMoneyTouchListener;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayViewHelper;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.util.ArrayList;
import java.util.Iterator;

public class DefineMoneyView extends LinearLayout {
    /**
     * The chosen amount, in the same units as the option tags; the labels show it divided by 100.
     */
    private long currentMoney;
    /**
     * These defaults apply until setMoneyOptions copies the limits from a PayType.
     */
    private long maxMoney;
    private long minMoney;
    private String version;
    /**
     * Cleared by setMoneyOptions; set from outside through setAmountSelected and read by
     * isAmountSelected.
     */
    private boolean amountSelected;
    private EditText amountInput;
    private String unit;
    /**
     * Holds CountdownListener instances; setMoneyChangesListener keeps out nulls and duplicates.
     */
    private ArrayList listeners;
    /**
     * A flat list of every option TextView in grid order, three per row, including any spare
     * options left invisible in the last row.
     */
    private ArrayList optionViews;
    private LinearLayout customRow;
    private LinearLayout extraView;
    private LinearLayout optionsContainer;
    private DrawableLoader resourceLoader;
    /**
     * Loaded lazily by styleOption, so each image is loaded once and then reused for all options.
     */
    private Drawable checkedBackground;
    private Drawable uncheckedBackground;
    private Activity activity;
    private Intent intent;
    private PayTplView payTplView;
    private DefineMoneyClickListener optionClickListener;

    /**
     * Sets the defaults for every instance; the public constructor chains here before building any
     * views.
     */
    private DefineMoneyView(Context context) {
        super(context);
        currentMoney = 0L;
        maxMoney = 100000L;
        minMoney = 1L;
        amountSelected = false;
        unit = StringResolver.getString(ResourceKey.yuan);
        listeners = new ArrayList();
        optionViews = new ArrayList();
        checkedBackground = null;
        uncheckedBackground = null;
        optionClickListener = new DefineMoneyClickListener(this, (byte)0);
    }

    public DefineMoneyView(Activity activity, Intent intent) {
        this(activity);
        this.activity = activity;
        this.intent = intent;
        version = this.intent.getStringExtra("insdk_version");
        resourceLoader = DrawableLoader.getInstance(activity);
        LinearLayout.LayoutParams selectMoneyAmountParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        selectMoneyAmountParams.topMargin = DisplayUtil.dpToPx(this.activity, 8f);
        setLayoutParams(selectMoneyAmountParams);
        setOrientation(LinearLayout.VERTICAL);
        optionsContainer = new LinearLayout(this.activity);
        optionsContainer.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT));
        optionsContainer.setOrientation(LinearLayout.VERTICAL);
        addView(optionsContainer);
        LinearLayout.LayoutParams otherAmountParams;
        otherAmountParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        otherAmountParams.topMargin = DisplayUtil.dpToPx(this.activity, 13f);
        customRow = new LinearLayout(this.activity);
        customRow.setLayoutParams(otherAmountParams);
        customRow.setOrientation(LinearLayout.HORIZONTAL);
        addView(customRow);

        {
            // other_amount -> customTitle
            TextView customTitle = new TextView(this.activity);
            customTitle.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            customTitle.setText(StringResolver.getString(ResourceKey.other_amount));
            customTitle.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            customTitle.setTextColor(-11842745);
            customRow.addView(customTitle);
            // other_amount -> amountInput
            amountInput = new EditText(activity);
            // Zero width with weight 1 makes the field fill the row space left after the label.
            LinearLayout.LayoutParams amountInputParams = new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(activity, 40f), 1f);
            amountInput.setLayoutParams(amountInputParams);
            amountInput.setHint(StringResolver.getString(ResourceKey.input_integer));
            amountInput.setHintTextColor(Color.LTGRAY);
            // The number input class brings up a numeric keyboard.
            amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
            resourceLoader.setBackgroundImage(amountInput, "qihoo_textbox.9.png", version);
            amountInput.setPadding(DisplayUtil.dpToPx(activity, 7f), 0, 0, 0);
            amountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            amountInput.addTextChangedListener(new DefineMoneyTextWatcher(this));
            // Disables long-press handling on the field.
            amountInput.setLongClickable(false);
            amountInput.setOnEditorActionListener(new DefineMoneyEditorListener(this, (byte)0));
            amountInput.setOnTouchListener(new DefineMoneyTouchListener(this));
            // Caps the typed text at 15 characters.
            InputFilter filters[] = new InputFilter[] { new android.text.InputFilter.LengthFilter(15) };
            amountInput.setFilters(filters);
            customRow.addView(amountInput);
        }
        extraView = PayViewHelper.createFeedbackView(this.activity, intent);
        addView(extraView);
    }

    /**
     * Stores the value without notifying listeners, unlike setMoney, and returns it so callers can
     * use it in an expression.
     */
    public static long setCurrentMoney(DefineMoneyView defineMoneyView, long money) {
        defineMoneyView.currentMoney = money;
        return money;
    }

    public static PayTplView getPayTplView(DefineMoneyView defineMoneyView) {
        return defineMoneyView.payTplView;
    }

    /**
     * The one path that both stores the amount and notifies listeners.
     */
    private void setMoney(long money) {
        currentMoney = money;
        notifyListeners(currentMoney);
    }

    /**
     * A checked option gets the "on" image with white text; an unchecked one gets the "off" image
     * and the same text color createOptionRow gives it. Each drawable is loaded on first use and
     * then reused.
     */
    private void styleOption(TextView option, boolean selected) {
        if(selected) {
            if(checkedBackground == null) {
                checkedBackground =
                        resourceLoader.loadDrawable("vertical_radiobuttonon.9.png", version);
            }
            option.setBackgroundDrawable(checkedBackground);
            option.setTextColor(Color.WHITE);
        }else {
            if(uncheckedBackground == null) {
                uncheckedBackground =
                        resourceLoader.loadDrawable("vertical_radiobuttonoff.9.png", version);
            }
            option.setBackgroundDrawable(uncheckedBackground);
            option.setTextColor(-5726831);
        }
    }

    /**
     * Styles every option, marking as checked only the one identical to view; passing null
     * unchecks them all. The styling call sits in the loop's update clause, so it runs after each
     * element is fetched.
     */
    public static void updateSelection(DefineMoneyView defineMoneyView, View view) {
        TextView textView;
        for(Iterator iterator = defineMoneyView.optionViews.iterator(); iterator.hasNext(); defineMoneyView.styleOption(textView, 
                view != null && textView == view)) {
            textView = (TextView)iterator.next();
        }
    }

    /**
     * Returns the stored value so callers can use it in an expression.
     */
    public static boolean setAmountSelected(DefineMoneyView defineMoneyView, boolean amountSelected) {
        defineMoneyView.amountSelected = amountSelected;
        return amountSelected;
    }

    public static EditText getAmountInput(DefineMoneyView defineMoneyView) {
        return defineMoneyView.amountInput;
    }

    /**
     * Builds one horizontal row of three equally weighted cells, each holding an invisible option
     * that setMoneyOptions later reveals and fills; every option is appended to optionViews in
     * creation order.
     */
    private LinearLayout createOptionRow() {
        LinearLayout.LayoutParams rowParams =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        rowParams.weight = 1f;
        LinearLayout row = new LinearLayout(activity);
        row.setLayoutParams(rowParams);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // Always three options per row, so a last row with fewer presets keeps hidden spare
        // options.
        for(int i = 0; i < 3; i++) {
            LinearLayout cell = new LinearLayout(activity);
            cell.setLayoutParams(rowParams);
            row.addView(cell);

            LinearLayout.LayoutParams optionParams =
                    new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, DisplayUtil.dpToPx(activity, 35f));
            rowParams.rightMargin = DisplayUtil.dpToPx(activity, 4f);
            rowParams.weight = 1f;
            TextView option = new TextView(activity);
            cell.addView(option);
            option.setLayoutParams(optionParams);
            option.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14f);
            option.setTextColor(-5726831);
            option.setGravity(Gravity.CENTER);
            option.setVisibility(View.INVISIBLE);
            resourceLoader.setBackgroundImage(option, "vertical_radiobuttonoff.9.png", version);
            optionViews.add(option);
        }

        return row;
    }

    /**
     * Returns early when nothing is registered; otherwise each listener receives the new amount
     * through onTimeChanged.
     */
    private void notifyListeners(long money) {
        if(listeners == null || listeners.size() == 0) {
            return;
        }
        for(Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            CountdownListener countdownListener = (CountdownListener)iterator.next();
            countdownListener.onTimeChanged(money);
        }
    }

    /**
     * Notifies the listeners without changing currentMoney.
     */
    public static void notifyMoneyChanged(DefineMoneyView defineMoneyView, long l) {
        defineMoneyView.notifyListeners(l);
    }

    public static long getCurrentMoney(DefineMoneyView defineMoneyView) {
        return defineMoneyView.currentMoney;
    }

    /**
     * Reapplies the default choice: only option 0 can be selected, and only when it has a tag and
     * the "360bi" balance covers it; for any other bank code the balance stays at -1, which means
     * no limit. Example: a balance of 500 with option 0 tagged 1000 sets the amount to 0 and
     * leaves every option unchecked.
     */
    public static void selectSavedOrAuto(DefineMoneyView defineMoneyView) {
        long balance = -1L;
        if("360bi".equalsIgnoreCase(defineMoneyView.payTplView.payTemplate.bankCode)) {
            balance = defineMoneyView.payTplView.getQiBiBalance();
        }
        for(int j = 0; j < defineMoneyView.optionViews.size(); j++) {
            TextView option = (TextView)defineMoneyView.optionViews.get(j);
            if(j == 0) {
                // An untagged option gives the text "null", which marks a spare option from the
                // grid.
                String optionText = String.valueOf(option.getTag());
                long money = DisplayUtil.parseAmount(optionText);
                if(!"null".equals(optionText) && (balance == -1L || balance >= money)) {
                    defineMoneyView.setMoney(money);
                    defineMoneyView.styleOption(option, true);
                    continue;
                }
                defineMoneyView.setMoney(0L);
            }
            defineMoneyView.styleOption(option, false);
        }

    }

    public static long getMinMoney(DefineMoneyView defineMoneyView) {
        return defineMoneyView.minMoney;
    }

    public static long getMaxMoney(DefineMoneyView defineMoneyView) {
        return defineMoneyView.maxMoney;
    }

    /**
     * Acts only when select is true and the typed amount parses to zero or less, so a typed custom
     * amount is left alone.
     */
    public final void reselectMoney(long deductMoney, boolean select) {
        String logMessage = "reSelectMoneyItem() ---> amount: " + deductMoney + ", isAuto = " + select + ", currentMoney=" + currentMoney;
        Logger.log();
        Editable editable = amountInput.getText();
        String temp = String.valueOf(editable);
        long tmpMoney = DisplayUtil.parseAmount(temp);
        if(select && tmpMoney <= 0L) {
            boolean checkFlag = false;
            int optionsSize = optionViews.size();
            long savePayMoney = PreferencesHelper.getPayMoney(activity);
            String savePayType = PreferencesHelper.getPaySuccessStatus(activity);
            // When the saved successful type is "360bi", an option is checked only if it equals
            // the saved amount, that amount is positive and deductMoney covers it; every other
            // option is unchecked.
            if("360bi".equalsIgnoreCase(savePayType)) {
                for(int j = 0; j < optionsSize; j++) {
                    TextView presetOption = (TextView)optionViews.get(j);
                    long presetMoney = DisplayUtil.parseAmount(String.valueOf(presetOption.getTag()));
                    // Example: deductMoney 2000 with a saved amount of 1000 checks the option
                    // tagged 1000; with deductMoney 500 that option is unchecked and checkFlag
                    // stays false.
                    if(deductMoney < presetMoney || savePayMoney <= 0L || savePayMoney != presetMoney) {
                        styleOption(presetOption, false);
                    }else {
                        checkFlag = true;
                        setMoney(presetMoney);
                        styleOption(presetOption, true);
                    }
                }
    
            }
            // Falls back to option 0 when its amount fits within deductMoney, and updateSelection
            // unchecks the rest; if it does not fit, nothing more changes.
            if(!checkFlag) {
                TextView option = (TextView)optionViews.get(0);
                long money = DisplayUtil.parseAmount(String.valueOf(option.getTag()));
                if(deductMoney >= money) {
                    setMoney(money);
                    updateSelection(this, option);
                }
            }
        }
    }

    public final boolean isAmountSelected() {
        return amountSelected;
    }

    public void setMoneyChangesListener(CountdownListener listener) {
        // Null and already registered listeners are skipped, so each listener is notified once per
        // change.
        if(listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    /**
     * Resets the chooser for a new pay type: clears the typed amount, hides the bubble and clears
     * the selected flag, then rebuilds the grid. payType.options must hold at least one entry,
     * because option 0 is read as the fallback.
     */
    public void setMoneyOptions(PayType payType) {
        amountInput.setText("");
        payTplView.hideBubble();
        Logger.log();
        amountSelected = false;
        maxMoney = payType.maxMoney;
        minMoney = payType.minMoney;
        String bankCode = payType.bankCode;
        boolean is360Bi = "360bi".equalsIgnoreCase(bankCode);
        long balance = 0L;
        // Only "360bi" reads a balance and uses the coin unit; other codes show the yuan unit and
        // skip the balance check.
        if(is360Bi) {
            balance = payTplView.getQiBiBalance();
            unit = StringResolver.getString(ResourceKey.coin);
        } else {
            unit = StringResolver.getString(ResourceKey.yuan);
        }
        String options[] = payType.options;
        int optionsLen = options.length;
        optionsContainer.removeAllViews();
        optionViews.clear();
        // Rounds up to whole rows of three. Example: 5 options give 1 full row plus 1 for the
        // remainder, so 2 rows and 6 TextViews, with the sixth staying invisible.
        int rowCount = optionsLen / 3;
        if(optionsLen % 3 != 0) {
            rowCount++;
        }
        for(int i = 0; i < rowCount; i++) {
            LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
            rowParams.weight = 1f;
            rowParams.bottomMargin = DisplayUtil.dpToPx(activity, 5f);
            // The row is added with fresh params that carry a 5 dp bottom margin, replacing the
            // params createOptionRow set on it.
            optionsContainer.addView(createOptionRow(), rowParams);
        }
        long savedPayMoney = PreferencesHelper.getPayMoney(activity);
        String savedPayType = PreferencesHelper.getPaySuccessStatus(activity);
        String savedMessage = "setMoneyOptions() ---> savePayType: " + savedPayType + ", savePayMoney=" + savedPayMoney;
        Logger.log();
        boolean moneyMatched = false;
        for(int opIdx = 0; opIdx < optionsLen; opIdx++) {
            TextView optMoneyView = (TextView)optionViews.get(opIdx);
            optMoneyView.setVisibility(View.VISIBLE);
            optMoneyView.setOnClickListener(optionClickListener);
            long optMoney = DisplayUtil.parseAmount(options[opIdx]);
            // The tag keeps the parsed amount; later lookups read it back through String.valueOf
            // and parseAmount.
            optMoneyView.setTag(Long.valueOf(optMoney));
            if(is360Bi) {
                // Integer division drops any remainder: an amount parsed as 1050 shows as 10
                // followed by the unit.
                optMoneyView.setText(optMoney / 100L + unit);
                // A saved amount is restored only when it came from the same bank code and, for
                // "360bi", the balance covers it.
                if(balance >= optMoney &&
                        optMoney == savedPayMoney &&
                        bankCode.equalsIgnoreCase(savedPayType)) {
                    moneyMatched = true;
                    setMoney(optMoney);
                    styleOption(optMoneyView, true);
                }
            }else {
                optMoneyView.setText(optMoney / 100L + unit);
                if(optMoney == savedPayMoney &&
                        bankCode.equalsIgnoreCase(savedPayType)) {
                    moneyMatched = true;
                    setMoney(optMoney);
                    styleOption(optMoneyView, true);
                }
            }
        }

        String checkMessage = "setMoneyOptions() ---> isCheck: " + moneyMatched;
        Logger.log();
        // With no saved match, option 0 is selected, unless it is a "360bi" option the balance
        // cannot cover; in that case no option is checked.
        if(!moneyMatched) {
            TextView defOption = (TextView)optionViews.get(0);
            long optMoney = DisplayUtil.parseAmount(String.valueOf(defOption.getTag()));
            if(!is360Bi || balance >= optMoney) {
                setMoney(optMoney);
                styleOption(defOption, true);
            }
        }
        String moneyDefineType = payType.tpl;
        // "jcard" shows the custom-amount row and hides the feedback view; "360bi" shows the
        // custom row and leaves the feedback view as it was; any other template hides both.
        if("jcard".equalsIgnoreCase(moneyDefineType)) {
            extraView.setVisibility(View.GONE);
            customRow.setVisibility(View.VISIBLE);
        }else 
        if("360bi".equalsIgnoreCase(moneyDefineType)) {
            customRow.setVisibility(View.VISIBLE);
        }else {
            extraView.setVisibility(View.GONE);
            customRow.setVisibility(View.GONE);
        }
    }

    public void setPayTplView(PayTplView payTplView) {
        this.payTplView = payTplView;
    }
}
