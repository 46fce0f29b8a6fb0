/*
 * Wraps a caller's click listener for a CustomCheckBox so that the box's own toggle listener
 * always runs first and the caller's listener, if one was given, runs after it with the same view.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.view.CustomCheckBox;

public final class CustomCheckBoxClickListener implements View.OnClickListener {
    final View.OnClickListener userListener;
    final CustomCheckBox checkBox;

    public CustomCheckBoxClickListener(CustomCheckBox box, View.OnClickListener listener) {
        checkBox = box;
        userListener = listener;
    }

    @Override
    public final void onClick(View v) {
        CustomCheckBox.getToggleListener(checkBox).onClick(v);
        if (userListener != null) {
            userListener.onClick(v);
        }
    }
}
