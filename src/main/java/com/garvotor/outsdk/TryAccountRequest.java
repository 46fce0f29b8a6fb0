/*
 * Bundles the activity and intent for a trial-account operation with an AccountService that the
 * constructor leaves null until assigned; hasService reports whether it is set.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

public final class TryAccountRequest {
	public AccountService service;
	public Activity activity;
	public Intent intent;
	
	public TryAccountRequest(Activity pActivity, Intent pIntent) {
		activity = pActivity;
		intent = pIntent;
	}
	
	public final boolean hasService() {
		return service != null;
	}
	
}
