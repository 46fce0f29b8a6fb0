/*
 * Any touch event hides the card view's pay template bubble and returns false, leaving the event
 * unconsumed; the code matches InputCardFocusTouchListener.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.verticalview.InputCardView;

public final class InputCardPanelTouchListener implements View.OnTouchListener {
	final InputCardView inputCardView;

	/**
	 * The constructor of InputCardPanelTouchListener.
	 */
	public InputCardPanelTouchListener(final InputCardView inputCardView) {
		this.inputCardView = inputCardView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		InputCardView.getPayTplView(inputCardView).hideBubble();
		Logger.log();
		return false;
	}

}
