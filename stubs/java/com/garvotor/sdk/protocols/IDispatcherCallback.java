/*
 * Stand-in for the host SDK's protocol interface (the host hands it in): the answer of a
 * background job started with OutDispatcherInterface.execute.
 */
package com.garvotor.sdk.protocols;

public interface IDispatcherCallback {
	void onFinished(String data);
}
