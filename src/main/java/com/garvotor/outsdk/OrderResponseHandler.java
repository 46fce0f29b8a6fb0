/*
 * Interprets the JSON reply to the order request that OrderFlow starts. It first tells the owner's
 * listener that a reply arrived and lets JsonResultHandler parse the text. It then branches on
 * error_code. A success code with a paydata payload launches a payment activity. Codes 400 and
 * 4009909 go back to the listener as failures. Every other outcome shows a toast built from the
 * owner's activity and insdk version.
 */
package com.garvotor.outsdk;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import org.json.JSONObject;

final class OrderResponseHandler extends JsonResultHandler
{
    final OrderFlow owner;

    final String requestUrl;

    OrderResponseHandler(OrderFlow owner, String url)
    {
        this.owner = owner;
        this.requestUrl = url;
    }

    @Override
    public final void onResult(String resultString, Context context)
    {
        // onStart fires before any parsing, so the listener hears about every reply, even ones
        // that yield no content object.
        owner.listener.onStart();
        super.onResult(resultString, context);
        JSONObject contentObject = getContentObject();
        String tag = OrderFlow.TAG;
        String.format("URL: %s\nResponse:%s", new Object[] { requestUrl, resultString });
        Logger.debug();
        if (contentObject != null)
        {
            // optInt returns 0 when error_code is absent, so a reply without that key takes the
            // success branch.
            int errorCode = contentObject.optInt("error_code");
            if (errorCode == 0)
            {
                String orderInfo = contentObject.optString("code");
                String orderMessage = contentObject.optString("paydata");
                // Both conditions must hold: code equals success in any letter case (for example
                // SUCCESS), and paydata is non-empty. Otherwise the order-number failure toast is
                // shown.
                if (!TextUtils.isEmpty(orderMessage) && "success".equalsIgnoreCase(orderInfo))
                {
                    // Hand the order data to the quick-pay plugin activity
                    Bundle bundle = new Bundle();
                    Intent intent = new Intent();
                    // The class name is resolved inside the host app's own package, so the plugin
                    // activity must be declared there; if it is not, the catch below shows a
                    // toast.
                    intent.setClassName(owner.activity.getPackageName(), "cn.paypalm.jar.game360.InitialAct");
                    bundle.putString("bundle_orders", orderMessage);
                    bundle.putString("bundle_phone", "");
                    intent.putExtras(bundle);
                    try
                    {
                        // The request code comes back with the result in the host activity's
                        // onActivityResult.
                        owner.activity.startActivityForResult(intent, 1048577);
                    }
                    catch (ActivityNotFoundException e)
                    {
                        Logger.error();
                        ToastUtils.showToast(owner.activity, owner.insdkVersion, "\u652F\u4ED8\u5931\u8D25\uFF0C\u672A\u627E\u5230\u5FEB\u6377\u652F\u4ED8\u63D2\u4EF6", 0, Gravity.BOTTOM);
                    }
                    String orderTag = OrderFlow.TAG;
                    (new StringBuilder()).append("Order Infor: \n").append(orderMessage).toString();
                    Logger.debug();
                }
                else
                {
                    ToastUtils.showToast(owner.activity, owner.insdkVersion, StringResolver.getString(ResourceKey.order_num_achieve_fail), 0, Gravity.BOTTOM);
                }
            }
            else
            {
                // Only these two codes pass the server's error text to the listener; any other
                // non-zero code gets the generic toast.
                if (errorCode == 400 || errorCode == 4009909)
                {
                    String errorMessage = contentObject.optString("error");
                    owner.listener.onFailure(errorCode, errorMessage);
                }
                else
                {
                    ToastUtils.showToast(owner.activity, owner.insdkVersion, StringResolver.getString(ResourceKey.order_num_achieve_fail), 0, Gravity.BOTTOM);
                }
            }
        }
        else
        {
            ToastUtils.showToast(owner.activity, owner.insdkVersion, StringResolver.getString(ResourceKey.network_not_connected), 0, Gravity.BOTTOM);
        }
    }
}
