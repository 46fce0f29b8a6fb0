package com.garvotor.outsdk;

import com.garvotor.outsdk.bbs.FeedBackView;

/**
 * Shows the feedback page's loading overlay while a page loads.
 */
public final class FeedBackWebClient implements LoadingListener {
	final FeedBackView view;

	public FeedBackWebClient(FeedBackView feedBackView) {
		this.view = feedBackView;
	}

	@Override
	public final void onPageStarted() {
		FeedBackView.getProgressView(view).startAnimation();
	}

	@Override
	public final void onPageFinished() {
		FeedBackView.getProgressView(view).stopAnimation();
	}
}
