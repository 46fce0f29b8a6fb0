/*
 * Runs the WebViewer actions requested by messages. Message 0 calls tryLoadWithCookie, and message
 * 1, which WebViewClientImpl posts as a delayed load timeout, calls loadTimeout.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.web.view.WebViewer;

import java.lang.ref.WeakReference;

/**
 * A static class to avoid the target to hold the outer ref
 */
public final class WebViewHandler extends Handler {

  /**
   * Weak, so pending delayed messages do not keep a discarded WebViewer alive.
   */
  private WeakReference viewerRef;

  public WebViewHandler(WebViewer webViewer) {
    viewerRef = new WeakReference(webViewer);
  }

  public final void handleMessage(Message msg) {
    WebViewer viewer = (WebViewer) viewerRef.get();
    // Messages that arrive after the viewer has been collected are dropped.
    if (null != viewer) {
      switch (msg.what) {

        case 0:
          viewer.tryLoadWithCookie();
          break;

        case 1:
          viewer.loadTimeout();
          break;

        default:
          break;
      }
    }

  }
}
