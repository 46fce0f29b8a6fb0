/*
 * Reacts to balance updates for the pay template view: closing disables the pay button, and a new
 * balance either resets the payment router or enables the button.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/**
 * pay amount callback.
 *
 */
public final class PayTplAmountCallback implements QiBiBalanceCallback {

	final PayTplView payTplView;

	private PayTplAmountCallback(final PayTplView self) {
		super();
		this.payTplView = self;
	}

	public PayTplAmountCallback(PayTplView self, byte b) {
        this(self);
    }

    @Override
	public final void onClosed() {
		PayTplView.getGoPayButton(payTplView).setEnabled(false);
	}

    @Override
	public final void onBalanceChanged(long balance, boolean reselect) {
    	if (PayTplView.isFixedPayMode(payTplView)) {
			long amount = PayTplView.getFixedPayView(payTplView).getAmount();
			// Fixed mode needs the balance to cover the fixed amount: a balance of 50 with an
			// amount of 100 resets, while a balance of 100 enables the button.
			if(balance <= 0 || balance < amount){
				PayTplView.getPaymentRouter(payTplView).onReset();
			} else {
				PayTplView.getGoPayButton(payTplView).setEnabled(true);
			}
    	} else {
    		if (balance <= 0) {
    			PayTplView.getPaymentRouter(payTplView).onReset();
    		} else {
    			PayTplView.getGoPayButton(payTplView).setEnabled(true);
    		}
    		// In custom-amount mode the balance is also passed to the amount view when a reselect
    		// is requested.
    		if (reselect) {
    			PayTplView.getDefineMoneyView(payTplView).reselectMoney(balance, reselect);
    		}
    	} 
	}
}
