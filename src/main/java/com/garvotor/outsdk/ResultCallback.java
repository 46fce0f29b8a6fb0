/*
 * Declares a callback that reports a success flag together with a result string.
 */
package com.garvotor.outsdk;

public interface ResultCallback {
	
	public abstract void onResult(boolean successed, String result);
}
