/*
 * Handles the pay-type configuration response: parses its content, keeps only default types via
 * toJsonString, and caches the envelope under "com.garvotor.sdk.pay.types". A null or empty
 * result, such as a response with no matching types, leaves the previous cache untouched.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;

final class PayTypeCallback extends JsonResultHandler {
    @Override
    public final void onResult(String str, Context context) {
        String callbackLog = " --> GetPayTypeTask.callBack(Context ctx), result -- >" + str;
        SdkLogger.log();
        storeResult(str);
        ArrayList payTypes = PayTypeUtil.parsePayTypes(context, getContentString());
        String result = PayTypeUtil.toJsonString(payTypes);
        String saveLog = " --> savePayType(Context ctx, List<GarvoTorType> payType) --- >" + result;
        SdkLogger.log();
        if (!TextUtils.isEmpty(result)) {
            PreferencesHelper.putString(context, "com.garvotor.sdk.pay.types", result);
        }
    }
}
