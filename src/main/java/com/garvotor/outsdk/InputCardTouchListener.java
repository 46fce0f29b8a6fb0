/*
 * Hides the pay template's bubble when a finger lifts over the InputCardView's touched view. It
 * returns false so that view still handles the event normally.
 */
package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.view.InputCardView;

public final class InputCardTouchListener implements View.OnTouchListener {

    final InputCardView inputCardView;

    public InputCardTouchListener(InputCardView inputCardView) {
        this.inputCardView = inputCardView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            InputCardView.getPayTplView(inputCardView).hideBubble();
        }
        return false;
    }

}
