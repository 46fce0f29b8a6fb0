/*
 * On click, replaces the progress area with the web page. From state 4 it first switches to the
 * login page; in any other state it acts only when the login dialog is not busy.
 */
package com.garvotor.outsdk;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {
	final LoginFlowController flow;
	
	RetryClickListener(LoginFlowController flow) {
		this.flow = flow;
	}
	
	@Override
    public final void onClick(View alphaSortView) {
		if (flow.state == 4) {
			flow.switchState(2, -1);
			flow.showWebPage();
		} else if (!flow.loginDialog.isLoginBusy()) {
			flow.showWebPage();
		}
	}
}
