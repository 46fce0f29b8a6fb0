/*
 * State contract that login views use to read and switch the visible login page.
 * LoginFlowController implements it.
 */
package com.garvotor.outsdk;

public interface LoginStateController
{
	int getState();

	void setState(int state);
	void switchState(int toState, int fromState);
}
