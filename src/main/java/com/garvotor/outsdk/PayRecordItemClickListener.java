/*
 * Handles a tap on a pay record row. The tapped position first becomes the adapter's selection,
 * and then the row the adapter reports as expanded decides what happens. Tapping that same row
 * collapses it if it is open, or opens it again. Tapping another row collapses the old one, then
 * expands the new one and scrolls it into view.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.AdapterView;

import com.garvotor.outsdk.pay.view.PayRecordView;

public final class PayRecordItemClickListener implements AdapterView.OnItemClickListener {

    final PayRecordView payRecordView;

    private PayRecordItemClickListener(PayRecordView payRecordView) {
        this.payRecordView = payRecordView;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        String clickLog = " view=" + view + " position=" + position + " id=" + id;
        SdkLogger.log();

        PayRecordView.getAdapter(payRecordView).setSelectedPosition(position);

        View lastClickedView = PayRecordView.getAdapter(payRecordView).getExpandedView();
        String lastClickedLog = " lastClickedView=" + lastClickedView;
        SdkLogger.log();
        if (lastClickedView != null) {
            if (view == lastClickedView) {
                if (PayRecordAdapter.isItemExpanded(lastClickedView)) {
                    PayRecordAdapter.collapseItemView(lastClickedView);
                    // After a collapse the selection is reset to -1, so no row counts as selected.
                    PayRecordView.getAdapter(payRecordView).setSelectedPosition(-1);
                } else {
                    PayRecordView.getAdapter(payRecordView).showExpandView(lastClickedView, position);
                    payRecordView.scrollIntoView(view, position);
                }
                // The early return keeps the shared code below from expanding the same row a
                // second time.
                return;
            } else {
                PayRecordAdapter.collapseItemView(lastClickedView);
            }
        }

        // This is also reached when no row is expanded yet, so the first tap on any row expands
        // it.
        PayRecordView.getAdapter(payRecordView).showExpandView(view, position);
        payRecordView.scrollIntoView(view, position);
    }

    public PayRecordItemClickListener(PayRecordView payRecordView, byte byte0) {
        this(payRecordView);
    }

}
