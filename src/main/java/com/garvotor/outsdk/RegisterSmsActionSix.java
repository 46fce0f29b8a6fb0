/*
 * Dialog callback bound to one RegisterSMS screen; its single action continues the flow through
 * proceedWithName and differs from the One, Four and Seven callbacks only in its tag.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsActionSix implements DialogActionCallback {
    final RegisterSMS registerSms;

    public RegisterSmsActionSix(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onAction() {
        // Forwards stat tag "117-" to RegisterSMS.proceedWithName.
        RegisterSMS.proceedWithName(registerSms, "117-");
    }
}
