/*
 * Runs the pay button flow: a first report, network and amount checks, then pay_amount and
 * bank_code are written into the pay intent and payByAlipay, payBy360Bi, payByPaypalm or payByCard
 * is chosen from the bank code. A closing report runs unless an earlier step returned.
 */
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

    public PayTplPayClickListener(final PayTplView view, final byte unused) {
        this(view);
    }

    @Override
    public final void onClick(final View v) {
        // Any result other than paid is set to 1 (failed) before the pay attempt starts.
        if (PayTplView.getResultCode(view) != 0) {
            PayTplView.setResultCodeOne(view);
        }

        // This report is sent with flag true before any check, so it goes out even when a later
        // check stops the payment.
        PayTplView.getPayReporter(view).dispatchBankCardWithFlag(view.payTpl, true);
        // When the network check fails, the method returns with neither a payment nor the closing
        // report.
        if (!DisplayUtil.checkNetworkAndToastBottom(
                PayTplView.getActivity(view),
                StringResolver.getString(ResourceKey.network_not_connected),
                PayTplView.getInsdkVersion(view))) {
            return;
        }

        // 自定义金额的校验
        if (!PayTplView.isUseFixedPay(view) && PayTplView.getDefineMoneyView(view).isCustomSelected()) {
            // Outside fixed-pay mode, a selected custom item is rejected here with the
            // wrong-amount toast before any amount is read; gravity 80 equals Gravity.BOTTOM.
            ToastUtils.showToast(PayTplView.getViewContext(view),
                    PayTplView.getInsdkVersion(view),
                    StringResolver.getString(ResourceKey.wrong_custom_amount), 0, 80);
            return;
        }

        // 获取充值金额
        long money = PayTplView.payAmountOf(view);
        String serviceReportMethodName = "Pay Money " + money;
        Logger.debug();
        // Zero or negative amounts stop here; a valid amount is stored as its decimal string, so
        // 600 becomes "600".
        if (money <= 0) {
            ToastUtils.showToast(PayTplView.getViewContext(view), PayTplView.getInsdkVersion(view),
                    StringResolver.getString(ResourceKey.wrong_custom_amount), 0, 80);
            return;
        }
        PayTplView.getPayIntent(view).putExtra("pay_amount", String.valueOf(money));

        // 获取参数
        String bankCode = view.payTpl.bankCode;
        PayTplView.getPayIntent(view).putExtra("bank_code", bankCode);

        serviceReportMethodName = "bank code = " + bankCode;
        Logger.debug();

        boolean requestOk = false;

        // 支付宝支付
        if ("zfb".equalsIgnoreCase(bankCode)) {
            PayTplView.payByAlipay(view);
        } else if ("360bi".equalsIgnoreCase(bankCode)) { // 360币支付
            PayTplView.payBy360Bi(view);
        } else if ("mobile_paypalm".equalsIgnoreCase(bankCode)) {
            PayTplView.payByPaypalm(view);
        } else {
            // 话费卡或者捷卡充值
            String paymentCode = view.payTpl.tpl;
            // Bank codes not matched above reach payment only when the template's tpl is card or
            // jcard; any other tpl starts nothing but still sends the closing report.
            if ("card".equalsIgnoreCase(paymentCode)
                    || "jcard".equalsIgnoreCase(paymentCode)) {

                // When checkInputs returns false, nothing is paid and the flow falls through to
                // the closing report.
                if (PayTplView.getInputCardView(view).checkInputs()) {
                    String cardNumber = PayTplView.getInputCardView(view).getEncryptedCardNum();
                    String cardSecurity = PayTplView.getInputCardView(view).getEncryptedPassword();

                    // 卡号和密码都为空时不提交
                    requestOk = (cardNumber == null || cardNumber.length() == 0)
                            && (cardSecurity == null || cardSecurity.length() == 0);
                    // payByCard runs when at least one encrypted value is non-empty; the
                    // both-empty case returns before the closing report.
                    if (!requestOk) {
                        PayTplView.payByCard(view, cardNumber, cardSecurity);
                    } else {
                        return;
                    }
                }
            }
        }

        PayTplView.getPayReporter(view).dispatchBankCardWithFlag(view.payTpl, false);
    }
}
