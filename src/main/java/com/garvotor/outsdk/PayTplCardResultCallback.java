/*
 * Handles the server reply to a phone-card or card order submission. onPrepare tells the operation
 * callback the request is starting. onResult reads the content object's error_code and branches on
 * it: 0 shows the submitted-order screen and reports by bank code, some codes only toast, and the
 * rest pass a message to the operation callback's onFailure, some also reporting. Card error
 * messages start with a prefix formatted from the card type name and card number.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import com.garvotor.outsdk.pay.view.PayTplView;

import org.json.JSONObject;

/**
 * 话费卡或者捷卡支付结果回调处理
 */
public final class PayTplCardResultCallback extends JsonResultHandler {
    final PayTplView view;

    private PayTplCardResultCallback(PayTplView view) {
        this.view = view;
    }

    public PayTplCardResultCallback(PayTplView view, byte unused) {
        this(view);
    }

    @Override
    // 启动支付前的准备工作
    public final void onPrepare() {
        PayTplView.getOperationCallback(view).onStart();
    }

    @Override
    public final void onResult(String response, Context context) {
        // The base handler runs first and getContentObject is read only afterwards; with a null
        // content object nothing else happens, so neither onFailure nor a report is sent.
        super.onResult(response, context);
        JSONObject content = getContentObject();
        if (content != null) {
            // optInt yields 0 when error_code is missing, so such a reply takes the success
            // branch.
            int errorCode = content.optInt("error_code");

            String serviceReportMethodName = "Pay Card ResultCode:"
                    + errorCode;
            Logger.debug();
            if (errorCode == 0) { // 下单成功
                String orderId = content.optString("order_id");

                PayTplView.showSubmitedOrder(view, orderId);

                // 按卡类型上报
                String bankCode = view.payTpl.bankCode;
                // equalsIgnoreCase matches the bank code regardless of case; a bank code other
                // than mobile_card, jcard or qihucard shows the order without any report.
                if ("mobile_card".equalsIgnoreCase(bankCode)) {
                    PayTplView.getPayReporter(view).dispatchCode78Series("97-");
                } else if ("jcard".equalsIgnoreCase(bankCode)) {
                    PayTplView.getPayReporter(view).dispatchCode78Series("98-");
                }

                if ("qihucard".equalsIgnoreCase(bankCode)) {
                    PayTplView.getPayReporter(view).dispatchCode78Series("99-");
                }
                return;
            } else if (errorCode == 19) {
                String prefix = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                // The prefix resource is a format string filled with card type name, then card
                // number; optString gives an empty string for a missing field.
                prefix = String.format(prefix, content.optString("card_type_name"), content.optString("card_number"));
                String explain = StringResolver.getString(ResourceKey.pay_errorcode_19);

                // Codes 19 and 17 only show a toast and return, and the operation callback is not
                // told. Both use the view's context.
                ToastUtils.showToast(PayTplView.getViewContext(view),
                        PayTplView.getInsdkVersion(view), prefix + explain, 0, Gravity.BOTTOM);
                return;
            } else if (errorCode == 18) {
                String prefix = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                prefix = String.format(prefix, content.optString("card_type_name"), content.optString("card_number"));

                // Code 18 uses the server's own error text rather than a resource string, then
                // reports.
                PayTplView.getOperationCallback(view).onFailure(errorCode, prefix + content.optString("error"));

                PayTplView.getPayReporter(view).dispatchCode78Series("81-");
            } else if (errorCode == 17) {
                String prefix = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                prefix = String.format(prefix, content.optString("card_type_name"), content.optString("card_number"));
                String explain = StringResolver.getString(ResourceKey.pay_errorcode_17);

                ToastUtils.showToast(PayTplView.getViewContext(view),
                        PayTplView.getInsdkVersion(view), prefix + explain, 0, Gravity.BOTTOM);
                return;
            } else if (errorCode == 16) {
                String prefix = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                prefix = String.format(prefix, content.optString("card_type_name"), content.optString("card_number"));
                String explain = StringResolver.getString(ResourceKey.pay_errorcode_16);

                // Code 16 fails without a report, unlike codes 15 and 18.
                PayTplView.getOperationCallback(view).onFailure(errorCode, prefix + explain);
                return;
            } else if (errorCode == 15) {
                String prefix = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                prefix = String.format(prefix, content.optString("card_type_name"), content.optString("card_number"));
                String explain = StringResolver.getString(ResourceKey.pay_errorcode_15);

                PayTplView.getOperationCallback(view).onFailure(errorCode, prefix + explain);

                PayTplView.getPayReporter(view).dispatchCode78Series("82-");
            } else if (errorCode == 1014) {
                String prefix = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                prefix = String.format(prefix, content.optString("card_type_name"), content.optString("card_number"));
                String explain = StringResolver.getString(ResourceKey.pay_errorcode_1014);

                // The failure is passed on as code 104, not the 1014 the server sent.
                PayTplView.getOperationCallback(view).onFailure(104, prefix + explain);
            } else { // 其他错误
                String cardTypeName = content.optString("card_type_name");
                String cardNumber = content.optString("card_number");
                String prefix = "";

                // The prefix is added only when both card fields are non-empty; with either one
                // missing, the message is the error text alone.
                if (!TextUtils.isEmpty(cardTypeName) && !TextUtils.isEmpty(cardNumber)) {
                    prefix = StringResolver.getString(ResourceKey.pay_errorcode_prefix);
                    prefix = String.format(prefix, content.optString("card_type_name"), content.optString("card_number"));
                }

                PayTplView.getOperationCallback(view).onFailure(errorCode, prefix + content.optString("error"));
            }
        }
    }
}
