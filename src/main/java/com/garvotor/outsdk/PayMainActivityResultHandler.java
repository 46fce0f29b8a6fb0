/*
 * Finishes the given Activity with the pay template's result, but only when the PayMainLayout's
 * intent carries a non-empty app_order_id extra. Otherwise the Activity stays open and nothing is
 * done.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.text.TextUtils;

import com.garvotor.outsdk.pay.view.PayMainLayout;

public final class PayMainActivityResultHandler implements ActivityResultHandler {

    final PayMainLayout payMainLayout;

    public PayMainActivityResultHandler(PayMainLayout payMainLayout) {
        this.payMainLayout = payMainLayout;
    }

    @Override
    public final void handleActivity(Activity activity) {
        boolean flag = !TextUtils.isEmpty(PayMainLayout.getIntent(payMainLayout).getStringExtra("app_order_id"));
        boolean flag1 = false;
        if (flag) {
            flag1 = true;
        }
        if (flag1) {
            // The template sets its result on the Activity before finish is called, so the result
            // is in place when the Activity closes.
            PayMainLayout.getPayTplView(payMainLayout).setResult(activity);
            activity.finish();
        }
    }
}
