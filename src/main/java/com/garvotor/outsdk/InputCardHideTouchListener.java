package com.garvotor.outsdk;

import android.view.MotionEvent;
import android.view.View;

import com.garvotor.outsdk.pay.view.InputCardView;

public final class InputCardHideTouchListener implements View.OnTouchListener {

    final InputCardView inputCardView;

    public InputCardHideTouchListener(InputCardView inputCardView) {
        this.inputCardView = inputCardView;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // On finger lift the notice scroll, if present, scrolls the template to its bottom before the
        // error bubble is cleared.
        // Returning false keeps normal touch handling.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (InputCardView.getNoticeScroll(inputCardView) != null) {
                InputCardView.getNoticeScroll(inputCardView).onRetry();
            }
            InputCardView.getPayTplView(inputCardView).hideBubble();
        }
        return false;
    }

}
