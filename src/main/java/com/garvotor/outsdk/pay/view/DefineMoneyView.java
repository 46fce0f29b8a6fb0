/*
 * Lets the user pick a payment amount from a grid of preset values, four to a row, plus an
 * optional free-entry row with an EditText. setPayTplView must come before setMoneyOptions or
 * setDefaultSelectedMoney, because both read payTplView. setMoneyOptions rebuilds the grid from a
 * PayType and tags each cell with its parsed amount. It then preselects either the amount of the
 * last successful payment of the same type or the first option. The chosen amount lives in
 * selectedAmount: applyAmount stores it and reports it to every registered CountdownListener, and
 * the static helpers let outside code read or change this state.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.CountdownListener;
import com.garvotor.outsdk.DefineMoneyClickListener2;
import com.garvotor.outsdk.DefineMoneyTextWatcher2;
import com.garvotor.outsdk.DefineMoneyTouchListener2;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.util.ArrayList;

public class DefineMoneyView extends LinearLayout {
    private Activity activity;
    private Intent intent;
    private String insdkVersion;
    private PayTplView payTplView;
    private DrawableLoader drawableLoader;
    /**
     * These are only defaults; setMoneyOptions replaces them with the PayType's minMoney and
     * maxMoney.
     */
    private long minAmount = 1;
    private int maxAmount = 100000;
    /**
     * Holds the current amount in the same units as the cell tags; 0 means nothing is chosen.
     */
    private long selectedAmount = 0;
    /**
     * Changed only by setCustomSelected, and cleared by setMoneyOptions.
     */
    private boolean customSelected = false;
    private EditText amountInput;
    /**
     * setMoneyOptions switches this to the coin label for 360bi, and it is appended to every
     * cell's text.
     */
    private String unitLabel = StringResolver.getString(ResourceKey.yuan);
    private LinearLayout moneyGrid;
    private LinearLayout otherAmountRow;
    /**
     * Holds the preset TextViews in grid order, row by row, four per row, so index i sits in row i
     * / 4, column i % 4.
     */
    private ArrayList moneyViews = new ArrayList();
    /**
     * Holds CountdownListener objects; setMoneyChangesListener keeps out null and entries already
     * present.
     */
    private ArrayList moneyChangeListeners = new ArrayList();
    /**
     * Loaded on the first check of a cell and then shared by every checked cell.
     */
    private Drawable selectedBackground;
    private DefineMoneyClickListener2 moneyClickListener = new DefineMoneyClickListener2(DefineMoneyView.this, (byte) 0);

    /**
     * Chains to the private Context constructor and then sets the fields; the grid stays empty
     * until setMoneyOptions runs.
     */
    public DefineMoneyView(Activity activity, Intent intent) {
        this(activity);

        this.activity = activity;
        this.intent = intent;
        this.drawableLoader = DrawableLoader.getInstance(activity);
        this.insdkVersion = this.intent.getStringExtra("insdk_version");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // The same params object is then handed to moneyGrid, so the 10dp top and bottom margins
        // written after this call apply to both views.
        this.setLayoutParams(layoutParams);
        layoutParams.topMargin = DisplayUtil.dpToPx(this.activity, 10);
        layoutParams.bottomMargin = DisplayUtil.dpToPx(this.activity, 10);
        this.setOrientation(LinearLayout.VERTICAL);
        moneyGrid = new LinearLayout(this.activity);
        moneyGrid.setLayoutParams(layoutParams);
        moneyGrid.setOrientation(LinearLayout.VERTICAL);
        this.drawableLoader.setBackgroundImage(moneyGrid, "right_s_bg.9.png", insdkVersion);
        this.addView(moneyGrid);

        amountInput = new EditText(this.activity);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 200),
                DisplayUtil.dpToPx(this.activity, 32));
        amountInput.setLayoutParams(layoutParams2);
        amountInput.setHint(StringResolver.getString(ResourceKey.input_integer));
        amountInput.setHintTextColor(Color.LTGRAY);
        // Gives a number-only keyboard; the 15-character filter below caps how many digits can be
        // typed.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);

        this.drawableLoader.setStateBackgroundImages(amountInput, "",
                                                     "", "",
                                                     insdkVersion);
        amountInput.setBackgroundColor(Color.WHITE);
        amountInput.setPadding(DisplayUtil.dpToPx(this.activity, 7), 0, 0, 0);

        amountInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        amountInput.addTextChangedListener(new DefineMoneyTextWatcher2(DefineMoneyView.this));
        // Long-press handling is switched off for the field; touches go to the touch listener set
        // below.
        amountInput.setLongClickable(false);
        amountInput.setOnTouchListener(new DefineMoneyTouchListener2(DefineMoneyView.this));
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(15);
        InputFilter[] inputFilter = {lengthFilter};
        amountInput.setFilters(inputFilter);
    }

    /**
     * Reached only through this(activity), so the view's Context is always the Activity.
     */
    private DefineMoneyView(Context context) {
        super(context);
    }

    public void setPayTplView(PayTplView payTplView) {
        this.payTplView = payTplView;
    }

    public final boolean isCustomSelected() {
        return customSelected;
    }

    /**
     * Builds one row of four equal-weight cells. Every cell after the first starts with a 1px
     * divider. Its TextView is created invisible with a white background and appended to
     * moneyViews. A cell stays invisible unless setMoneyOptions has an option for it, so a short
     * last row still splits its width in four.
     */
    private LinearLayout createMoneyRow() {
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        // One params object with weight 1 is reused for the row and for all four cell wrappers.
        layoutParams.weight = 1;
        LinearLayout layout = new LinearLayout(this.activity);
        layout.setLayoutParams(layoutParams);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        for (int i = 0; i < 4; i++) {
            LinearLayout linearLayout1 = new LinearLayout(this.activity);
            linearLayout1.setLayoutParams(layoutParams);
            layout.addView(linearLayout1);
            if (i != 0) {
                View view = new View(this.activity);
                drawableLoader.setBackgroundImage(view, "right_s_line.9.png", insdkVersion);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(1,
                        ViewGroup.LayoutParams.FILL_PARENT);
                linearLayout1.addView(view, layoutParams2);
            }
            TextView textView = new TextView(this.activity);
            linearLayout1.addView(textView);
            LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                    DisplayUtil.dpToPx(this.activity, 25));
            textView.setLayoutParams(layoutParams3);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            textView.setTextColor(0xff000000);
            textView.setGravity(Gravity.CENTER);
            textView.setVisibility(View.INVISIBLE);
            textView.setBackgroundColor(Color.WHITE);
            moneyViews.add(textView);
        }
        return layout;
    }

    /**
     * Casts each entry to CountdownListener and passes the amount to onTimeChanged in registration
     * order; an empty list does nothing.
     */
    private void notifyMoneyListeners(long selectedAmount) {
        if (moneyChangeListeners == null) {
            return;
        }
        if (moneyChangeListeners.size() == 0) {
            return;
        }
        for (Object moneyChangeListener : moneyChangeListeners) {
            ((CountdownListener) moneyChangeListener).onTimeChanged(selectedAmount);
        }
    }

    /**
     * Stores and notifies. setAmount stores without notifying, and dispatchMoneyChange notifies
     * without storing.
     */
    private void applyAmount(long amount) {
        selectedAmount = amount;
        notifyMoneyListeners(amount);
    }

    public static long setAmount(DefineMoneyView defineMoneyView, long amount) {
        defineMoneyView.selectedAmount = amount;
        return amount;
    }

    public static PayTplView getPayTplView(DefineMoneyView defineMoneyView) {
        return defineMoneyView.payTplView;
    }

    /**
     * Checks only the cell identical to currentView and unchecks every other one; a null
     * currentView, or one not in moneyViews, leaves all cells unchecked.
     */
    public static void selectMoneyView(DefineMoneyView defineMoneyView, View currentView) {
        for (Object object : defineMoneyView.moneyViews) {
            TextView textView = (TextView) object;
            if (currentView != null && textView == currentView) {
                defineMoneyView.setSelectedMoneyView(textView, true);
            } else {
                defineMoneyView.setSelectedMoneyView(textView, false);
            }
        }
    }

    /**
     * Registers a listener that is notified when the selected amount changes.
     */
    public void setMoneyChangesListener(CountdownListener observerListener) {
        if (observerListener != null && !moneyChangeListeners.contains(observerListener)) {
            moneyChangeListeners.add(observerListener);
        }
    }

    /**
     * Like setAmount, this static setter returns the value it stored.
     */
    public static boolean setCustomSelected(DefineMoneyView defineMoneyView, boolean customSel) {
        defineMoneyView.customSelected = customSel;
        return customSel;
    }

    public static EditText getAmountInput(DefineMoneyView defineMoneyView) {
        return defineMoneyView.amountInput;
    }

    public static void dispatchMoneyChange(DefineMoneyView defineMoneyView, long amount) {
        defineMoneyView.notifyMoneyListeners(amount);
    }

    public static long getSelectedAmount(DefineMoneyView defineMoneyView) {
        return defineMoneyView.selectedAmount;
    }

    public static Activity getActivity(DefineMoneyView defineMoneyView) {
        return defineMoneyView.activity;
    }

    public static long getMinAmount(DefineMoneyView defineMoneyView) {
        return defineMoneyView.minAmount;
    }

    public static int getMaxAmount(DefineMoneyView defineMoneyView) {
        return defineMoneyView.maxAmount;
    }

    /**
     * Acts only when selectHistoryMoney is true and the field holds no positive amount. If the
     * last successful payment type was 360bi, it checks the cell whose tag equals the last paid
     * amount, provided that amount is positive and not above selectableMoney, and unchecks all
     * others. Without such a match the first cell is applied if selectableMoney covers it;
     * otherwise the selection is left as it was.
     */
    public final void reSelectMoneyItem2(long selectableMoney, boolean selectHistoryMoney) {
    	String log = "reSelectMoneyItem() ---> amount: "+selectableMoney+", isAuto = "+selectHistoryMoney+", currentMoney="+selectedAmount;
    	Logger.log();
        // A positive amount typed in the field takes priority, and then nothing here changes.
        long inputAmount = DisplayUtil.parseAmount(String.valueOf(amountInput.getText()));
        if (selectHistoryMoney && inputAmount <= 0) {
        	boolean found = false;
            // check whether the last successful payment used Bi
            int viewSize = moneyViews.size();
            long lastPayMoney = PreferencesHelper.getPayMoney(activity);
            String payType = PreferencesHelper.getPaySuccessStatus(activity);
            if ("360bi".equalsIgnoreCase(payType)) {
                for (int i = 0; i < viewSize; i++) {
                    TextView textView = (TextView) moneyViews.get(i);
                    long amount = DisplayUtil.parseAmount(String.valueOf(textView.getTag()));
                    // E.g. selectableMoney 5000 and lastPayMoney 1000: the cell tagged 1000 is
                    // applied, while a cell tagged 10000 is skipped and unchecked.
                    if (selectableMoney >= amount&& lastPayMoney > 0 && lastPayMoney==amount) {
                    	found = true;
                        applyAmount(amount);
                        setSelectedMoneyView(textView, true);
                    } else {
                        setSelectedMoneyView(textView, false);
                    }
                }
            }
            if(!found){
            	TextView textView = (TextView) moneyViews.get(0);
            	long amount = DisplayUtil.parseAmount(String.valueOf(textView.getTag()));
                // select the first amount option by default
                if (selectableMoney >= amount) {
                	applyAmount(amount);
                	selectMoneyView(this, textView);
                }
            }
        }
    }

    public void setDefaultSelectedMoney() {
        // -1 means no limit; for 360bi the value of getQiBiBalance() becomes the limit.
        long selectableMoney = -1;
        if ("360bi".equalsIgnoreCase(payTplView.payTpl.bankCode)) {
            selectableMoney = payTplView.getQiBiBalance();
        }
        int viewSize = moneyViews.size();
        long amount;
        for (int i = 0; i < viewSize; i++) {
            TextView textView = (TextView) moneyViews.get(i);
            if (i == 0) {
            	// String.valueOf on an untagged cell yields "null", which the check below treats
            	// as no option.
            	String tag = String.valueOf(textView.getTag());
                amount = DisplayUtil.parseAmount(tag);
                // select the first amount option by default
                if ("null".equals(tag) || (selectableMoney != -1 && selectableMoney < amount)) {
                	applyAmount(0);
                } else {
                	applyAmount(amount);
                	setSelectedMoneyView(textView, true);
                	continue;
                }
            }
            setSelectedMoneyView(textView, false);
        }
    }

    /**
     * Needs payTplView, since it hides the bubble and may read the balance. It clears the typed
     * amount and the custom flag before rebuilding, so every call starts from the preset options.
     */
    public void setMoneyOptions(PayType payType) {
        amountInput.setText("");
        payTplView.hideBubble();
        customSelected = false;
        maxAmount = payType.maxMoney;
        minAmount = payType.minMoney;
        // Initialize the money option buttons
        long available = 0;
        String payCode = payType.bankCode;
        boolean is360Bi = "360bi".equalsIgnoreCase(payCode);
        if (is360Bi) {
            available = payTplView.getQiBiBalance();
            unitLabel = StringResolver.getString(ResourceKey.coin);
        } else {
            unitLabel = StringResolver.getString(ResourceKey.yuan);
        }
        
        String[] dataMoney = payType.options;
        int dataLen = dataMoney.length;
        // The row count is the ceiling of options / 4: 6 options give 1 + 1 = 2 rows and 8 cells,
        // with the last 2 left invisible.
        int dataRows = dataMoney.length / 4;
        if (dataMoney.length % 4 != 0) {
            dataRows++;
        }
        //Plug in money options view
        this.moneyGrid.removeAllViews();
        // Cleared together with the grid, so moneyViews indices again match option indices.
        moneyViews.clear();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.weight = 1;
        for (int i = 0; i < dataRows; i++) {
            if (i != 0) {
                View lineView = new View(this.activity);
                drawableLoader.setBackgroundImage(lineView, "right_s_line.9.png", this.insdkVersion);
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                moneyGrid.addView(lineView, layoutParams2);
            }
            LinearLayout localLinearLayout2 = createMoneyRow();
            moneyGrid.addView(localLinearLayout2, layoutParams);
        }
        // other amount
        View lineView = new View(this.activity);
        drawableLoader.setBackgroundImage(lineView, "right_s_line.9.png", this.insdkVersion);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        moneyGrid.addView(lineView, layoutParams2);
        LinearLayout horizontalLayout = new LinearLayout(this.activity);
        // Kept in a field so its visibility can be set by template at the end of this method.
        otherAmountRow = horizontalLayout;
        horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(this.activity, 25));
        layoutParams4.weight = 0.25f;
        layoutParams4.gravity = Gravity.CENTER;
        // Label for the optional custom amount field
        TextView label = new TextView(this.activity);
        label.setText(StringResolver.getString(ResourceKey.other_amount));
        label.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        label.setTextColor(0xff4b4b47);
        label.setGravity(Gravity.CENTER);
        horizontalLayout.addView(label, layoutParams4);
        layoutParams4 = new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(this.activity, 25));
        layoutParams4.weight = 0.75f;
        layoutParams4.gravity = Gravity.CENTER;
        LinearLayout horizontalLayout1 = new LinearLayout(this.activity);
        horizontalLayout1.setOrientation(LinearLayout.HORIZONTAL);
        horizontalLayout.addView(horizontalLayout1, layoutParams4);
        layoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams4.weight = 1;
        layoutParams4.gravity = Gravity.CENTER;
        View verticalLine = new View(this.activity);
        drawableLoader.setBackgroundImage(verticalLine, "right_s_line.9.png", this.insdkVersion);
        layoutParams2 = new LinearLayout.LayoutParams(1, ViewGroup.LayoutParams.FILL_PARENT);
        horizontalLayout1.addView(verticalLine, layoutParams2);
        layoutParams4 = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.FILL_PARENT);
        layoutParams4.weight = 1;
        layoutParams4.gravity = Gravity.CENTER;
        // The EditText is reused across rebuilds, and Android will not add a view that still has a
        // parent, so it is detached from the previous row first.
        ViewParent viewParent = amountInput.getParent();
        if (viewParent != null) {
            if (viewParent instanceof ViewGroup) {
                ViewGroup parentView = (ViewGroup) viewParent;
                parentView.removeView(amountInput);
            }
        }
        horizontalLayout1.addView(amountInput, layoutParams4);
        moneyGrid.addView(horizontalLayout, layoutParams);
        long lastPayMoney2 = PreferencesHelper.getPayMoney(activity);
        String lastPayType = PreferencesHelper.getPaySuccessStatus(activity);
        String log = "setMoneyOptions() ---> savePayType: "+lastPayType+", savePayMoney="+lastPayMoney2;
        Logger.log();
        boolean paySuccess = false;
        // Only the first dataLen cells are shown and wired to the click listener. If several
        // options equal the history amount, each of them is applied and checked.
        for (int i = 0; i < dataLen; i++) {
            TextView textView = (TextView) moneyViews.get(i);
            textView.setVisibility(TextView.VISIBLE);
            textView.setOnClickListener(moneyClickListener);
            long amount = DisplayUtil.parseAmount(dataMoney[i]);
            // The amount is stored as a Long tag. Later readers turn it back into a number with
            // String.valueOf and DisplayUtil.parseAmount.
            textView.setTag(amount);
            if (is360Bi) {
            	// Integer division by 100: a tag of 1050 shows "10" followed by the unit label.
            	textView.setText(amount / 100+unitLabel);
                // For 360bi a history match counts only when the balance covers the option.
                if (available >= amount) {
                    // Preselects the option equal to the last successful payment amount, but only
                    // when that payment used this same bank code, compared ignoring case.
                    if (lastPayMoney2 == amount && payCode.equalsIgnoreCase(lastPayType)) {
                        paySuccess = true;
                        applyAmount(amount);
                        setSelectedMoneyView(textView, true);
                    }                    
                }
            } else {
            	textView.setText(amount / 100+unitLabel);
                if (amount == lastPayMoney2 && payCode.equalsIgnoreCase(lastPayType)) {
                    paySuccess = true;
                    applyAmount(amount);
                    setSelectedMoneyView(textView, true);
                }
            }
        }
        
        String log2 = "setMoneyOptions() ---> isChecked: "+paySuccess;
        Logger.log();
        // When nothing was preselected, the first option is chosen; for 360bi this happens only if
        // the balance covers it. Otherwise no cell is selected and selectedAmount is reset to 0.
        if (!paySuccess) {
        	TextView textView = (TextView) moneyViews.get(0);
            long amount = DisplayUtil.parseAmount(String.valueOf(textView.getTag()));

            // select the first amount option by default
            if (!is360Bi || available >= amount) {
            	applyAmount(amount);
            	setSelectedMoneyView(textView, true);
            } else {
            	applyAmount(0);
            }
        }

        // "card" templates, matched ignoring case, hide the free-entry row; every other template
        // shows it.
        if ("card".equalsIgnoreCase(payType.tpl)) {
            otherAmountRow.setVisibility(GONE);
        } else {
            otherAmountRow.setVisibility(VISIBLE);
        }
    }

    /**
     * Checked cells get the shared selected drawable and white text; unchecked cells get a plain
     * white background and black text.
     */
    public void setSelectedMoneyView(TextView button, boolean checked) {
        if (checked) {
        	if(selectedBackground == null){
        		selectedBackground = drawableLoader.loadDrawable("right_selected_bg.9.png",
						insdkVersion);
        	}
            button.setBackgroundDrawable(selectedBackground);
            button.setTextColor(Color.WHITE);
        } else {
        	button.setBackgroundColor(Color.WHITE);
            button.setTextColor(Color.BLACK);
        }
    }
}
