/*
 * Switches the selected pay type when a different type view is clicked.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTypeView;

/**
 * 模板切换点击的处理
 * 
 */
public final class PayTypeClickListener2 implements View.OnClickListener {
    final PayTypeView view;

    private PayTypeClickListener2(final PayTypeView view) {
        this.view = view;
    }

    public PayTypeClickListener2(final PayTypeView view, final byte unused) {
        this(view);
    }

    @Override
    public final void onClick(final View v) {
        // A click on the view that is already selected returns early, so selecting it again does
        // nothing.
        if (v == view.selectedView) {
            return;
        }

        // 切换当前的支付方式
        PayTypeView.selectView(view, v);
    }
}
