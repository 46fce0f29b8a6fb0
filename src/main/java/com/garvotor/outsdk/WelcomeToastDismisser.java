/*
 * Runs after the delay set by showWelcome and removes the banner only if its view is still shown.
 */
package com.garvotor.outsdk;

final class WelcomeToastDismisser implements Runnable {
	final WelcomeToast toast;

	WelcomeToastDismisser(WelcomeToast toast) {
		this.toast = toast;
	}

	@Override
    public final void run() {
		
		if (toast.view.isShown()) {
			toast.removeView();
		}
	}
}
