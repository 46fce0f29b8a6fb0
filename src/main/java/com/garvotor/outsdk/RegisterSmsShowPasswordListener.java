/*
 * Click handler for the show-password checkbox on the RegisterSMS screen: it switches the password
 * field between visible and hidden input types to match the checkbox, keeps the cursor at the end
 * of the text, and records stat code "113-" (the name screen uses "114-").
 */
package com.garvotor.outsdk;

import android.text.Selection;
import android.text.Spannable;
import android.view.View;
import android.widget.EditText;

import com.garvotor.outsdk.register.rapid.RegisterSMS;
import com.garvotor.outsdk.register.view.CustomCheckBox;

public final class RegisterSmsShowPasswordListener implements View.OnClickListener {
    final RegisterSMS registerSms;

    public RegisterSmsShowPasswordListener(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onClick(View view) {
        // The cast is unchecked, so any view other than a CustomCheckBox throws
        // ClassCastException, and a null view fails at isChecked below.
        CustomCheckBox customcheckbox = (CustomCheckBox) view;
        RegisterSMS.getLogTag();
        new StringBuilder("Show Password -> ").append(customcheckbox != null ? (Object) Boolean.valueOf(customcheckbox.isChecked()) : "null")
                .toString();
        Logger.debug();
        EditText edittext = RegisterSMS.getPasswordInput(registerSms);
        // 144: visible password, 128: hidden password, combined with the text class
        int i;
        if (customcheckbox.isChecked()) {
            i = 144;
        } else {
            i = 128;
        }
        // Checked gives 144 | 1 = 145, unchecked 128 | 1 = 129.
        edittext.setInputType(i | 1);
        CharSequence charsequence = RegisterSMS.getPasswordInput(registerSms).getText();
        // Selection needs a Spannable, so the cursor is moved to the end only when the text is
        // one.
        if (charsequence instanceof Spannable) {
            Selection.setSelection((Spannable) charsequence, charsequence.length());
        }
        RegisterSMS.getLogger(registerSms).dispatchCode100Series("113-");
    }
}
