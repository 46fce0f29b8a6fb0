/*
 * Hides the pay template view's bubble as soon as a touch starts or moves, and returns false so
 * the touched view still processes the event.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.verticalview.PayTplView;

public final class PayTplTouchListener implements View.OnTouchListener {
    final PayTplView payTplView;
    
    /**
     * PayTplTouchListener constructor.
     */
    public PayTplTouchListener(final PayTplView payTplView) {
        this.payTplView = payTplView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            payTplView.hideBubble();
        }
        return false;
    }

}
