/*
 * Starts an order request. It stores the activity, intent and callback, reads the insdk_version
 * extra, and passes a fixed message to the callback's onSuccess. It then runs OrderTask on the URL
 * with an OrderResponseHandler, which later reads these stored fields when the reply arrives.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

public class OrderFlow
{
    static final String TAG = OrderFlow.class.getSimpleName();

    Activity activity;

    private Intent intent;

    String insdkVersion;

    PayCallback listener;

    public final void start(Activity activity, Intent intent, String url, PayCallback callback)
    {
        this.activity = activity;
        this.intent = intent;
        insdkVersion = this.intent.getStringExtra("insdk_version");
        listener = callback;
        listener.onSuccess("\u6B63\u5728\u8BF7\u6C42\u8BA2\u5355\uFF0C\u8BF7\u7A0D\u5019...");
        (new OrderTask(this.activity, this.intent)).executeWith(new OrderResponseHandler(this, url), url);
    }
}
