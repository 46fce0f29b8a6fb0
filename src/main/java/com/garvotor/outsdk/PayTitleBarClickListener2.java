/*
 * Handles a click on the title bar: whatever view was clicked, the main layout returns its result
 * and then the activity finishes.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.PayTitleBarView;

/**
 * 标题栏点击处理
 * 
 */
public final class PayTitleBarClickListener2 implements View.OnClickListener {
    final PayTitleBarView view;

    public PayTitleBarClickListener2(final PayTitleBarView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        // 标题栏返回按钮点击处理：通知后关闭页面
        PayTitleBarView.getMainLayout(view).returnResult();
        PayTitleBarView.getActivity(view).finish();
    }
}
