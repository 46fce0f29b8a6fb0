/*
 * Forwards any tap to onComplete of the FixedPayView's payTplOperation, without looking at which
 * view was tapped.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.FixedPayView;

public final class FixedPayClickListener2 implements View.OnClickListener {

    final FixedPayView fixedPayView;

    public FixedPayClickListener2(FixedPayView singleMoneyView) {
        this.fixedPayView = singleMoneyView;
    }

    @Override
    public final void onClick(View v) {
        // Tapping opens the face-value chooser.
        fixedPayView.payTplOperation.onComplete();
    }
}
