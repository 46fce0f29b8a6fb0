package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 支付模板点击支付按钮的处理
 * 
 */
public final class PayTplPayClickListener implements View.OnClickListener {
    final PayTplView view;

    private PayTplPayClickListener(final PayTplView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored; this constructor only forwards to the private one.
     */
    public PayTplPayClickListener(final PayTplView view, final byte unused) {
        this(view);
    }

    @Override
    public final void onClick(final View v) {
        // Any nonzero result code is marked OK before the pay attempt starts.
        if (PayTplView.getResultCode(view) != 0) {
            PayTplView.markResultOk(view);
        }

        // The click is reported with true on entry and with false at the end. Early returns skip
        // the second report.
        PayTplView.getPayReporter(view).reportPayClick(view.payTpl, true);
        if (!DisplayUtil.checkNetwork(
                PayTplView.getActivity(view),
                StringResolver.getString(ResourceKey.network_not_connected),
                PayTplView.getInsdkVersion(view))) {
            return;
        }

        // 自定义金额的校验
        if (!PayTplView.isFixedPay(view) && PayTplView.getDefineMoneyView(view).isInvalid()) {
            ToastUtils.showToast(PayTplView.getNoticeContext(view),
                    PayTplView.getInsdkVersion(view),
                    StringResolver.getString(ResourceKey.wrong_custom_amount), 0, 80);
            return;
        }

        // 获取充值金额
        long money = PayTplView.getPayAmountOf(view);
        String serviceReportMethodName = "Pay Money " + money;
        Logger.debug();
        // Zero or negative amounts are rejected before anything is written to the intent.
        if (money <= 0) {
            ToastUtils.showToast(PayTplView.getAppContext(view), PayTplView.getInsdkVersion(view),
                    StringResolver.getString(ResourceKey.wrong_custom_amount), 0, 80);
            return;
        }
        // The amount is stored as a string, e.g. 600 becomes "600".
        PayTplView.getPayIntent(view).putExtra("pay_amount", String.valueOf(money));

        // 获取参数
        String bankCode = view.payTpl.bankCode;
        PayTplView.getPayIntent(view).putExtra("bank_code", bankCode);

        serviceReportMethodName = "bank code = " + bankCode;
        Logger.debug();

        boolean requestOk = false;

        // 支付宝支付
        if ("zfb".equalsIgnoreCase(bankCode)) {
            PayTplView.startAlipayPay(view);
        } else if ("360bi".equalsIgnoreCase(bankCode)) { // 360币支付
            PayTplView.startQiBiPay(view);
        } else if ("mobile_paypalm".equalsIgnoreCase(bankCode)) {
            PayTplView.startPaypalPay(view);
        } else {
            // 话费卡或者捷卡充值
            String paymentCode = view.payTpl.payType;
            // Only the "card" and "jcard" pay types submit here. If checkInput() fails, nothing is
            // submitted, but the final report still runs.
            if ("card".equalsIgnoreCase(paymentCode)
                    || "jcard".equalsIgnoreCase(paymentCode)) {

                if (PayTplView.getInputCardView(view).checkInput()) {
                    String cardNumber = PayTplView.getInputCardView(view).getCardNumber();
                    String cardSecurity = PayTplView.getInputCardView(view).getCardPassword();

                    // 卡号和密码都为空时不提交
                    requestOk = (cardNumber == null || cardNumber.length() == 0)
                            && (cardSecurity == null || cardSecurity.length() == 0);
                    if (!requestOk) {
                        PayTplView.submitOrder(view, cardNumber, cardSecurity);
                    } else {
                        return;
                    }
                }
            }
        }

        PayTplView.getPayReporter(view).reportPayClick(view.payTpl, false);
    }
}
