/*
 * A dialog action that hides the soft keyboard, using the registration screen's host context.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class HideKeyboardCallback implements DialogActionCallback {
	final RegisterName registerName;

	public HideKeyboardCallback(RegisterName registerName) {
		this.registerName = registerName;
	}

	@Override
	public final void onAction() {
        DisplayUtil.hideKeyboardInActivity(RegisterName.getHostContext(this.registerName));
	}
}
