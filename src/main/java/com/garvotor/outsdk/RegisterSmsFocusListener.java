/*
 * Focus listener that forces the soft keyboard open when the RegisterSMS password field gains
 * focus: it first sets the window's soft-input mode, then asks the InputMethodManager to show
 * input for that field.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsFocusListener implements View.OnFocusChangeListener {
    final RegisterSMS registerSms;

    public RegisterSmsFocusListener(RegisterSMS registersms) {
        super();
        registerSms = registersms;
    }

    @Override
    public final void onFocusChange(View view, boolean flag) {
        if (flag) {
            // 4: SOFT_INPUT_STATE_ALWAYS_VISIBLE
            RegisterSMS.getActivity(registerSms).getWindow().setSoftInputMode(4);
            InputMethodManager inputmethodmanager = (InputMethodManager) RegisterSMS.getActivity(registerSms).getSystemService("input_method");
            // getSystemService may return null, in which case only the window mode is set; flag 1
            // is InputMethodManager.SHOW_IMPLICIT.
            if (inputmethodmanager != null) {
                inputmethodmanager.showSoftInput(RegisterSMS.getPasswordInput(registerSms), 1);
            }
        }
    }
}
