/*
 * A clickable text span in the fixed-pay view. A tap first reports the pay info through the config
 * manager's dispatchBankCard. It then opens the pay explanation, built from the view's context,
 * data, pay info and operation callback.
 */
package com.garvotor.outsdk;

import android.text.style.ClickableSpan;
import android.view.View;

import com.garvotor.outsdk.pay.verticalview.FixedPayView;

/**
 * Clickable span that opens the pay explanation.
 *
 */
public final class FixedPayClickableSpan extends ClickableSpan {
	final FixedPayView fixedPayView;
	
	/**
	 * FixedPayClickableSpan constructor.
	 */
	public FixedPayClickableSpan(final FixedPayView fixedPayView) {
		super();
		this.fixedPayView = fixedPayView;
	}

	@Override
	public final void onClick(View view) {
		FixedPayView.getConfigManager(fixedPayView).dispatchBankCard(FixedPayView.getPayInfo(fixedPayView));
		PayExplain.getPayExplain(FixedPayView.getContext(fixedPayView),
				FixedPayView.getData(fixedPayView), FixedPayView.getPayInfo(fixedPayView),
				FixedPayView.getPayTplOperationChanges(fixedPayView));
	}

}
