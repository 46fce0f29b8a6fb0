/*
 * Click handler for the show-password checkbox on the RegisterName screen: it switches the
 * password field between visible and hidden input types to match the checkbox, moves the cursor to
 * the end of the text, then records stat code "114-".
 */
package com.garvotor.outsdk;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;

import com.garvotor.outsdk.register.rapid.RegisterName;
import com.garvotor.outsdk.register.view.CustomCheckBox;

public final class RegisterNameShowPasswordListener implements View.OnClickListener {
    final RegisterName registerName;

    public RegisterNameShowPasswordListener(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void onClick(View view) {
        // The cast is unchecked, so attaching this listener to any view other than a
        // CustomCheckBox throws ClassCastException.
        CustomCheckBox customcheckbox = (CustomCheckBox) view;
        new StringBuilder("Show Password -> ").append(customcheckbox.isChecked()).toString();
        Logger.debug();
        EditText edittext = RegisterName.getPwdInput(registerName);
        // 144: visible password, 128: hidden password, combined with the text class
        int i;
        if (customcheckbox.isChecked()) {
            i = 144;
        } else {
            i = 128;
        }
        // Checked gives 144 | 1 = 145, unchecked gives 128 | 1 = 129.
        edittext.setInputType(i | 1);
        CharSequence charsequence = RegisterName.getPwdInput(registerName).getText();
        // Puts the cursor after the last character; Selection works only on a Spannable, hence the
        // check.
        if (charsequence instanceof Spannable) {
            Selection.setSelection((Spannable) charsequence, charsequence.length());
        }
        RegisterName.getStatLogger(registerName).dispatchCode100Series("114-");
    }
}
