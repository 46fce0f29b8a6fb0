/*
 * Answers an SDK self-check by starting a SelfCheckTask that builds a fixed JSON reply for the
 * callback; the context and intent are not used.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import com.garvotor.sdk.protocols.IDispatcherCallback;

/**
 * SDK自检回调的类
 */
public final class SelfCheckDispatcher implements IntentDispatcher {
	
	@Override
	public final void dispatch(Context context, Intent intent,
			IDispatcherCallback callback) {
		
		SdkLogger.trace();
        new SelfCheckTask(this, callback).execute(new Void[0]);
    }
	
}
