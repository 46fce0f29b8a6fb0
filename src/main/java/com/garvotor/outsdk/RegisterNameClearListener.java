/*
 * On click, empties the RegisterName name input by setting its text to the empty string; the
 * clicked view itself is ignored.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameClearListener
    implements android.view.View.OnClickListener
{
    final RegisterName registerName;

    public RegisterNameClearListener(RegisterName registername)
    {
        registerName = registername;
    }

    @Override
    public final void onClick(View view)
    {
        RegisterName.getNameInput(registerName).setText("");
    }
}
