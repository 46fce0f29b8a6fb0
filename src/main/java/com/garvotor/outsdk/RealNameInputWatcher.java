/*
 * Watches an ID-number field of a RealNameRegisterView. Each change shows the clear button only
 * while the field has text and cancels any pending 105 message. If isMalformedIdNumber reports the
 * new text, a new 105 message is posted 500 ms later, so the tip appears only after typing pauses,
 * and each keystroke restarts that wait. After the change, text that isMalformedIdNumber does not
 * report cancels 105 again and resets the view's check state.
 */
package com.garvotor.outsdk;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class RealNameInputWatcher implements TextWatcher {
    final RealNameRegisterView registerView;
    final ImageView clearButton;

    public RealNameInputWatcher(RealNameRegisterView view, ImageView button) {
        registerView = view;
        clearButton = button;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        RealNameRegisterView view = registerView;
        if (!RealNameRegisterView.isMalformedIdNumber(String.valueOf(s))) {
            RealNameRegisterView.getHandler(registerView).removeMessages(105);
            RealNameRegisterView.resetCheckState(registerView);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        if (TextUtils.isEmpty(s)) {
            clearButton.setVisibility(View.GONE);
        } else {
            clearButton.setVisibility(View.VISIBLE);
        }
        RealNameRegisterView.getHandler(registerView).removeMessages(105);
        RealNameRegisterView view = registerView;
        if (RealNameRegisterView.isMalformedIdNumber(String.valueOf(s))) {
            Message message = RealNameRegisterView.getHandler(registerView).obtainMessage(105);
            RealNameRegisterView.getHandler(registerView).sendMessageDelayed(message, 500L);
        }
    }
}
