/*
 * Dialog callback that hands its RegisterSMS screen to proceedWithName with tag "116-", exactly as
 * RegisterSmsActionFour does, so both choices behave alike.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsActionSeven implements DialogActionCallback {
    final RegisterSMS registerSms;

    public RegisterSmsActionSeven(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onAction() {
        RegisterSMS.proceedWithName(registerSms, "116-");
    }
}
