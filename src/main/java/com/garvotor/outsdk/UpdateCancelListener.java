package com.garvotor.outsdk;

/**
 * Told when the user cancels the ask-install dialog in update mode.
 */
public interface UpdateCancelListener {

	public abstract void onUpdateCancel();
}
