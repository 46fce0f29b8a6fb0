/*
 * Declares one callback that is handed an Activity to act on.
 */
package com.garvotor.outsdk;

import android.app.Activity;

public interface ActivityResultHandler {

	void handleActivity(Activity activity);
}
