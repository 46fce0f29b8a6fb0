/*
 * Watches the user-name field of a RegisterName screen: each change cancels any pending length
 * check, queues a new what-100 check on the screen's handler, and shows or hides the name clear
 * button. After the edit, an empty name or one of 2 to 100 characters cancels the check and
 * removes any tip.
 */
package com.garvotor.outsdk;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterNameTextWatcher implements TextWatcher {
    final RegisterName registerName;

    public RegisterNameTextWatcher(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Because onTextChanged runs before afterTextChanged, a check just queued for a valid
        // length is removed here before the handler sees it; e.g. a 1-character name keeps its
        // check and gets the too-short tip.
        if (TextUtils.isEmpty(editable) || (editable.length() <= 100 && editable.length() >= 2)) {
            RegisterName.getMessageHandler(registerName).removeMessages(100);
            RegisterName.dismissTip(registerName);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Removing earlier what-100 messages first keeps at most one check queued, so only the
        // latest text is validated.
        RegisterName.getMessageHandler(registerName).removeMessages(100);
        if (!TextUtils.isEmpty(charsequence)) {
            Message message = RegisterName.getMessageHandler(registerName).obtainMessage(100, charsequence);
            RegisterName.getMessageHandler(registerName).sendMessage(message);
            RegisterName.getNameClearButton(registerName).setVisibility(View.VISIBLE);
            return;
        } else {
            RegisterName.getNameClearButton(registerName).setVisibility(View.GONE);
            return;
        }
    }
}
