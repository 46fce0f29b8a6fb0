/*
 * On click, reads the agreement checkbox's current state, passes it to the CheckedCallback, and
 * stores it through PreferencesHelper.setUserExperience for the layout's host context, so the
 * stored value follows the box on every change.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

public final class RegisterCheckboxListener
    implements android.view.View.OnClickListener
{
    final RegisterMainLayout layout;

    final CheckedCallback callback;

    public RegisterCheckboxListener(RegisterMainLayout registermainlayout, CheckedCallback checkedcallback)
    {
        layout = registermainlayout;
        callback = checkedcallback;
    }

    @Override
    public final void onClick(View view)
    {
        boolean flag = RegisterMainLayout.getAgreeCheckBox(layout).isChecked();
        callback.onToggled(flag);
        PreferencesHelper.setUserExperience(RegisterMainLayout.getHostContext(layout), flag);
    }
}
