/*
 * Handler that receives the length-check messages queued by the name and password text watchers
 * and shows a formatted tip next to the offending field of a RegisterName screen. It holds the
 * screen only through a weak reference, so a queued message does not keep the screen alive; once
 * the screen is collected, messages are ignored.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.register.rapid.RegisterName;

import java.lang.ref.WeakReference;

public final class RegisterNameHandler extends Handler {
    private WeakReference registerNameRef;

    public RegisterNameHandler(RegisterName registername) {
        super();
        registerNameRef = new WeakReference<>(registername);
    }

    @Override
    public final void handleMessage(Message message) {
        RegisterName registername = (RegisterName) registerNameRef.get();
        if (registername == null) {
            return;
        }
        // 100: user name length check, 101: password length check
        if (message.what == 100) {
            // Names of 2 to 100 characters show nothing; e.g. a 1-character name is below 2, so
            // the too-short tip is shown on the name view with 2 as its format argument.
            int i = String.valueOf(message.obj).length();
            if (i > 100) {
                RegisterName.showTipFor(registername, String.format(StringResolver.getString(ResourceKey.reg_name_too_long), new Object[] {
                    Integer.valueOf(100)
                }), registername.getNameView());
            } else if (i < 2) {
                RegisterName.showTipFor(registername, String.format(StringResolver.getString(ResourceKey.reg_name_too_short), new Object[] {
                    Integer.valueOf(2)
                }), registername.getNameView());
            }
        } else if (message.what == 101) {
            // Passwords of 6 to 20 characters show nothing; e.g. 25 characters exceeds 20, so the
            // too-long tip is shown on the password view with 20 substituted into the text.
            int l = String.valueOf(message.obj).length();
            if (l > 20) {
                RegisterName.showTipFor(registername, String.format(StringResolver.getString(ResourceKey.reg_pwd_too_long), new Object[] {
                    Integer.valueOf(20)
                }), registername.getPasswordView());
            } else if (l < 6) {
                RegisterName.showTipFor(registername, String.format(StringResolver.getString(ResourceKey.reg_pwd_too_short), new Object[] {
                    Integer.valueOf(6)
                }), registername.getPasswordView());
            }
        }
    }
}
