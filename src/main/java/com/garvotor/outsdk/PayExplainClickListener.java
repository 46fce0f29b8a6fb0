/*
 * On a tap, hides the PayExplainOrErrorView. When the view is not explaining and has a finish
 * listener, that listener is handed the view's Activity.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayExplainOrErrorView;

public final class PayExplainClickListener implements View.OnClickListener {

    final PayExplainOrErrorView payExplainOrErrorView;

    private PayExplainClickListener(PayExplainOrErrorView payExplainOrErrorView) {
        this.payExplainOrErrorView = payExplainOrErrorView;
    }

    @Override
    public final void onClick(View v) {
        // Hiding comes first, so the view closes even when no listener runs.
        PayExplainOrErrorView.hide(payExplainOrErrorView);
        if (!PayExplainOrErrorView.isExplaining(payExplainOrErrorView)
                && (PayExplainOrErrorView.getExplainFinishListener(payExplainOrErrorView) != null)) {
            PayExplainOrErrorView.getExplainFinishListener(payExplainOrErrorView).handleActivity(PayExplainOrErrorView.getActivity(payExplainOrErrorView));
        }
    }

    public PayExplainClickListener(PayExplainOrErrorView payExplainOrErrorView, byte byte0) {
        this(payExplainOrErrorView);
    }
}
