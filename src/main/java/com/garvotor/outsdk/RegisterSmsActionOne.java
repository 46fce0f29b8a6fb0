/*
 * Dialog callback bound to one RegisterSMS screen at construction; it shares the shape of the
 * other RegisterSmsAction classes and differs only in the tag it passes.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsActionOne implements DialogActionCallback {
    final RegisterSMS registerSms;

    public RegisterSmsActionOne(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onAction() {
        // Forwards stat tag "126-" to RegisterSMS.proceedWithName.
        RegisterSMS.proceedWithName(registerSms, "126-");
    }
}
