/*
 * The title bar tap hides the pay record while navigation is hidden. When navigation is visible,
 * it sets the layout's result and finishes the activity instead.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayTitleBarView;

public final class PayTitleBarClickListener implements View.OnClickListener {

	final PayTitleBarView payTitleBarView;
	
	public PayTitleBarClickListener(final PayTitleBarView payTitleBarView) {
		this.payTitleBarView = payTitleBarView;
	}
	
	@Override
	public final void onClick(View v) {
		if (!PayTitleBarView.getMainLayout(payTitleBarView).isNavigationVisible()) {
			PayTitleBarView.getMainLayout(payTitleBarView).setPayRecordVisible(false);
		} else {
			PayTitleBarView.getMainLayout(payTitleBarView).setResult();
			PayTitleBarView.getActivity(payTitleBarView).finish();
		}
	}

}
