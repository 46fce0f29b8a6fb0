/*
 * On each countdown tick, stores the new update time in the pay template and refreshes the
 * exchange tips with that template and a product name.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/**
 * pay tpl exchange callback.
 *
 */
public final class PayTplExchangeCallback implements
		CountdownListener {

	final PayTplView payTplView;

	/**
	 * Create the callback of a pay tpl view.
	 */
	private PayTplExchangeCallback(final PayTplView payTplView) {
		super();
		this.payTplView = payTplView;
	}

	public PayTplExchangeCallback(PayTplView payTplView, byte b) {
        this(payTplView);
    }

    @Override
    public final void onTimeChanged(long updateTime) {
        payTplView.payTemplate.updateTime = updateTime;
        String productName = StringResolver.getString(ResourceKey.liang_silver);
        // The resource string is kept only when there is no pay intent. If an intent lacks
        // product_name, getStringExtra yields null, and that null is passed on.
        if (PayTplView.getPayIntent(payTplView) != null) {
            productName = PayTplView.getPayIntent(payTplView)
                .getStringExtra("product_name");
        }
        PayTplView.getPayTypeTipView(payTplView).setExchangeTips(
                payTplView.payTemplate, productName);
    }
}
