/*
 * Watches the password field of a RegisterName screen: each change cancels any pending what-101
 * length check, queues a new one on the screen's handler, and shows or hides the password clear
 * button. After the edit, an empty password or one of 6 to 20 characters cancels the check and
 * dismisses any tip. Non-empty text is then passed to RegisterRequestHelper.trimLeadingAscii, and
 * a non-null result replaces the field's text.
 */
package com.garvotor.outsdk;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class RegisterPasswordTextWatcher implements TextWatcher {
    final RegisterName registerName;

    public RegisterPasswordTextWatcher(RegisterName registername) {
        super();
        registerName = registername;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Example: 6 characters is accepted, so the check queued in onTextChanged is dropped; 5
        // characters leaves it in place and the handler shows the too-short tip.
        if (TextUtils.isEmpty(editable) || (editable.length() <= 20 && editable.length() >= 6)) {
            RegisterName.getMessageHandler(registerName).removeMessages(101);
            RegisterName.dismissTip(registerName);
        }
        if (!TextUtils.isEmpty(editable)) {
            // A null result leaves the text as typed; otherwise setText runs this watcher again on
            // the new text, and the cursor is moved to the end of the replacement.
            Editable editable1 = RegisterRequestHelper.trimLeadingAscii(editable);
            if (editable1 != null) {
                RegisterName.getPwdInput(registerName).setText(editable1);
                RegisterName.getPwdInput(registerName).setSelection(editable1.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Clearing earlier what-101 messages before posting means only the most recent text is
        // checked.
        RegisterName.getMessageHandler(registerName).removeMessages(101);
        if (!TextUtils.isEmpty(charsequence)) {
            Message message = RegisterName.getMessageHandler(registerName).obtainMessage(101, charsequence);
            RegisterName.getMessageHandler(registerName).sendMessage(message);
            RegisterName.getPwdClearButton(registerName).setVisibility(View.VISIBLE);
            return;
        } else {
            RegisterName.getPwdClearButton(registerName).setVisibility(View.GONE);
            return;
        }
    }
}
