/*
 * Handles a chosen pay type on the vertical pay screen. An empty bank code shows the payment
 * records and resets the template; any other value starts payment with that type and the module's
 * intent.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.garvotor.outsdk.modules.PayVertical;

public final class VerticalPayTypeListener implements PayTypeListener2 {

    final PayVertical verticalPay;

    private VerticalPayTypeListener(PayVertical verticalPay) {
        this.verticalPay = verticalPay;
    }

    VerticalPayTypeListener(PayVertical verticalPay, byte b) {
        this(verticalPay);
    }

    @Override
    public final void onPayTypeSelected(PayType payType) {
        // A null bankCode goes to startPay, since only an empty string matches here.
        if ("".equals(payType.bankCode)) {
            PayVertical.getMainLayout(verticalPay).setPayRecordVisible(true);
            // The keyboard is hidden only on this branch. Any failure, such as getCurrentFocus
            // returning null when nothing has focus, is swallowed so that the reset still runs.
            try {
                InputMethodManager imm = (InputMethodManager) PayVertical.getActivity(verticalPay).getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(PayVertical.getActivity(verticalPay).getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            } catch (Exception e) {
            }
            PayVertical.getMainLayout(verticalPay).resetPayTpl();

        } else {
            PayVertical.getMainLayout(verticalPay).setPayRecordVisible(false);
            String tips = "current pay type -> " + payType.toString();
            Logger.log();

            PayVertical.getMainLayout(verticalPay).startPay(payType, PayVertical.getIntent(verticalPay));
        }

    }

}
