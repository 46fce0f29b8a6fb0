/*
 * Handles focus changes on the RegisterName name field. Gaining focus requests the keyboard,
 * dismisses the tip if the field is empty, and toggles the clear buttons with false. Losing focus
 * calls hideClearButtons.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameFocusListener
    implements android.view.View.OnFocusChangeListener
{
    final RegisterName registerName;

    public RegisterNameFocusListener(RegisterName registername)
    {
        registerName = registername;
    }

    @Override
    public final void onFocusChange(View view, boolean flag)
    {
        if (flag)
        {
            // Mode 4 is SOFT_INPUT_STATE_VISIBLE, which asks the window to show the keyboard while
            // this field has focus.
            RegisterName.getActivity(registerName).getWindow().setSoftInputMode(4);
            DisplayUtil.showKeyboard((Context) RegisterName.getActivity(registerName), (View) RegisterName.getNameInput(registerName));
            if (TextUtils.isEmpty(String.valueOf(RegisterName.getNameInput(registerName).getText())))
            {
                RegisterName.dismissTip(registerName);
            }
            RegisterName.toggleClearButtons(registerName, false);
            if (TextUtils.isEmpty(RegisterName.getNameInput(registerName).getText().toString()))
            {
                // This runs after toggleClearButtons, so an empty name field always ends with its
                // clear button hidden.
                RegisterName.getNameClearButton(registerName).setVisibility(View.GONE);
            }
            return;
        } else
        {
            RegisterName.hideClearButtons(registerName);
            return;
        }
    }
}
