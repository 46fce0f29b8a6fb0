package com.garvotor.outsdk;

import android.content.Intent;
import android.view.View;

import com.garvotor.outsdk.login.view.FindPasswordDialog;

/**
 * Clicks on the find-password page: the acknowledge button returns to the input page, the support
 * e-mail address opens a mail to it.
 */
public final class DialogClickListener implements View.OnClickListener {
	final FindPasswordDialog dialog;

	public DialogClickListener(FindPasswordDialog findPasswordDialog) {
		this.dialog = findPasswordDialog;
	}

	@Override
	public final void onClick(View v) {
		if (FindPasswordDialog.getKnowButton(dialog) == v) {
			// From 3, so the input page gets its last focus back.
			FindPasswordDialog.getCallback(dialog).switchState(2, 3);
		} else if (FindPasswordDialog.getEmailView(dialog) == v) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("plain/text");
			intent.putExtra(Intent.EXTRA_EMAIL, new String[] { StringResolver.getString(ResourceKey.kefu_email) });
			FindPasswordDialog.getActivity(dialog).startActivity(intent);
		}
	}
}
