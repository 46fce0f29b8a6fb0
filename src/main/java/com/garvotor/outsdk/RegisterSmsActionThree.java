/*
 * Dialog callback that closes the dialog currently held by RegisterSMS, fetched with accessDialog
 * and passed to DisplayUtil.dismiss, leaving the screen itself open.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsActionThree implements DialogActionCallback {
    final RegisterSMS registerSms;

    public RegisterSmsActionThree(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onAction() {
        DisplayUtil.dismiss(RegisterSMS.accessDialog(registerSms));
    }
}
