/*
 * Handles clicks on the submitted-order screen. Back reports through the report manager, sets the
 * result on the activity and finishes it; continue reports and hides the submitted-order view so
 * another recharge can begin. Clicks from other views are ignored.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.SubmitedOrderView;

/**
 * 订单提交成功后的点击处理
 * 
 */
public final class SubmitedOrderClickListener2 implements View.OnClickListener {
    final SubmitedOrderView view;

    private SubmitedOrderClickListener2(SubmitedOrderView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored and only selects this public constructor.
     */
    public SubmitedOrderClickListener2(SubmitedOrderView view, byte unused) {
        this(view);
    }

    @Override
    public final void onClick(final View v) {
        if (v == SubmitedOrderView.backButtonOf(view)) { // 订单成功页点击返回
            SubmitedOrderView.reportManagerOf(view).dispatchMobileCard(
                    SubmitedOrderView.payTplViewOf(this.view).payTpl);
            SubmitedOrderView.payTplViewOf(view).setResult(SubmitedOrderView.activityOf(view));
            SubmitedOrderView.activityOf(view).finish();
            return;
        }

        if (v == SubmitedOrderView.continueButtonOf(view)) {
            // 卡密提交页继续充值
            SubmitedOrderView.reportManagerOf(view).dispatchMobileCardAlt(
                    SubmitedOrderView.payTplViewOf(this.view).payTpl);
            SubmitedOrderView.payTplViewOf(view).hideSubmitedOrder();
        }
    }
}
