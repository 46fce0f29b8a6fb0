package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameResetListener implements View.OnClickListener {
    final RegisterName registerName;

    public RegisterNameResetListener(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void onClick(View view) {
        // Records stat "121-" first, then empties the name field before notifying registerName.
        RegisterName.accessStatRecorder(registerName).record("121-");
        RegisterName.accessNameEdit(registerName).setText("");
        RegisterName.onInputCleared(registerName);
    }
}
