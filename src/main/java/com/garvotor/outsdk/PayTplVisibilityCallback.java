/*
 * Moves a text view between two places when an index is selected. Index 0 hides the frame layout
 * and hands the text view to the card input view as its password view. Any other index shows the
 * layout and places the text view inside it, aligned right.
 */
package com.garvotor.outsdk;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 支付模板可见性回调处理
 * 
 */
public final class PayTplVisibilityCallback implements OnIndexSelectedListener {
    final PayTplView payTplView;

    final FrameLayout layout;

    final TextView textView;

    public PayTplVisibilityCallback(final PayTplView payTplView,
            final FrameLayout layout, final TextView textView) {
        this.payTplView = payTplView;
        this.layout = layout;
        this.textView = textView;
    }

    @Override
    public final void onIndexSelected(final int index) {
        if (index == 0) {
            layout.setVisibility(View.GONE);
            PayTplView.getInputCardView(payTplView).addPasswordView(textView);
        } else {
            layout.setVisibility(View.VISIBLE);

            // A view can have only one parent, so it is removed from its current one first;
            // addView would otherwise throw IllegalStateException.
            ViewParent parent = textView.getParent();
            if (parent != null && parent instanceof ViewGroup) { // 先从原父布局中移除
                ViewGroup viewGroup = (ViewGroup) parent;
                viewGroup.removeView(textView);
            }

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.RIGHT;
            // The left margin is 10 dp converted to pixels for the activity's display.
            layoutParams.leftMargin = DisplayUtil.dpToPx(PayTplView.getActivity(payTplView),
                    10.0F);

            layout.addView(textView, layoutParams);
        }
    }
}
