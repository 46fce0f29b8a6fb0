/*
 * Switches the pay record list between its three status tabs. A tap is ignored when the tapped
 * view's tag equals the current status or a load is in progress. Otherwise only the tapped tab is
 * marked selected, and a series code is reported for it: 78- for all, 79- for success and 80- for
 * fail. The tag is then stored as the new status and refresh is called.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayRecordView;

public final class PayRecordTabClickListener implements View.OnClickListener {

    final PayRecordView payRecordView;

    public PayRecordTabClickListener(PayRecordView payRecordView) {
        this.payRecordView = payRecordView;
    }

    @Override
    public final void onClick(View v) {
        // String.valueOf turns a missing tag into the text "null", which is then compared like any
        // other status.
        String status = String.valueOf(v.getTag());
        if (!PayRecordView.getStatus(payRecordView).equals(status)
                && !PayRecordView.isLoading(payRecordView)) {
            if (v == PayRecordView.getAllTab(payRecordView)) {
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getAllTab(payRecordView), true);
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getSuccessTab(payRecordView), false);
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getFailTab(payRecordView), false);
                PayRecordView.getPayManager(payRecordView).dispatchCode78Series("78-");
            } else if (v == PayRecordView.getSuccessTab(payRecordView)) {
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getAllTab(payRecordView), false);
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getSuccessTab(payRecordView), true);
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getFailTab(payRecordView), false);
                PayRecordView.getPayManager(payRecordView).dispatchCode78Series("79-");
            } else if (v == PayRecordView.getFailTab(payRecordView)) {
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getAllTab(payRecordView), false);
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getSuccessTab(payRecordView), false);
                PayRecordView.setTabSelected(payRecordView, PayRecordView.getFailTab(payRecordView), true);
                PayRecordView.getPayManager(payRecordView).dispatchCode78Series("80-");
            }
            // The status is stored and refresh is called even when the tapped view matches none of
            // the three tabs; in that case no tab's selection changes.
            PayRecordView.setStatus(payRecordView, status);
            payRecordView.refresh();
        }
    }

}
