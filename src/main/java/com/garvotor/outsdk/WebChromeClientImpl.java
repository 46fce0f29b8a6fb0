/*
 * Connects WebView JavaScript dialogs and load progress to a WebViewer. When the viewer has a
 * WebChromeListener, it decides each alert, confirm and prompt, and its return value is passed
 * back to the WebView. Without a listener the default WebChromeClient behavior applies. The
 * WebView is made visible once loading reaches half.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.garvotor.outsdk.web.view.WebViewer;

public final class WebChromeClientImpl extends WebChromeClient {

  final WebViewer webViewer;

  public WebChromeClientImpl(WebViewer webViewer) {
    this.webViewer = webViewer;
  }

  @Override
  public final boolean onJsAlert(android.webkit.WebView view, java.lang.String url,
                           java.lang.String message, android.webkit.JsResult result) {
    if (null != webViewer.mOnWebChromeClient) {
      boolean handled = this.webViewer.mOnWebChromeClient.onAlert();
      // A handled alert is confirmed, so the page's script continues as if the user pressed OK.
      if (handled) {
        result.confirm();
      }
      // With a listener present, super is skipped even when the listener returns false.
      return handled;
    }
    return super.onJsAlert(view, url, message, result);
  }

  @Override
  public final boolean onJsConfirm(WebView view, String url, String message,
                             android.webkit.JsResult result) {
    if (null != webViewer.mOnWebChromeClient) {
      boolean handled = this.webViewer.mOnWebChromeClient.onConfirm();
      if (handled) {
        // A handled confirm is cancelled, so the script's confirm() receives false.
        result.cancel();
      }
      return handled;
    }
    return super.onJsConfirm(view, url, message, result);
  }

  @Override
  public final boolean onJsPrompt(WebView view, String url, String message,
                            String defaultValue, android.webkit.JsPromptResult result) {
    if (null != webViewer.mOnWebChromeClient) {
      boolean handled = this.webViewer.mOnWebChromeClient.onPrompt();
      if (handled) {
        // A handled prompt is cancelled, so the script receives no input value.
        result.cancel();
      }
      return handled;
    }
    return super.onJsPrompt(view, url, message, defaultValue, result);
  }

  @Override
  public final void onProgressChanged(WebView view, int newProgress) {
    // Shows the WebView from 50% progress onward. Nothing here hides it again.
    if (newProgress >= 50) {
      webViewer.mWebView.setVisibility(View.VISIBLE);
    }

    if (null != webViewer.mOnWebChromeClient) {
      WebChromeListener listener = webViewer.mOnWebChromeClient;
    }
  }
}
