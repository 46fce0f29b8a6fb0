/*
 * Pads the card number input by the text view's width at run time and, when a fixed-pay view
 * exists, pads its denomination by the same width and shows it.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 设置支付模板布局的回调处理
 * 
 */
public final class PayTplLayoutRunnable implements Runnable {
    final PayTplView payTplView;

    final TextView textView;

    public PayTplLayoutRunnable(final PayTplView payTplView,
            final TextView textView) {
        this.payTplView = payTplView;
        this.textView = textView;
    }

    @Override
    public final void run() {
        // getWidth returns 0 before layout, so the padding depends on this running after the text
        // view has been measured.
        PayTplView.getInputCardView(payTplView).setCardNumPadding(textView.getWidth());
        if (PayTplView.getFixedPayView(payTplView) != null) {
            PayTplView.getFixedPayView(payTplView).setDenominationPadding(textView.getWidth());
            PayTplView.getFixedPayView(payTplView).setVisibility(View.VISIBLE);
        }
    }
}
