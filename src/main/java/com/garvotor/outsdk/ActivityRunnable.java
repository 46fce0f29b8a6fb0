/*
 * Declares the one step that starts a flow from an activity control, a request code and a launch
 * intent.
 */
package com.garvotor.outsdk;

import android.content.Intent;

import com.garvotor.sdk.protocols.ActivityControlInterface;

public interface ActivityRunnable {
    public void run(ActivityControlInterface activityControlInterface, int requestCode, Intent intent);

}
