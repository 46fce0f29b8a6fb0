/*
 * Stand-in for the device's WebView engine (a Robolectric shadow, named in robolectric.properties).
 * Robolectric's WebView loads nothing; as an engine does for a page that starts and never arrives,
 * this one tells the page's WebViewClient onPageStarted when a URL is loaded, and onPageFinished
 * when that load is stopped. Progress stays 0.
 */
package com.garvotor.example;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

@Implements(WebView.class)
public class WebEngine extends ShadowWebView {
	@RealObject
	private WebView web;

	/** The URL loading now, until it is stopped. */
	private String loading;

	@Implementation
	@Override
	protected void loadUrl(String url, Map<String, String> headers) {
		super.loadUrl(url, headers);
		loading = url;
		tell(url, true);
	}

	@Implementation
	protected void stopLoading() {
		if (loading != null) {
			tell(loading, false);
			loading = null;
		}
	}

	/** The engine calls its client on the main thread, after the call that caused it. */
	private void tell(final String url, final boolean started) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				WebViewClient client = getWebViewClient();
				if (client != null && started) {
					client.onPageStarted(web, url, null);
				} else if (client != null) {
					client.onPageFinished(web, url);
				}
			}
		});
	}
}
