/*
 * Editor-action listener on the RegisterSMS password field that submits the form when the
 * keyboard's done or enter action fires and the field holds text.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.widget.TextView;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsEditorActionListener implements TextView.OnEditorActionListener {
    final RegisterSMS registerSms;

    public RegisterSmsEditorActionListener(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final boolean onEditorAction(TextView textview, int i, KeyEvent keyevent) {
        // 6: IME_ACTION_DONE, 0: IME_ACTION_UNSPECIFIED (hardware enter)
        if (i == 6 || i == 0) {
            // A null event comes from a soft-keyboard action; with a key event only the down
            // action (0) submits, so the matching up event cannot submit a second time.
            if ((keyevent == null || keyevent.getAction() == 0) && !TextUtils.isEmpty(RegisterSMS.getPasswordInput(registerSms).getText().toString())) {
                RegisterSMS.submit(registerSms);
            }
        }
        // Returning false lets the default editor-action handling run as well.
        return false;
    }
}
