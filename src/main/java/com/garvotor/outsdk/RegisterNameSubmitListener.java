/*
 * Click handler that starts registration by handing its RegisterName screen to
 * RegisterName.submitRegister; it holds no other state.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameSubmitListener implements View.OnClickListener {
    final RegisterName registerName;

    public RegisterNameSubmitListener(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void onClick(View view) {
        RegisterName.submitRegister(registerName);
    }
}
