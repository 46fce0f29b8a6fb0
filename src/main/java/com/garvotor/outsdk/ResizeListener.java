package com.garvotor.outsdk;

/**
 * Told by ResizeRelativeLayout when its height changes.
 */
public interface ResizeListener {

	public void onResized(int h, int oldh);
}
