/*
 * Dialog callback that finishes the RegisterSMS activity at once, unlike RegisterSmsActionFive,
 * which first dispatches stat code "115-".
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsActionTwo implements DialogActionCallback {
    final RegisterSMS registerSms;

    public RegisterSmsActionTwo(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onAction() {
        RegisterSMS.finishActivity(registerSms);
    }
}
