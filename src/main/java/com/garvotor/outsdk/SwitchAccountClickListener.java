package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.AutoLoginProgress;

/**
 * The switch-account button of the welcome overlay goes back to the input page (state 2), which
 * cancels the pending automatic login.
 */
public final class SwitchAccountClickListener implements View.OnClickListener {
	final AutoLoginProgress progress;

	public SwitchAccountClickListener(AutoLoginProgress autoLoginProgress) {
		this.progress = autoLoginProgress;
	}

	@Override
	public final void onClick(View v) {
		AutoLoginProgress.getListener(progress).setState(2);
	}
}
