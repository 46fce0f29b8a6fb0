/*
 * Hides the pay template bubble on every touch event, not only on ACTION_UP, and returns false so
 * the touched view still receives the event.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.verticalview.InputCardView;

public final class InputCardFocusTouchListener implements View.OnTouchListener {
	final InputCardView inputCardView;
	
	/**
	 * The constructor of InputCardFocusTouchListener.
	 */
	public InputCardFocusTouchListener(final InputCardView inputCardView) {
		this.inputCardView = inputCardView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		InputCardView.getPayTplView(inputCardView).hideBubble();
		Logger.log();
		return false;
	}

}
