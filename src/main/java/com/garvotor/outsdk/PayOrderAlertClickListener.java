/*
 * Dismisses the order alert. With an order id present, it finishes the hosting activity if there
 * is one; otherwise it hides the alert view.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayOrderAlert;

/**
 * Pay order alert view listener.
 *
 */
public final class PayOrderAlertClickListener implements
		View.OnClickListener {

    final PayOrderAlert payOrderAlert;

    private PayOrderAlertClickListener(final PayOrderAlert orderAlertView) {
        super();
        this.payOrderAlert = orderAlertView;
    }

    public PayOrderAlertClickListener(PayOrderAlert theSelf, byte b) {
        this(theSelf);
    }

    @Override
    public final void onClick(View view) {
        if (PayOrderAlert.getHasOrderId(payOrderAlert)) {
            if (PayOrderAlert.getActivity(payOrderAlert) != null) {
                PayOrderAlert.getActivity(payOrderAlert).finish();
            }
            // Returns even when no activity is held, so in that case the alert stays visible.
            return;
        }
        // The alert is hidden only when it has a parent; a detached alert is left untouched.
        if (PayOrderAlert.getParentOf(payOrderAlert) != null) {
            payOrderAlert.setVisibility(View.GONE);
        }
     }

}
