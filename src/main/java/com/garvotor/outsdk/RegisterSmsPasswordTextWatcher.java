/*
 * Watches the password field of a RegisterSMS screen the same way as the RegisterName password
 * watcher: each change re-queues a what-101 length check on the screen's handler and toggles the
 * clear-button ImageView supplied by the caller. After the edit, an empty password or one of 6 to
 * 20 characters cancels the check and dismisses any tip, and non-empty text may be replaced by the
 * result of trimLeadingAscii.
 */
package com.garvotor.outsdk;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class RegisterSmsPasswordTextWatcher implements TextWatcher {
    final RegisterSMS registerSms;
    /**
     * Clear button whose visibility follows whether the field has text; the caller supplies it
     * instead of the screen providing it.
     */
    final ImageView imageView;

    public RegisterSmsPasswordTextWatcher(RegisterSMS registersms, ImageView imageview) {
        super();
        registerSms = registersms;
        imageView = imageview;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        // Example: 6 characters is accepted, so the check queued in onTextChanged is dropped and
        // the tip cleared; 5 characters leaves that check in place.
        if (TextUtils.isEmpty(editable) || (editable.length() <= 20 && editable.length() >= 6)) {
            RegisterSMS.getHandler(registerSms).removeMessages(101);
            RegisterSMS.dismissTip(registerSms);
        }
        if (!TextUtils.isEmpty(editable)) {
            Editable editable1 = RegisterRequestHelper.trimLeadingAscii(editable);
            if (editable1 != null) {
                // setText runs this watcher again on the new text; a null result from
                // trimLeadingAscii ends that, and the cursor is put after the last character.
                RegisterSMS.getPasswordInput(registerSms).setText(editable1);
                EditText edittext = RegisterSMS.getPasswordInput(registerSms);
                edittext.setSelection(editable1.length());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
    }

    @Override
    public final void onTextChanged(CharSequence charsequence, int i, int j, int k) {
        // Removing earlier what-101 messages first keeps only the check for the latest text
        // queued.
        RegisterSMS.getHandler(registerSms).removeMessages(101);
        if (!TextUtils.isEmpty(charsequence)) {
            Message message = RegisterSMS.getHandler(registerSms).obtainMessage(101, charsequence);
            RegisterSMS.getHandler(registerSms).sendMessage(message);
            imageView.setVisibility(View.VISIBLE);
            return;
        } else {
            imageView.setVisibility(View.GONE);
            return;
        }
    }
}
