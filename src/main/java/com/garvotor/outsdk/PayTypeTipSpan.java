/*
 * Makes part of a tip text clickable. A click reports the template to the payment router's
 * dispatchBankCard, then opens the pay explanation with the tip view's activity, intent, template
 * and operation listener.
 */
package com.garvotor.outsdk;

import android.text.style.ClickableSpan;
import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayTypeTipView;

public final class PayTypeTipSpan extends ClickableSpan {
    final PayTypeTipView payTypeTipView;

    public PayTypeTipSpan(PayTypeTipView paytypetipview) {
        payTypeTipView = paytypetipview;
    }

    @Override
    public final void onClick(View view) {
        PayTypeTipView.getPaymentRouter(payTypeTipView).dispatchBankCard(PayTypeTipView.getTemplate(payTypeTipView));
        PayExplain.getPayExplain(PayTypeTipView.getActivity(payTypeTipView), PayTypeTipView.getPayIntent(payTypeTipView), PayTypeTipView.getTemplate(payTypeTipView), PayTypeTipView.getOperationListener(payTypeTipView));
    }

}
