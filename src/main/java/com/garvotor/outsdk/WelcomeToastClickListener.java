/*
 * Click handler for the banner's text area. It only logs, so tapping neither dismisses the banner
 * nor triggers any action.
 */
package com.garvotor.outsdk;

import android.view.View;

final class WelcomeToastClickListener implements View.OnClickListener {
	final WelcomeToast toast;

	WelcomeToastClickListener(WelcomeToast toast) {
		this.toast = toast;
	}

	@Override
    public final void onClick(View v) {
		Logger.log();
	}
}
