/*
 * Click handler that empties the password field of the given RegisterName screen, reached through
 * RegisterName's static getPwdInput accessor; it keeps no state besides that screen.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameClearListener2 implements View.OnClickListener {
    final RegisterName registerName;

    public RegisterNameClearListener2(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void onClick(View view) {
        RegisterName.getPwdInput(registerName).setText("");
    }
}
