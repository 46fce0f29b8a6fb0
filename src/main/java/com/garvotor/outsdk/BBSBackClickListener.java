package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.bbs.BBSView;

/**
 * Title bar back button of the forum page: goes back in the web history, or finishes the
 * activity when there is none.
 */
public final class BBSBackClickListener implements View.OnClickListener {
	final BBSView view;

	public BBSBackClickListener(BBSView bbsView) {
		this.view = bbsView;
	}

	@Override
	public final void onClick(View v) {
		if (!BBSView.getWebViewer(view).goBack()) {
			BBSView.getActivity(view).finish();
		}
	}
}
