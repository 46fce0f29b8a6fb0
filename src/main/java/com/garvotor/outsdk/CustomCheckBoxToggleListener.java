/*
 * Click handler that flips a CustomCheckBox: it reads the box's current checked state and calls
 * setChecked with the opposite value and false.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.view.CustomCheckBox;

public final class CustomCheckBoxToggleListener implements View.OnClickListener {
    final CustomCheckBox checkBox;

    public CustomCheckBoxToggleListener(CustomCheckBox box) {
        checkBox = box;
    }

    @Override
    public final void onClick(View v) {
        checkBox.setChecked(!CustomCheckBox.isBoxChecked(checkBox), false);
    }
}
