/*
 * When a touch ends (ACTION_UP), hides the amount view's hint bubble; returning false leaves the
 * event unconsumed, so the touched view still handles it.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.verticalview.DefineMoneyView;

public final class DefineMoneyTouchListener implements View.OnTouchListener {
	final DefineMoneyView defineMoneyView;
	
	/**
	 * Constructor of DefineMoneyTouchListener
	 */
	public DefineMoneyTouchListener(final DefineMoneyView defineMoneyView) {
		this.defineMoneyView = defineMoneyView;
	}

	@Override
	public final boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			DefineMoneyView.getPayTplView(defineMoneyView).hideBubble();
			Logger.log();
		}
		return false;
	}

}
