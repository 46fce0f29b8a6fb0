/*
 * Turns a payment result into UI actions. Success shows the success state with "none" and resets
 * the payment router. Failure sends a failed result with a retry message to the operation
 * listener. The message depends on whether the pay intent carries an app order id.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

/**
 * PayTplView's result callback.
 * 
 * 
 */
public final class PayTplResultCallback implements
		PayResultListener {

	final PayTplView payTplView;

	/**
	 * Create the callback of a pay tpl view.
	 */
	private PayTplResultCallback(final PayTplView payTplView) {
		super();
		this.payTplView = payTplView;
	}
	
	public PayTplResultCallback(PayTplView payTplView, byte b) {
        this(payTplView);
    }

    @Override
	public final void onResult(Boolean isSuccess, String out_trade_no) {
		String text = "out_trade_no=" + out_trade_no + ", isSuccess = "
				+ isSuccess;
		Logger.log();
        // isSuccess is unboxed here, so callers must pass a non-null Boolean.
        if (isSuccess) {
            PayTplView.onPaySuccess(payTplView, "none");
            PayTplView.getPaymentRouter(payTplView).onReset();
            return;
        }
        String sdk_order_id = PayTplView.getPayIntent(payTplView).getStringExtra(
                "app_order_id");
        // A null or an empty app_order_id both select the plain retry message.
        boolean isRecharge = !TextUtils.isEmpty(sdk_order_id);
        if (isRecharge) {
            PayTplView.getOperationListener(payTplView).onPayResult(
                    false, 
                    StringResolver.getString(ResourceKey.retry_for_recharge_order),
                    null);
        } else {
            PayTplView.getOperationListener(payTplView).onPayResult(
                    false, 
                    StringResolver.getString(ResourceKey.retry_for_recharge),
                    null);
        }
	}
}
