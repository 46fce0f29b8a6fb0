/*
 * Runs when the pay button is tapped. It resets a non-zero result code and reports the template to
 * the payment router with flag true. It stops early with a toast when there is no network, when
 * the custom amount view is flagged, or when the amount is not positive. Otherwise it stores the
 * amount and bank code in the pay intent, picks a pay method by bank code (ignoring case), and
 * finally reports the template again with flag false.
 */
package com.garvotor.outsdk;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/**
 * Submit listener of the payTplView.
 *
 */
public final class PayTplSubmitListener implements View.OnClickListener {
	final PayTplView payTplView;

	private PayTplSubmitListener(final PayTplView self) {
		super();
		this.payTplView = self;
	}

	public PayTplSubmitListener(PayTplView self, byte b) {
		this(self);
	}

    @Override
	public final void onClick(View view) {
        if (PayTplView.getResultCode(payTplView) != 0) {
	        PayTplView.updateResultCode(payTplView);
        }
        // Runs before any check, so even a submit rejected below has been reported with flag true.
        PayTplView.getPaymentRouter(payTplView).dispatchBankCardWithFlag(payTplView.payTemplate, true);
		if (!DisplayUtil.checkNetworkAndToastBottom(
		        PayTplView.getActivity(payTplView), 
		        StringResolver.getString(ResourceKey.network_not_connected),
		        PayTplView
		            .getInsdkVersion(payTplView))) {
			return;
		}
        
		// Fixed-pay mode skips this check.
		if (!PayTplView.isFixedPayMode(payTplView) && PayTplView.getDefineMoneyView(payTplView).isAmountSelected()) {
			ToastUtils.showToast(PayTplView.getActivity(payTplView), PayTplView.getInsdkVersion(payTplView), 
					StringResolver.getString(ResourceKey.wrong_custom_amount), 
					Toast.LENGTH_SHORT, Gravity.BOTTOM);
			return;
		}
		long money = PayTplView.getPayAmount(payTplView);
		String moneyStr = "Pay Money " + money;
		Logger.log();
		if (money <= 0) {
			ToastUtils.showToast(
			        PayTplView.getViewContext(payTplView), 
					PayTplView.getInsdkVersion(payTplView), 
					StringResolver.getString(ResourceKey.wrong_custom_amount), 
					Toast.LENGTH_SHORT, Gravity.BOTTOM);
			return;
		}
		// Stored as a decimal string; for example 500 becomes "500".
		PayTplView.getPayIntent(payTplView).putExtra(
				"pay_amount", String.valueOf(money));
		String bankCode = payTplView.payTemplate.bankCode;
		PayTplView.getPayIntent(payTplView).putExtra("bank_code", bankCode);
		String text = "bank code = " + bankCode;
        Logger.log();
		if ("zfb".equalsIgnoreCase(bankCode)) {
			PayTplView.payByAlipay(payTplView);
		} else if ("360bi".equalsIgnoreCase(bankCode)) {
			PayTplView.payBy360Bi(payTplView);
		} else if ("mobile_paypalm".equalsIgnoreCase(bankCode)) {
			PayTplView.payByPaypalm(payTplView);
		} else {
			// Other bank codes pay by card only for the "card" or "jcard" templates; any other
			// template makes no pay call but still reaches the final report.
			String tpl = payTplView.payTemplate.tpl;
			if ("card".equalsIgnoreCase(tpl)
					|| "jcard".equalsIgnoreCase(tpl)) {
				if (PayTplView
					.getInputCardView(payTplView).validateInput()) {
					String card = PayTplView.getInputCardView(payTplView)
						.getEncryptedCardNum();
					String password = PayTplView.getInputCardView(payTplView)
						.getEncryptedPassword();
					// At least one of the encrypted card number or password must be non-empty; if
					// both are empty, the method returns before the final report. If validateInput
					// fails, nothing is paid, but the final report still runs.
					boolean valid = (card != null && card.length() != 0) 
				        || (password != null && password.length() != 0);
					if (valid) {
						PayTplView.payByCard(payTplView, card, password);
					}
					if (!valid) {
						return;
					}
				}
			}
		}
        PayTplView.getPaymentRouter(payTplView).dispatchBankCardWithFlag(payTplView.payTemplate, false);
	}

}
