/*
 * Hides the pay template's bubble when a touch goes down or moves on the watched view.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 触摸支付模板时的回调处理
 * 
 */
public final class PayTplTouchListener2 implements View.OnTouchListener {
    final PayTplView view;

    public PayTplTouchListener2(final PayTplView view) {
        this.view = view;
    }

    @Override
    public final boolean onTouch(final View v, final MotionEvent event) {
        // 按下或滑动时隐藏Bubble
        if (event.getAction() == MotionEvent.ACTION_DOWN
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            view.hideBubble();
        }

        // Returning false leaves the event unconsumed, so the touched view still handles it
        // normally.
        return false;
    }
}
