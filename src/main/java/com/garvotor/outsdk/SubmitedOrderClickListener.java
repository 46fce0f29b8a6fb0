/*
 * Handles the back and continue buttons of a SubmitedOrderView. Back reports the pay template to
 * dispatchMobileCard, sets the template's result on the Activity and finishes it. Continue reports
 * to dispatchMobileCardAlt and hides the submitted order, keeping the Activity open.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.SubmitedOrderView;

public final class SubmitedOrderClickListener implements View.OnClickListener {

    final SubmitedOrderView submitedOrderView;

    private SubmitedOrderClickListener(SubmitedOrderView submitedOrderView) {
        this.submitedOrderView = submitedOrderView;
    }

    public SubmitedOrderClickListener(SubmitedOrderView submitedOrderView, byte byte0) {
        this(submitedOrderView);
    }

    @Override
    public final void onClick(View v) {
        // Taps on any view other than these two buttons do nothing.
        if (v == SubmitedOrderView.getBackButton(submitedOrderView)) {
            SubmitedOrderView.getPayTypeManager(submitedOrderView).dispatchMobileCard(SubmitedOrderView.getPayTpl(submitedOrderView).payTemplate);
            // The result is set before finish so it is in place when the Activity closes.
            SubmitedOrderView.getPayTpl(submitedOrderView).setResult(SubmitedOrderView.getActivity(submitedOrderView));
            SubmitedOrderView.getActivity(submitedOrderView).finish();
        } else if (v == SubmitedOrderView.getContinueButton(submitedOrderView)) {
            SubmitedOrderView.getPayTypeManager(submitedOrderView).dispatchMobileCardAlt(SubmitedOrderView.getPayTpl(submitedOrderView).payTemplate);
            SubmitedOrderView.getPayTpl(submitedOrderView).hideSubmittedOrder();
        }
    }
}
