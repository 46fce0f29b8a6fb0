/*
 * Consumes every long click on its view by returning true, so the web page from
 * LoginFlowController gets no long-press handling.
 */
package com.garvotor.outsdk;

import android.view.View;

final class ConsumeLongClickListener implements View.OnLongClickListener {
	final LoginFlowController flow;
	
	ConsumeLongClickListener(LoginFlowController flow) {
		this.flow = flow;
	}
	
	@Override
    public final boolean onLongClick(View view) {
		return true;
	}
}
