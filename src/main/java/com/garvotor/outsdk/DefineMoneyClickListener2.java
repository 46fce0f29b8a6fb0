/*
 * Handles a tap on a preset amount view in a DefineMoneyView. It clears the custom-amount flag and
 * the input field, parses the tapped view's tag as an amount and stores it. It then dispatches the
 * selected amount and marks the tapped view as selected.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.DefineMoneyView;

public final class DefineMoneyClickListener2 implements View.OnClickListener {

    final DefineMoneyView defineMoneyView;

    private DefineMoneyClickListener2(DefineMoneyView defineMoneyView) {
        this.defineMoneyView = defineMoneyView;
    }

    public DefineMoneyClickListener2(DefineMoneyView defineMoneyView, byte byte0) {
        this(defineMoneyView);
    }

    @Override
    public final void onClick(View v) {
        DefineMoneyView.setCustomSelected(defineMoneyView, false);
        DefineMoneyView.getAmountInput(defineMoneyView).setText("");
        long amount = DisplayUtil.parseAmount(String.valueOf(v.getTag()));
        DefineMoneyView.setAmount(defineMoneyView, amount);
        // The dispatched value is read back from the view after setAmount, not taken from the raw
        // parsed tag.
        DefineMoneyView.dispatchMoneyChange(defineMoneyView, DefineMoneyView.getSelectedAmount(defineMoneyView));
        DefineMoneyView.selectMoneyView(defineMoneyView, v);
    }
}
