/*
 * Hides the pay template's bubble when a finger lifts from the view this listener is attached to.
 * It returns false so the touch still reaches that view's normal handling.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.view.DefineMoneyView;

public final class DefineMoneyTouchListener2 implements View.OnTouchListener {

    final DefineMoneyView defineMoneyView;

    public DefineMoneyTouchListener2(DefineMoneyView defineMoneyView) {
        this.defineMoneyView = defineMoneyView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            DefineMoneyView.getPayTplView(defineMoneyView).hideBubble();
        }
        return false;
    }

}
