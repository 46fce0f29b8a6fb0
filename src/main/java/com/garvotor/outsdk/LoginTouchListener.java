/*
 * Refreshes the login dialog's drop-down on each move event. It always returns false, so the
 * touched view still handles the touch itself.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

final class LoginTouchListener implements View.OnTouchListener {
	final LoginFlowController flow;
	
	LoginTouchListener(LoginFlowController flow) {
		this.flow = flow;
	}
	
	@Override
	/** 触摸事件回调 */
	public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                flow.loginDialog.refreshDropDownState();
                return false;
        }
        return false;
    }
}
