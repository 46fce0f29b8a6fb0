/*
 * Dialog callback that continues the RegisterSMS flow through proceedWithName with stat tag
 * "116-", the same tag the Seven callback passes.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsActionFour implements DialogActionCallback {
    final RegisterSMS registerSms;

    public RegisterSmsActionFour(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onAction() {
        RegisterSMS.proceedWithName(registerSms, "116-");
    }
}
