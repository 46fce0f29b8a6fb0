/*
 * Hosts a full-screen BBSView in the activity held by CashierActivityFunction and forwards the
 * activity lifecycle callbacks to it. onCreateControl must run first, because it builds bbsView
 * and fetches the PaymentRouter that onPauseControl later resets.
 */
package com.garvotor.outsdk;

import android.os.Bundle;
import android.view.ViewGroup;

import com.garvotor.outsdk.bbs.BBSView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

final class BBSActivityControl extends BaseActivityControl {
	final CashierActivityFunction function;
	private BBSView bbsView;
	
	public BBSActivityControl(CashierActivityFunction cashierActivityFunction, ActivityControlInterface activityControl) {
		super(activityControl);
		this.function = cashierActivityFunction;
	}
	
	@Override
	public final void onBackPressedControl() {
		// Back first returns to the view's previous page. Only when goBack reports nothing to go
		// back to does the base handler run.
		if (!bbsView.goBack()) {
			super.onBackPressedControl();
		}
	}
	
	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		bbsView = new BBSView(function.activity, function.intent);
		bbsView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.FILL_PARENT));
        function.activity.setContentView(bbsView);
        
        // The router is stored on the shared function object, so onPauseControl calls onReset on
        // this same instance.
        function.paymentRouter = PaymentRouter.getInstance();
        function.paymentRouter.markHandled();
	}
	
	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		bbsView.destroy();
	}
	
	@Override
	public final void onPauseControl() {
		super.onPauseControl();
		bbsView.pause();
		function.paymentRouter.onReset();
	}
	
	@Override
	public final void onResumeControl() {
		super.onResumeControl();
		bbsView.resume();
	}
}
