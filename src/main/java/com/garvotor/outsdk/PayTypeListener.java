/*
 * Reacts to a chosen pay type by hiding the keyboard and switching the Pay layout between its
 * record view and a payment template.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.modules.Pay;

public final class PayTypeListener implements PayTypeListener2 {

    final Pay pay;

    private PayTypeListener(Pay pay) {
        this.pay = pay;
    }

    PayTypeListener(Pay pay, byte b) {
        this(pay);
    }

    @Override
    public final void onPayTypeSelected(PayType payType) {
        DisplayUtil.hideKeyboard(Pay.getActivity(pay));
        // An empty bank code selects the record view; a null bank code takes the else branch,
        // because only an empty string matches here.
        if ("".equals(payType.bankCode)) {
            Pay.getMainLayout(pay).switchToRecord(true);
            Pay.getMainLayout(pay).reloadPayTpl();

        } else {
            Pay.getMainLayout(pay).switchToRecord(false);
            String tips = "current pay type -> " + payType.toString();
            Logger.log();

            Pay.getMainLayout(pay).showPayTpl(payType, Pay.getIntent(pay));
        }

    }

}
