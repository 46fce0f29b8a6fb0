/*
 * Receives the outcome of a trial-account operation as a result code and an account.
 */
package com.garvotor.outsdk;

public interface TryAccountCallback {
	
	public abstract void onResult(int resultCode, TryAccount account);
}
