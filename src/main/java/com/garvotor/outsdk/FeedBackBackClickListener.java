package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.FeedBackView;

/**
 * Title bar back button of the feedback page: goes back in the web history, or finishes the
 * activity when there is none.
 */
public final class FeedBackBackClickListener implements View.OnClickListener {
	final FeedBackView view;

	public FeedBackBackClickListener(FeedBackView feedBackView) {
		this.view = feedBackView;
	}

	@Override
	public final void onClick(View v) {
		if (!FeedBackView.getWebViewer(view).goBack()) {
			FeedBackView.getActivity(view).finish();
		}
	}
}
