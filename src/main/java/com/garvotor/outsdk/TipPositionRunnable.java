/*
 * Sets the container's padding and then reveals the tip TextView. The left and right padding are
 * each DisplayUtil.dpToPx of 30. The top padding is anchorY minus the tip's height; anchorY 400
 * with a height of 60 gives 340. It must run after the tip has been laid out, since getHeight
 * returns 0 before that.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class TipPositionRunnable implements Runnable {
    final RealNameRegisterView registerView;
    final TextView tipView;
    final FrameLayout tipContainer;
    final int anchorY;

    public TipPositionRunnable(RealNameRegisterView view, FrameLayout layout, int y, TextView textView) {
        registerView = view;
        tipContainer = layout;
        anchorY = y;
        tipView = textView;
    }

    @Override
    public final void run() {
        int paddingLeft = DisplayUtil.dpToPx(RealNameRegisterView.getContext(registerView), 30.0F);
        int paddingTop = anchorY - tipView.getHeight();
        int paddingRight = DisplayUtil.dpToPx(RealNameRegisterView.getContext(registerView), 30.0F);
        tipContainer.setPadding(paddingLeft, paddingTop, paddingRight, 0);
        tipView.setVisibility(View.VISIBLE);
    }
}
