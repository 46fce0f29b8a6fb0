/*
 * Handles clicks on the pay success screen. The back button reports through the pay manager, sets
 * the result on the activity and finishes it. The continue button reports and resets the pay
 * template view for another payment. Clicks from any other view do nothing.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PaySuccessView;

/**
 * 支付成功界面点击处理
 * 
 */
public final class PaySuccessClickListener2 implements View.OnClickListener {
    final PaySuccessView view;

    private PaySuccessClickListener2(final PaySuccessView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored and only gives this public constructor a signature distinct
     * from the private one.
     */
    public PaySuccessClickListener2(final PaySuccessView view, final byte unused) {
        this(view);
    }

    @Override
    public final void onClick(final View v) {
        if (v == PaySuccessView.getBackButton(view)) {
            PaySuccessView.getPayManager(view).dispatchBankCardSecond(
                    PaySuccessView.getPayTplView(view).payTpl);
            PaySuccessView.getPayTplView(view).setResult(PaySuccessView.getActivity(view));
            PaySuccessView.getActivity(view).finish();
            return;
        }

        if (v == PaySuccessView.getContinueButton(view)) {
            PaySuccessView.getPayManager(view).dispatchBankCardThird(
                    PaySuccessView.getPayTplView(view).payTpl);
            PaySuccessView.getPayTplView(view).resetView();
        }
    }
}
