/*
 * Stand-in for the host SDK's protocol interface (the host hands it in): how a flow answers the
 * game from the host's container Activity.
 */
package com.garvotor.sdk.protocols;

public interface ActivityInitInterface {
	void execCallback(String result);
}
