/*
 * On a click of the recharge explanation, reports the bank card for the current template and then
 * opens the pay explanation with the activity, pay intent, template and operation callback.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 充值说明点击处理
 * 
 */
public final class PayTplIllustrationClickListener implements View.OnClickListener {
    final PayTplView view;

    public PayTplIllustrationClickListener(final PayTplView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        // 充值说明点击上报
        PayTplView.getPayReporter(view).dispatchBankCard(view.payTpl);

        String serviceReportMethodName = "onClick 充值说明 bank code = "
                + view.payTpl.bankCode;
        Logger.debug();
        PayExplain.getPayExplain(PayTplView.getActivity(view), PayTplView.getPayIntent(view),
                view.payTpl, PayTplView.getOperationCallback(view));
    }
}
