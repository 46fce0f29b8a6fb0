/*
 * Reacts to resize notifications by hiding the progress area while the layout has shrunk and the
 * keyboard is active over the login dialog, and showing it otherwise.
 */
package com.garvotor.outsdk;

import android.view.View;

final class LoginResizeListener implements ResizeListener {
	final LoginFlowController flow;

	LoginResizeListener(LoginFlowController f) {
		this.flow = f;
	}

	@Override
    public final void onResized(int w, int h) {
	    String message = "OnResized,h = " + w + ",oldh = " + h;
		Logger.log();
		// A first value smaller than the second counts as shrinking, for example 400 against 800.
		// Only then is the keyboard checked.
		boolean isHidden = (w < h);

		boolean changeVisible = isHidden
				&& DisplayUtil.isKeyboardActive(this.flow.activity, this.flow.loginDialog);

		if (changeVisible) {
			// Both branches check progressLayout for null, so a resize before it exists changes
			// nothing.
			if (this.flow.progressLayout != null) {
				this.flow.progressLayout.setVisibility(View.INVISIBLE);
			}
		} else {
			if (this.flow.progressLayout != null) {
				this.flow.progressLayout.setVisibility(View.VISIBLE);
			}
		}
	}
}
