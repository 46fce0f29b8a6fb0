/*
 * Receives the outcome of a payment. Success shows the success screen and marks the reporter
 * handled; failure sends the operation callback a failed pay result with a retry message.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 支付完成后的回调处理
 */
public final class PayTplOrderCallback implements PayResultListener {
    final PayTplView view;

    private PayTplOrderCallback(final PayTplView view) {
        this.view = view;
    }

    public PayTplOrderCallback(final PayTplView view, final byte unused) {
        this(view);
    }

    @Override
    public final void onResult(final Boolean isSuccess,
            final String outTradeNo) {
        String serviceReportMethodName = "out_trade_no=" + outTradeNo
                + ", isSuccess = " + isSuccess;
        Logger.debug();

        if (isSuccess) {
            // 展示支付成功
            PayTplView.notifyPaySuccess(view, "none");
            PayTplView.getPayReporter(view).markHandled();
            return;
        }

        // The message depends on whether the pay intent carries a non-empty app_order_id: with
        // one, the recharge-order retry text is used, otherwise the plain recharge retry text.
        boolean isOrder = !TextUtils.isEmpty(PayTplView.getPayIntent(view).getStringExtra(
                "app_order_id"));

        String errorMsg = null;
        if (isOrder) {
            errorMsg = StringResolver.getString(ResourceKey.retry_for_recharge_order);
        } else {
            errorMsg = StringResolver.getString(ResourceKey.retry_for_recharge);
        }

        // 展示支付失败
        PayTplView.getOperationCallback(view).onPayResult(false, errorMsg, null);
    }
}
