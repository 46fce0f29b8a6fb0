/*
 * Handles the server reply to a card payment made from a PayTplView. onPrepare tells the operation
 * listener that work has started. onResult lets the base class parse the reply, hides the
 * keyboard, and branches on the content object's error_code. Code 0 shows the submitted order and
 * reports a series code chosen from the template's bankCode. Codes 19 and 17 only show a toast.
 * Codes 18, 16, 15, 1014 and any other code go to the listener's onFailure, and 18 and 15 also
 * report a series code.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

import org.json.JSONObject;

public final class PayCardResultCallback extends JsonResultHandler {
    final PayTplView payTplView;

    private PayCardResultCallback(PayTplView view) {
        payTplView = view;
    }

    @Override
    public final void onPrepare() {
        // The start is signalled before any reply arrives, so the listener can show progress while
        // the request runs.
        PayTplView.getOperationListener(payTplView).onStart();
    }

    @Override
    public final void onResult(String result, Context context) {
        super.onResult(result, context);
        DisplayUtil.hideKeyboardInActivity(context);
        // With a null content object only the keyboard is hidden, and the listener gets neither a
        // result nor a failure.
        JSONObject root = getContentObject();
        if (root != null) {
            // optInt returns 0 when error_code is missing or not numeric, so such a reply takes
            // the success branch.
            int errorCode = root.optInt("error_code");
            (new StringBuilder("Pay Card ResultCode:")).append(errorCode);
            SdkLogger.log();
            String errorMessage;
            String cardTypeName;
            String cardNumber;
            if (errorCode == 0) {
                String appOrderId = root.optString("order_id");
                PayTplView.showSubmittedOrder(payTplView, appOrderId);
                // A null bankCode makes every equalsIgnoreCase check false, so no series code is
                // dispatched. The three codes are distinct, so at most one of 97-, 98- and 99- is
                // sent, even though the qihucard check is not chained with else.
                String paycode = payTplView.payTemplate.bankCode;
                if ("mobile_card".equalsIgnoreCase(paycode))
                    PayTplView.getPaymentRouter(payTplView).dispatchCode78Series("97-");
                else
                if ("jcard".equalsIgnoreCase(paycode))
                    PayTplView.getPaymentRouter(payTplView).dispatchCode78Series("98-");
                if ("qihucard".equalsIgnoreCase(paycode))
                    PayTplView.getPaymentRouter(payTplView).dispatchCode78Series("99-");
            } else
            if (errorCode == 19)
            {
                // Codes 19 and 17 only show a bottom toast made of the prefix template filled with
                // the card type name and number, followed by a fixed resource message. The
                // operation listener is not told of these two failures.
                cardTypeName = root.optString("card_type_name");
                cardNumber = root.optString("card_number");
                errorMessage = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                ToastUtils.showToast(PayTplView.getActivity(payTplView), PayTplView.getInsdkVersion(payTplView), String.format(errorMessage, new Object[] {
                    cardTypeName, cardNumber
                }) + StringResolver.getString(ResourceKey.pay_errorcode_19), 0, 80);
            } else
            if (errorCode == 18)
            {
                cardTypeName = root.optString("card_type_name");
                cardNumber = root.optString("card_number");
                errorMessage = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                // Code 18 is the only case that appends the server's own error text after the
                // formatted prefix, and it also reports series code 81-.
                PayTplView.getOperationListener(payTplView).onFailure(errorCode, String.format(errorMessage, new Object[] {
                    cardTypeName, cardNumber
                }) + root.optString("error"));
                PayTplView.getPaymentRouter(payTplView).dispatchCode78Series("81-");
            } else
            if (errorCode == 17)
            {
                cardTypeName = root.optString("card_type_name");
                cardNumber = root.optString("card_number");
                errorMessage = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                ToastUtils.showToast(PayTplView.getActivity(payTplView), PayTplView.getInsdkVersion(payTplView), String.format(errorMessage, new Object[] {
                    cardTypeName, cardNumber
                }) + StringResolver.getString(ResourceKey.pay_errorcode_17), 0, 80);
            } else
            if (errorCode == 16)
            {
                cardTypeName = root.optString("card_type_name");
                cardNumber = root.optString("card_number");
                errorMessage = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                PayTplView.getOperationListener(payTplView).onFailure(16, String.format(errorMessage, new Object[] {
                    cardTypeName, cardNumber
                }) + StringResolver.getString(ResourceKey.pay_errorcode_16));
            } else
            if (errorCode == 15)
            {
                cardTypeName = root.optString("card_type_name");
                cardNumber = root.optString("card_number");
                errorMessage = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                // Code 15 reports the failure with a fixed resource message and, unlike 16 and
                // 1014, also dispatches series code 82-.
                PayTplView.getOperationListener(payTplView).onFailure(15, String.format(errorMessage, new Object[] {
                    cardTypeName, cardNumber
                }) + StringResolver.getString(ResourceKey.pay_errorcode_15));
                PayTplView.getPaymentRouter(payTplView).dispatchCode78Series("82-");
            } else
            if (errorCode == 1014)
            {
                cardTypeName = root.optString("card_type_name");
                cardNumber = root.optString("card_number");
                errorMessage = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                PayTplView.getOperationListener(payTplView).onFailure(1014, String.format(errorMessage, new Object[] {
                    cardTypeName, cardNumber
                }) + StringResolver.getString(ResourceKey.pay_errorcode_1014));
            } else
            {
                cardTypeName = root.optString("card_type_name");
                cardNumber = root.optString("card_number");
                // The prefix is used only when both card fields are non-empty. If card_number is
                // missing, for example, the listener receives just the server's error text, or an
                // empty string if that is also absent.
                if (!TextUtils.isEmpty(cardTypeName) && !TextUtils.isEmpty(cardNumber)) {
                    String tips = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                    errorMessage = String.format(tips, new Object[] {
                        root.optString("card_type_name"), root.optString("card_number")
                    });
                } else
                {
                    errorMessage = "";
                }
                PayTplView.getOperationListener(payTplView).onFailure(errorCode, errorMessage + root.optString("error"));
            }
        }
    }

    /**
     * Public entry point that delegates to the private constructor.
     */
    public PayCardResultCallback(PayTplView paytplview, byte byte0) {
        this(paytplview);
    }
}
