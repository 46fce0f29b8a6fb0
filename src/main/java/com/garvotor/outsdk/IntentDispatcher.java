/*
 * Declares one dispatch operation that takes a context, an intent and a callback to report
 * through.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import com.garvotor.sdk.protocols.IDispatcherCallback;

public interface IntentDispatcher {

    void dispatch(Context context, Intent intent, IDispatcherCallback callback);

}
