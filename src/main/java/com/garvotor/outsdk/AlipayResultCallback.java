/*
 * Handles the order query reply for AlipayPayment. A content object with error_code 0, code
 * "success" and non-empty paydata starts the secure pay. Other replies with code 0, and unknown
 * error codes, show the order failure toast. Codes 400 and 4009909 go to payListener.onFailure
 * with the server's error text, and a missing content object shows the no-network toast.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

final class AlipayResultCallback extends JsonResultHandler {

    final AlipayPayment payment;
    final Intent intent;

    AlipayResultCallback(AlipayPayment payment, Intent intent) {
        this.payment = payment;
        this.intent = intent;
    }

    @Override
    public final void onResult(String result, Context context) {
        super.onResult(result, context);
        String resultTag = AlipayPayment.TAG;
        String resultMessage = "Alipay Result --------------- " + result;
        Logger.log();
        JSONObject content = getContentObject();
        if (content != null) {
            // optInt gives 0 when error_code is absent, so a reply without the field takes the
            // same path as error code 0.
            int errorCode = content.optInt("error_code");
            String errorCodeTag = AlipayPayment.TAG;
            String errorCodeMessage = "Alipay Result error_code --------------- " + errorCode;
            Logger.log();
            if (errorCode == 0) {
                String code = content.optString("code");
                String payData = content.optString("paydata");
                if (("success".equals(code)) && (!TextUtils.isEmpty(payData))) {
                    payment.startSecurePay(payData);
                } else {
                    payment.showOrderFailToast();
                }
            } else {
                String error = content.optString("error");
                if (errorCode == 400) {
                    String failureTag = AlipayPayment.TAG;
                    String failureMessage = "400: errorcode=" + errorCode + " errorMsg=" + error;
                    Logger.log();
                    payment.payListener.onFailure(errorCode, error);
                } else if (errorCode == 4009909) {
                    String failureTag = AlipayPayment.TAG;
                    String failureMessage = "4009909: errorcode=" + errorCode + " errorMsg=" + error;
                    Logger.log();
                    payment.payListener.onFailure(errorCode, error);
                } else {
                    payment.showOrderFailToast();
                }
            }
        } else {
            ToastUtils.showToast(this.payment.activity, this.payment.insdkVersion,
                    StringResolver.getString(ResourceKey.network_not_connected), 0, 80);
        }
    }
}
