package com.garvotor.outsdk;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;

import com.garvotor.outsdk.login.view.FindPasswordDialog;

/**
 * The account site link in the find-password tip opens the site in the browser.
 */
public final class TipLinkListener extends ClickableSpan {
	final FindPasswordDialog dialog;

	public TipLinkListener(FindPasswordDialog findPasswordDialog) {
		this.dialog = findPasswordDialog;
	}

	@Override
	public final void onClick(View widget) {
		FindPasswordDialog.getActivity(dialog).startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://user.example")));
	}
}
