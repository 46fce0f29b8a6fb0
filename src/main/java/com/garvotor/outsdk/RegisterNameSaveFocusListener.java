/*
 * On gaining focus, checks whether the name currently in the name input is available and toggles
 * the clear buttons with true; losing focus calls hideClearButtons.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameSaveFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final RegisterName registerName;

    public RegisterNameSaveFocusListener(RegisterName registername)
    {
        registerName = registername;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            String name = String.valueOf(RegisterName.getNameInput(registerName).getText());
            RegisterName.checkNameAvailable(registerName, name);
            RegisterName.toggleClearButtons(registerName, true);
            // The hide comes after the toggle, so an empty password field ends with its clear
            // button hidden.
            if (TextUtils.isEmpty(RegisterName.getPwdInput(registerName).getText().toString()))
            {
                RegisterName.getPwdClearButton(registerName).setVisibility(View.GONE);
                return;
            }
        } else
        {
            RegisterName.hideClearButtons(registerName);
            return;
        }
    }
}
