/*
 * Reacts to balance changes for the pay template: a reset disables the pay button, and a new
 * balance either enables the button or marks the reporter handled.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 支付模版余额变化监听
 */
public final class PayTplBalanceListener implements BalanceChangeListener {
    final PayTplView view;

    private PayTplBalanceListener(PayTplView view) {
        this.view = view;
    }

    public PayTplBalanceListener(PayTplView view, byte unused) {
        this(view);
    }

    @Override
    public final void onBalanceReset() {
        PayTplView.getGoPayButton(view).setEnabled(false);
    }

    @Override
    public final void onBalanceChanged(long balance, boolean silent) {
        // In fixed-pay mode the balance must cover the fixed amount: with a fixed amount of 500, a
        // balance of 300 calls markHandled and the button is not enabled here, while a balance of
        // 500 enables it.
        if (PayTplView.isUseFixedPay(view)) {
            long fixedPay = PayTplView.getFixedPayView(view).getAmount();
            if (balance <= 0 || balance < fixedPay) {
                PayTplView.getPayReporter(view).markHandled();
            } else {
                PayTplView.getGoPayButton(view).setEnabled(true);
            }
        } else {
            if (balance <= 0) {
                PayTplView.getPayReporter(view).markHandled();
            } else {
                PayTplView.getGoPayButton(view).setEnabled(true);
            }

            // Only silent updates outside fixed-pay mode reselect the money item for the new
            // balance.
            if (silent) {
                PayTplView.getDefineMoneyView(view).reSelectMoneyItem2(balance, silent);
            }
        }
    }
}
