/*
 * Reacts to each edit of the custom amount field in a DefineMoneyView. Empty text clears the
 * custom flag, hides the bubble and restores the default preset. Any other text calls
 * selectMoneyView with null and converts the text to an amount, which is checked against the
 * view's minimum and maximum. An out-of-range amount scrolls to the input with a shaking message
 * and sets the custom flag. An in-range amount is dispatched and hides the bubble. Only
 * onTextChanged does any work.
 */
package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garvotor.outsdk.pay.view.DefineMoneyView;

import java.text.DecimalFormat;

public final class DefineMoneyTextWatcher2 implements TextWatcher {

    final DefineMoneyView defineMoneyView;

    public DefineMoneyTextWatcher2(DefineMoneyView defineMoneyView) {
        this.defineMoneyView = defineMoneyView;
    }

    @Override
    public final void afterTextChanged(Editable s) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        String oldStr = String.valueOf(s);
        String logText = " s = " + oldStr + " ," + "start = " + start
                + " ," + "before = " + before + " ," + "count = " + count;
        SdkLogger.log();

        // Deleting every character lands here, so clearing the field always falls back to the
        // default preset.
        if (TextUtils.isEmpty(oldStr)) {
            DefineMoneyView.setCustomSelected(defineMoneyView, false);
            DefineMoneyView.getPayTplView(defineMoneyView).hideBubble();
            defineMoneyView.setDefaultSelectedMoney();
        } else {
            DefineMoneyView.selectMoneyView(defineMoneyView, null);
            try {
                // The parsed value is multiplied by 100 so it can be compared with the min and max
                // bounds in the same unit. The messages divide each bound by 100 again before
                // formatting with grouping, so a bound of 5000000 is shown as 50,000.
                long tmpAmount = 100 * DisplayUtil.parseAmount(oldStr);
                if (tmpAmount < DefineMoneyView.getMinAmount(defineMoneyView)) {
                    String price = StringResolver.getString(ResourceKey.min_amount);
                    DefineMoneyView.getPayTplView(defineMoneyView).scrollToInputView(
                            DefineMoneyView.getAmountInput(defineMoneyView), price
                                    + new DecimalFormat(",###").format(DefineMoneyView.getMinAmount(defineMoneyView) / 100),
                            DisplayUtil.createShakeAnimation(DefineMoneyView.getActivity(defineMoneyView), -6f));
                    // An out-of-range amount dispatches nothing, so the amount last dispatched
                    // stays in place while the message is shown.
                    DefineMoneyView.setCustomSelected(defineMoneyView, true);
                } else if (tmpAmount > DefineMoneyView.getMaxAmount(defineMoneyView)) {
                    String price = StringResolver.getString(ResourceKey.max_amount);
                    DefineMoneyView.getPayTplView(defineMoneyView).scrollToInputView(
                            DefineMoneyView.getAmountInput(defineMoneyView), price
                                    + new DecimalFormat(",###").format(DefineMoneyView.getMaxAmount(defineMoneyView) / 100),
                            DisplayUtil.createShakeAnimation(DefineMoneyView.getActivity(defineMoneyView), -6f));
                    DefineMoneyView.setCustomSelected(defineMoneyView, true);
                } else {
                    // Only an in-range amount reaches dispatchMoneyChange.
                    DefineMoneyView.dispatchMoneyChange(defineMoneyView, tmpAmount);
                    DefineMoneyView.getPayTplView(defineMoneyView).hideBubble();
                    DefineMoneyView.setCustomSelected(defineMoneyView, false);
                }
            } catch (NumberFormatException e) {
                // Text that cannot be parsed is only printed. The presets have already been
                // deselected above, and no amount is dispatched.
                e.printStackTrace();
            }
        }
    }

}
