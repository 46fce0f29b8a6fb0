/*
 * Hides the PayMainLayout's ChoiceCardMoney chooser on any tap, whatever view was tapped, setting
 * it GONE so it takes no layout space.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayMainLayout;

public final class PayMainHideClickListener implements View.OnClickListener {

    final PayMainLayout payMainLayout;

    public PayMainHideClickListener(PayMainLayout payMainLayout) {
        this.payMainLayout = payMainLayout;
    }

    @Override
    public final void onClick(View v) {
        PayMainLayout.getChoiceCardMoney(payMainLayout).setVisibility(View.GONE);
    }
}
