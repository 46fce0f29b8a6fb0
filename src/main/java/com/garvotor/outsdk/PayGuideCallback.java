/*
 * Handles the guide response for one payment type: when the response content has a non-empty
 * "guide" string, it is saved as that type's explanation under the same bank-code key PayExplain
 * reads, replacing cached or built-in text.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONObject;

final class PayGuideCallback extends JsonResultHandler {
    final PayType payType;

    PayGuideCallback(PayType payType) {
        this.payType = payType;
    }

    @Override
    public final void onResult(String str, Context context) {
        storeResult(str);
        JSONObject jsonObj = getContentObject();
        if (jsonObj != null) {
            String guide = jsonObj.optString("guide");
            if (!TextUtils.isEmpty(guide)) {
                PayExplain.savePayExplain(context, new PayType(this.payType.bankCode, this.payType.payTypeName, guide));
            }
        }
    }
}
