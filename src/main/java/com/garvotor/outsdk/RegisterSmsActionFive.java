/*
 * Dialog callback that dispatches stat code "115-" through the RegisterSMS logger and then
 * finishes the RegisterSMS activity, so the code is sent before the screen closes.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsActionFive implements DialogActionCallback {
    final RegisterSMS registerSms;

    public RegisterSmsActionFive(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onAction() {
        RegisterSMS.getLogger(registerSms).dispatchCode100Series("115-");
        RegisterSMS.finishActivity(registerSms);
    }
}
