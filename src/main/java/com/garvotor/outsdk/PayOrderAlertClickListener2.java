/*
 * Dismisses a PayOrderAlert on tap. When the alert holds an order id, the whole Activity is
 * finished; otherwise the alert hides itself.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayOrderAlert;

public final class PayOrderAlertClickListener2 implements View.OnClickListener {

    final PayOrderAlert payOrderAlert;

    private PayOrderAlertClickListener2(PayOrderAlert payOrderAlert) {
        this.payOrderAlert = payOrderAlert;
    }

    public PayOrderAlertClickListener2(PayOrderAlert payOrderAlert, byte byte0) {
        this(payOrderAlert);
    }

    @Override
    public final void onClick(View v) {
        if (PayOrderAlert.isHasOrderId(payOrderAlert)) {
            // A null Activity, or in the other branch a missing parent view, leaves the tap with
            // no effect.
            if (PayOrderAlert.getActivity(payOrderAlert) != null) {
                PayOrderAlert.getActivity(payOrderAlert).finish();
            }
        } else {
            if (PayOrderAlert.getParentView(payOrderAlert) != null) {
                payOrderAlert.setVisibility(View.GONE);
            }
        }
    }
}
