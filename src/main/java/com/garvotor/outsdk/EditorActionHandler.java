/*
 * Submits the registration form from the keyboard's action key, choosing which field must be
 * filled by whether the verification code box is visible.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class EditorActionHandler implements TextView.OnEditorActionListener {
	final RegisterName registerName;

	public EditorActionHandler(RegisterName registerName) {
		this.registerName = registerName;
	}

	@Override
	public final boolean onEditorAction(TextView view, int actionId, KeyEvent event) {
		StringBuilder logLine = (new StringBuilder("textView = ")).append(view != null ? view.toString() : "null");
        Logger.verbose();
		logLine = (new StringBuilder("actionId = ")).append(actionId);
        Logger.verbose();
		(new StringBuilder("event ")).append(event != null ? "getAction=" + event.getAction() + " getKeyCode=" + event.getKeyCode() : "null");
        Logger.verbose();
		// 6 and 0 are EditorInfo's IME_ACTION_DONE and IME_ACTION_UNSPECIFIED. Both are consumed
		// by returning true even when nothing is submitted, while other actions fall through to
		// default handling.
		if(actionId == 6 || actionId == 0) {
			// The loop body runs at most once and serves as a block to break out of. It proceeds
			// for a missing event or a key-down (action 0), so key-up events do not submit.
			while(event == null || event.getAction() == 0) {
				if(RegisterName.getCodeBox(this.registerName).getVisibility() == View.VISIBLE) {
					if(TextUtils.isEmpty(RegisterName.getCodeInput(this.registerName).getText().toString())) {
                        break;
					}

					RegisterName.submitRegister(this.registerName);
                    Logger.verbose();
				} else {
					if(TextUtils.isEmpty(RegisterName.getPwdInput(this.registerName).getText().toString())) {
                        break;
					}

					RegisterName.submitRegister(this.registerName);
                    Logger.verbose();
				}
				break;
			}

			return true;
		} else {
			return false;
		}
	}
}
