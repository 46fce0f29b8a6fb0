/*
 * Reloads a WebViewer's last requested URL, with cookies, when a refresh is asked for, and hides
 * its failure view.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.web.view.WebViewer;

/**
 * 执行 WebViewer 内容刷新操作
 */
public final class WebViewReloader implements RefreshListener {

  final WebViewer webViewer;
  public WebViewReloader(WebViewer webViewer) {
    this.webViewer = webViewer;
  }

  @Override
  public final void onRefresh() {
    String message = "Refresh urls = " + webViewer.mReqUrl;
    Logger.d();
    // Uses mReqUrl, which shouldOverrideUrlLoading updates for reloadable viewers. The failure
    // view is hidden once the load has been requested.
    webViewer.loadUrlWithCookie(webViewer.mReqUrl);
    webViewer.mFailedOpenView.setVisibility(View.GONE);
  }
}
