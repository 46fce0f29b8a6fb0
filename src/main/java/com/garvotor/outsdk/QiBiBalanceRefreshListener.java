/*
 * Calls queryBalance with false on the QiBiBalanceView for any tap, whichever view was tapped.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.QiBiBalanceView;

public final class QiBiBalanceRefreshListener implements View.OnClickListener {
    final QiBiBalanceView qiBiBalanceView;

    public QiBiBalanceRefreshListener(QiBiBalanceView qibibalanceview) {
        qiBiBalanceView = qibibalanceview;
    }

    @Override
    public final void onClick(View view) {
        qiBiBalanceView.queryBalance(false);
    }
}
