/*
 * Focus listener that asks RegisterName to dismiss its current tip each time the attached view
 * gains focus; losing focus (flag false) does nothing.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameFocusListener2 implements View.OnFocusChangeListener {
    final RegisterName registerName;

    public RegisterNameFocusListener2(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            RegisterName.dismissTip(registerName);
        }
    }
}
