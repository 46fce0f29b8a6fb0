/*
 * Starts an anti-addiction lookup: dispatch runs an AntiAddictionQueryTask off the UI thread,
 * which reads the user ids and token from the intent and reports the reply to the callback.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import com.garvotor.sdk.protocols.IDispatcherCallback;

/**
 * 防沉迷查询的任务分发器
 */
public final class AntiAddictionDispatcher implements IntentDispatcher {
	
    /**
     * The context given at construction; the task reaches it through its outer reference to get
     * the HTTP agent, while the context passed to dispatch is ignored.
     */
    Context context;

    public AntiAddictionDispatcher(Context context) {
        this.context = context;
    }

    @Override
    public final void dispatch(Context context, Intent intent, IDispatcherCallback callback) {
    	
        SdkLogger.trace();
        new AntiAddictionQueryTask(this, intent, callback).execute(new Void[0]);
    }
    
}
