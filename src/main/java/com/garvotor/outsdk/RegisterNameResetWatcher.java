/*
 * TextWatcher that dismisses RegisterName's tip after every edit of the field it watches, so a
 * validation message disappears as soon as the user types. The other two callbacks do nothing.
 */
package com.garvotor.outsdk;

import android.text.Editable;
import android.text.TextWatcher;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameResetWatcher implements TextWatcher {
    final RegisterName registerName;

    public RegisterNameResetWatcher(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        RegisterName.dismissTip(registerName);
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
    }
}
