/*
 * Stand-in for the host SDK's protocol interface: the entry points the host calls on the plug-in.
 */
package com.garvotor.sdk.protocols;

import android.content.Context;
import android.content.Intent;

public interface OutDispatcherInterface {
	void execute(Context context, int flags, int actionID, Intent intent, IDispatcherCallback callback);

	void startOutSDK(ActivityControlInterface activity, int requestCode, int functionCode, Intent data);
}
