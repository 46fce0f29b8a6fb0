/*
 * A click on the refresh button starts a balance query through the view with silent set to false,
 * whatever view was clicked.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.pay.view.QiBiBalanceView;

/**
 * 手动刷新按钮单击的回调处理
 * 
 */
public final class QiBiBalanceRefreshClickListener implements View.OnClickListener {
    final QiBiBalanceView view;

    public QiBiBalanceRefreshClickListener(final QiBiBalanceView view) {
        this.view = view;
    }

    @Override
    public final void onClick(final View v) {
        // 发起余额查询
        view.query(false);
    }
}
