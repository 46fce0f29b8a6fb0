/*
 * On a tap on a pay type item, hides the soft keyboard and, unless the item is already selected,
 * selects it in the PayTypeView.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayTypeView;

public final class PayTypeClickListener
    implements android.view.View.OnClickListener {
    final PayTypeView payTypeView;

    private PayTypeClickListener(PayTypeView paytypeview) {
        payTypeView = paytypeview;
    }

    @Override
    public final void onClick(View view) {
        DisplayUtil.hideKeyboardInActivity(PayTypeView.contextOf(payTypeView));
        // Tapping the item that is already selected only hides the keyboard.
        if (view != payTypeView.selectedView)
            PayTypeView.selectItem(payTypeView, view);
    }

    public PayTypeClickListener(PayTypeView paytypeview, byte byte0) {
        this(paytypeview);
    }
}
