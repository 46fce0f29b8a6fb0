/*
 * Turns payment events into changes on the Pay layout: start hides progress, success shows tips,
 * failure and results show an explanation, and completion shows the choice card.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.modules.Pay;

public final class PayOperationCallback implements PayCallback {

    final Pay pay;

    private PayOperationCallback(Pay pay) {
        this.pay = pay;
    }

    PayOperationCallback(Pay pay, byte b) {
        this(pay);
    }

    @Override
    public final void onStart() {
        Pay.getMainLayout(pay).hideProgress();
    }

    @Override
    public final void onFailure(int errorCode, String errorDescription) {

        // Error 4009909 shows the repeated-order text instead of errorDescription and also marks
        // the router's query as done.
        if (4009909 == errorCode) {

            Pay.getMainLayout(pay).showExplain(false, StringResolver.getString(ResourceKey.pay_fail_repeate_order), null);
            Pay.getConfig(pay).onQueryDone();

        } else {
            Pay.getMainLayout(pay).showExplain(false, errorDescription, null);
        }
    }

    @Override
    public final void onSuccess(String explain) {

        // A null explain shows the default waiting-for-recharge text.
        if (explain == null) {
            Pay.getMainLayout(pay).showTips(StringResolver.getString(ResourceKey.waiting_for_recharge));
        } else {
            Pay.getMainLayout(pay).showTips(explain);
        }
    }

    @Override
    public final void onPayResult(boolean success, String description, String errorCode) {

        Pay.getMainLayout(pay).showExplain(success, description, errorCode);

    }

    @Override
    public final void onComplete() {
        Pay.getMainLayout(pay).showChoiceCard();
    }

}
