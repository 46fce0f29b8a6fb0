/*
 * Forwards clicks on a NotOpenView's refresh button to its RefreshListener when one is set.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.web.view.NotOpenView;

/**
 * 刷新按钮监听器
 */
public final class RefreshClickListener implements View.OnClickListener {

  final NotOpenView notOpenView;

  private RefreshClickListener(NotOpenView notOpenView) {
    this.notOpenView = notOpenView;
  }

  public RefreshClickListener(NotOpenView notOpenView, byte unused) {
    this(notOpenView);
  }

  @Override
  public final void onClick(View v) {

    // With no listener the click does nothing.
    if (notOpenView.getRefreshListener(notOpenView) != null) {
      notOpenView.getRefreshListener(notOpenView).onRefresh();
    }
  }
}
