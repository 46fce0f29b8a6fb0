/*
 * Handles an update request by starting a PermissionCheckTask with this dispatcher, the context
 * and the callback; the intent is not passed on.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import com.garvotor.sdk.protocols.IDispatcherCallback;

/**
 * 更新的分发器
 */
public final class UpdateDispatcher implements IntentDispatcher {
	
	@Override
	public final void dispatch(Context context, Intent intent,
			IDispatcherCallback callback) {
		
		SdkLogger.trace();
        new PermissionCheckTask(this, context, callback).execute(new Void[0]);
	}
	
}
