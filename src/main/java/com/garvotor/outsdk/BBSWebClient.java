package com.garvotor.outsdk;

import com.garvotor.outsdk.bbs.BBSView;

/**
 * Shows the forum page's loading overlay while a page loads.
 */
public final class BBSWebClient implements LoadingListener {
	final BBSView view;

	public BBSWebClient(BBSView bbsView) {
		this.view = bbsView;
	}

	@Override
	public final void onPageStarted() {
		BBSView.getProgressView(view).startAnimation();
	}

	@Override
	public final void onPageFinished() {
		BBSView.getProgressView(view).stopAnimation();
	}
}
