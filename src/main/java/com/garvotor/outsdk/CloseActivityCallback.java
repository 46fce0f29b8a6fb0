/*
 * A dialog action that finishes the registration screen's activity when triggered, closing the
 * screen.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class CloseActivityCallback implements DialogActionCallback {
	final RegisterName registerName;

	public CloseActivityCallback(RegisterName registerName) {
		this.registerName = registerName;
	}

	@Override
	public final void onAction() {
        RegisterName.getActivity(this.registerName).finish();
	}
}
