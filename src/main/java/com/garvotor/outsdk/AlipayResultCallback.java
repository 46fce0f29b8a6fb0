package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import org.json.JSONObject;

final class AlipayResultCallback extends JsonResultHandler {

    final AlipayPayment payment;
    final Intent intent;

    AlipayResultCallback(AlipayPayment AlipayPayment, Intent intent) {
        this.payment = AlipayPayment;
        this.intent = intent;
    }

    @Override
    public final void onResult(String paramString, Context paramContext) {
        super.onResult(paramString, paramContext);
        String str1 = AlipayPayment.TAG;
        String str2 = "Alipay Result --------------- " + paramString;
        Logger.log();
        JSONObject localJSONObject = getContentObject();
        if (localJSONObject != null) {
            int i = localJSONObject.optInt("error_code");
            String str3 = AlipayPayment.TAG;
            String str4 = "Alipay Result error_code --------------- " + i;
            Logger.log();
            if (i == 0) {
                String code = localJSONObject.optString("code");
                String payData = localJSONObject.optString("paydata");
                if (("success".equals(code)) && (!TextUtils.isEmpty(payData))) {
                    payment.startSecurePay(payData);
                } else {
                    payment.showOrderFailToast();
                }
            } else {
                String error = localJSONObject.optString("error");
                if (i == 400) {
                    String str5 = AlipayPayment.TAG;
                    String str6 = "400: errorcode=" + i + " errorMsg=" + error;
                    Logger.log();
                    payment.payListener.onFailure(i, error);
                } else if (i == 4009909) {
                    String str5 = AlipayPayment.TAG;
                    String str6 = "4009909: errorcode=" + i + " errorMsg=" + error;
                    Logger.log();
                    payment.payListener.onFailure(i, error);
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
