/*
 * A tap hides the layout's amount-option panel with GONE, so the panel no longer takes space;
 * nothing else changes.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayMainLayout;

public final class PayMainLayoutCloseListener implements View.OnClickListener{
	final PayMainLayout payMainLayout;

	/**
	 * Create a PayMainLayoutCloseListener.
	 * @param payMainLayout pay main layout.
	 */
	public PayMainLayoutCloseListener(final PayMainLayout payMainLayout) {
		this.payMainLayout = payMainLayout;
	}

	@Override
	public void onClick(View view) {
		PayMainLayout.getChoiceCardMoney(payMainLayout).setVisibility(View.GONE);
	}
}
