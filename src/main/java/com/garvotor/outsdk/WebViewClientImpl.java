/*
 * Follows page loads in a WebViewer and uses its handler to run a 10-second load timeout.
 * onPageStarted schedules message 1, which WebViewHandler turns into loadTimeout. onPageFinished
 * and onReceivedError remove that message, so the timeout fires only if neither arrives in time.
 * It also clears history a limited number of times, shows load errors as toasts, cancels every SSL
 * error, and keeps navigation inside the same WebView.
 */
package com.garvotor.outsdk;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.Gravity;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.garvotor.outsdk.web.view.WebViewer;

public final class WebViewClientImpl extends WebViewClient {

  final WebViewer webViewer;

  public WebViewClientImpl(WebViewer webViewer) {
    this.webViewer = webViewer;
  }

  @Override
  public final void onPageFinished(WebView view, String url) {
    String message = "onPageFinished() ----------------> " + url;
    Logger.d();
    // Removes every pending message 1, including any left by repeated page starts.
    if (webViewer.mHandler.hasMessages(1)) {
      webViewer.mHandler.removeMessages(1);
    }
    if (null != webViewer.mOnWebViewClient) {
      webViewer.mOnWebViewClient.onPageFinished();
    }
    // Clears history on at most mMaxClearTimes finished loads. After that, back navigation keeps
    // its entries.
    if (webViewer.mClearTimes < webViewer.mMaxClearTimes) {
      webViewer.mClearTimes++;
      webViewer.mWebView.clearHistory();
    }

  }

  @Override
  public final void onPageStarted(WebView view, String url, Bitmap favicon) {
    String message = "onPageStarted() ----------------> " + url;
    Logger.d();
    if (null != webViewer.mOnWebViewClient) {
      webViewer.mOnWebViewClient.onPageStarted();
    }
    // Arms the timeout. Without a later finish or error, loadTimeout runs 10,000 ms from now.
    webViewer.mHandler.sendEmptyMessageDelayed(1, 10000L);
  }

  @Override
  @Deprecated
  public final void onReceivedError(WebView view, int errorCode, String description,
                              String failingUrl) {
    String message = "onReceivedError() ----------------> " + description;
    Logger.d();
    if (webViewer.mHandler.hasMessages(1)) {
      webViewer.mHandler.removeMessages(1);
    }
    // When online, the WebView's own description is shown. Otherwise a fixed not-connected message
    // replaces it.
    if (DisplayUtil.isNetworkAvailable(webViewer.mContext)) {
      ToastUtils.showToast(webViewer.mContext, webViewer.mSdkVersion, description, 0, Gravity.BOTTOM);
    } else {
      ToastUtils.showToast(webViewer.mContext, webViewer.mSdkVersion,
          StringResolver.getString(ResourceKey.network_not_connected), 0, Gravity.BOTTOM);
    }

    if (null != webViewer.mOnWebViewClient) {
      LoadingListener listener = webViewer.mOnWebViewClient;
    }
  }

  @Override
  @SuppressLint("Override")
  @TargetApi(8)
  public final void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
    Logger.d();
    // Cancels every SSL error, so pages with certificate problems never load.
    handler.cancel();
  }

  @Override
  public final boolean shouldOverrideUrlLoading(WebView view, String url) {
    String message = "shouldOverrideUrlLoading() ----------------> " + url;
    Logger.d();
    // Records the URL only for reloadable viewers, so a refresh later reloads the last page
    // navigated to.
    if (webViewer.mReloadAble) {
      webViewer.mReqUrl = url;
    }
    view.loadUrl(url);
    // Returns true because the URL was already loaded in this view.
    return true;
  }
}
