/*
 * Click handler that starts the RegisterSMS submission by calling RegisterSMS.submit with the
 * screen it was built for; it holds no other state.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsSubmitListener implements View.OnClickListener {
    final RegisterSMS registerSms;

    public RegisterSmsSubmitListener(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onClick(View view) {
        RegisterSMS.submit(registerSms);
    }
}
