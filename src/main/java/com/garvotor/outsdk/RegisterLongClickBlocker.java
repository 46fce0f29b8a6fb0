/*
 * Returning true from onLongClick marks every long click as consumed, so the view's default
 * long-press handling never runs.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;

public final class RegisterLongClickBlocker
    implements android.view.View.OnLongClickListener
{
    final RegisterMainLayout layout;

    public RegisterLongClickBlocker(RegisterMainLayout registermainlayout)
    {
        layout = registermainlayout;
    }

    @Override
    public final boolean onLongClick(View view)
    {
        return true;
    }
}
