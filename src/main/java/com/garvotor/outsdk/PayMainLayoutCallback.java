/*
 * Called with an activity. When the layout's intent carries a non-empty app_order_id, it sets the
 * pay result on that activity and finishes it; otherwise it does nothing.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.garvotor.outsdk.pay.verticalview.PayMainLayout;

public final class PayMainLayoutCallback implements ActivityResultHandler {
	final PayMainLayout payMainLayout;

	/**
	 * Create a PayMainLayoutCallback.
	 * @param payMainLayout pay main layout.
	 */
	public PayMainLayoutCallback(final PayMainLayout payMainLayout) {
		this.payMainLayout = payMainLayout;
	}

	@Override
	public final void handleActivity(Activity activity) {
		String sdk_order_id = PayMainLayout.getIntent(payMainLayout).getStringExtra("app_order_id");
		// TextUtils.isEmpty treats a null and an empty order id alike, so both mean no order.
		boolean isRecharge = !TextUtils.isEmpty(sdk_order_id);
		if(isRecharge){
			// close pay platform UI.
			PayMainLayout.getPayTplView(payMainLayout).setResult(activity);
			activity.finish();
		}
	}
}
