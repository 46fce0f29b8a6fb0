/*
 * Handles a tap on a preset amount button: clears the custom-amount flag and the typed text, reads
 * the amount from the button's tag, stores and announces it, and highlights the tapped button.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.DefineMoneyView;

public final class DefineMoneyClickListener implements View.OnClickListener {
	final DefineMoneyView defineMoneyView;

	private DefineMoneyClickListener(final DefineMoneyView self) {
		this.defineMoneyView = self;
	}

	public DefineMoneyClickListener(DefineMoneyView self, byte b) {
        this(self);
    }

    @Override
	public final void onClick(View v) {
		DefineMoneyView.setAmountSelected(defineMoneyView, false);
		DefineMoneyView.getAmountInput(defineMoneyView).setText("");
		// The tag is parsed as is, without the scaling by 100 that DefineMoneyTextWatcher applies
		// to typed text.
		final long index = DisplayUtil.parseAmount(String.valueOf(v.getTag()));
		DefineMoneyView.setCurrentMoney(defineMoneyView, index);
		DefineMoneyView.notifyMoneyChanged(defineMoneyView, DefineMoneyView.getCurrentMoney(defineMoneyView));
		DefineMoneyView.updateSelection(defineMoneyView, v);
	}
}
