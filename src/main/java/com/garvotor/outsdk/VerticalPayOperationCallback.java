/*
 * Maps payment events onto the PayVertical layout: start hides progress, success shows a progress
 * message, failure and results show an explanation, and completion shows the money choice card.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.modules.PayVertical;

public final class VerticalPayOperationCallback implements PayCallback {

    final PayVertical verticalPay;

    private VerticalPayOperationCallback(PayVertical verticalPay) {
        this.verticalPay = verticalPay;
    }

    public VerticalPayOperationCallback(PayVertical verticalPay, byte b) {
        this(verticalPay);
    }

    @Override
    public final void onStart() {
        PayVertical.getMainLayout(verticalPay).hideProgress();
    }

    @Override
    public final void onFailure(int errorCode, String errorDescription) {
        // Error 4009909 replaces errorDescription with the repeated-order text and marks the
        // router's query done; any other code shows errorDescription as given.
        if (4009909 == errorCode) {

            PayVertical.getMainLayout(verticalPay).showExplain(false, StringResolver.getString(ResourceKey.pay_fail_repeate_order), null);
            PayVertical.getConfig(verticalPay).onQueryDone();

        } else {
            PayVertical.getMainLayout(verticalPay).showExplain(false, errorDescription, null);
        }
    }

    @Override
    public final void onSuccess(String explain) {
        // A null explain falls back to the waiting-for-recharge text, shown through showProgress
        // rather than as tips.
        if (explain == null) {
            PayVertical.getMainLayout(verticalPay).showProgress(StringResolver.getString(ResourceKey.waiting_for_recharge));
        } else {
            PayVertical.getMainLayout(verticalPay).showProgress(explain);
        }
    }

    @Override
    public final void onPayResult(boolean success, String description, String errorCode) {

        PayVertical.getMainLayout(verticalPay).showExplain(success, description, errorCode);

    }

    @Override
    public final void onComplete() {
        PayVertical.getMainLayout(verticalPay).showChoiceCardMoney();
    }

}
