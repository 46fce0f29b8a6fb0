/*
 * Handles the two buttons of the success view, matched by identity. Back reports the template
 * through dispatchBankCardSecond, sets the pay result and finishes the activity. Continue reports
 * it through dispatchBankCardThird and starts another payment. Taps on any other view do nothing.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PaySuccessView;

public final class PaySuccessClickListener implements View.OnClickListener {
    final PaySuccessView paySuccessView;

    private PaySuccessClickListener(final PaySuccessView payTplView) {
        super();
        this.paySuccessView = payTplView;
    }

    public PaySuccessClickListener(PaySuccessView theSelf, byte b) {
        this(theSelf);
    }

    @Override
    public final void onClick(View view) {
        if (view == PaySuccessView.getBackButton(paySuccessView)) {
            PaySuccessView.getConfigManager(paySuccessView).dispatchBankCardSecond(
                    PaySuccessView.getTplView(paySuccessView).payTemplate);
            PaySuccessView.getTplView(paySuccessView).setResult(
                    PaySuccessView.getActivity(paySuccessView));
            PaySuccessView.getActivity(paySuccessView).finish();
        } else if (view == PaySuccessView.getContinueButton(paySuccessView)) {
            PaySuccessView.getConfigManager(paySuccessView).dispatchBankCardThird(
                    PaySuccessView.getTplView(paySuccessView).payTemplate);
            PaySuccessView.getTplView(paySuccessView).continuePay();
        }
    }
}
