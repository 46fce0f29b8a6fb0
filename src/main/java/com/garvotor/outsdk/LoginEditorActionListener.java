/*
 * Lets the keyboard's done or unspecified action submit the login form through the same doLoginFor
 * call as the login button, but with lighter checks. When the captcha layout is visible it needs
 * only a non-empty captcha; otherwise it needs only a non-empty password.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class LoginEditorActionListener implements TextView.OnEditorActionListener {
	final LoginInputDialog dialog;

    public LoginEditorActionListener(LoginInputDialog loginInputDialog) {
    	this.dialog = loginInputDialog;
    }

    /**
     * 按键回调
     *
     * @param v        Editor view
     * @param actionId Editor actionId
     * @param event    Key event
     * @return Whether consumedEvent
     */
    @Override
    public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
    	String message = "actionId = " + actionId;
    	Logger.log();
        switch (actionId) {
            case EditorInfo.IME_ACTION_DONE:
            case EditorInfo.IME_ACTION_UNSPECIFIED:
                // A null event comes from a soft-keyboard action. For a hardware key, only
                // ACTION_DOWN submits, so the matching up event does not start a second login.
                if ((event == null) || (event.getAction() == KeyEvent.ACTION_DOWN)) {
                	LoginInputDialog loginView = dialog;
                    if (LoginInputDialog.isMainLayoutVisible(loginView)) {
                        if (!TextUtils.isEmpty(LoginInputDialog.getCaptchaText(loginView))) {
                            Logger.log();
                            LoginInputDialog.doLoginFor(loginView, true);
                        }
                    } else {
                        if (!TextUtils.isEmpty(LoginInputDialog.getPwdEdit(loginView).getText().toString())) {
                            Logger.log();
                            LoginInputDialog.doLoginFor(loginView, true);
                        }
                    }
                }
                // Both action ids are consumed even when nothing was submitted, so the editor
                // skips its default handling. All other ids return false.
                return true;
        }
        return false;
    }
}
