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
        // Records stat "121-" first, then empties the captcha field before requesting a new image.
        RegisterName.getStatLogger(registerName).dispatchCode100Series("121-");
        RegisterName.getCodeInput(registerName).setText("");
        RegisterName.openCaptcha(registerName);
    }
}
