/*
 * Click handler that empties the password field of a RegisterSMS screen, reached through the
 * static getPasswordInput accessor; it keeps no state besides that screen.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsClearListener implements View.OnClickListener {
    final RegisterSMS registerSms;

    public RegisterSmsClearListener(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onClick(View view) {
        RegisterSMS.getPasswordInput(registerSms).setText("");
    }
}
