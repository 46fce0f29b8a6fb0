/*
 * Click handler that forwards every click to RealNameRegisterView.submit for the view it was built
 * with, ignoring which view was clicked.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class RealNameSubmitClickListener  implements View.OnClickListener{
    final RealNameRegisterView registerView;

    public RealNameSubmitClickListener(RealNameRegisterView view) {
        registerView = view;
    }

    @Override
    public final void onClick(View v) {
        RealNameRegisterView.submit(registerView);
    }
}
