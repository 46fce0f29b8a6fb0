package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.login.view.AskInstallDialog;

/**
 * Clicks in the ask-install dialog: the "don't ask again" toggle flips and is stored at once,
 * confirm marks the dialog confirmed, cancel in update mode tells the update-cancel listener.
 */
public final class AskInstallClickListener implements View.OnClickListener {
	final AskInstallDialog dialog;

	public AskInstallClickListener(AskInstallDialog askInstallDialog) {
		this.dialog = askInstallDialog;
	}

	@Override
	public final void onClick(View v) {
		if (AskInstallDialog.getBoxView(dialog) == v) {
			boolean checked = AskInstallDialog.setChecked(dialog, !AskInstallDialog.isChecked(dialog));
			AskInstallDialog.saveInstallChoice(dialog);
			// Same icons as the dialog's own refresh: a checked toggle shows box_off.
			String image = (DisplayUtil.isMdpiDisplay(AskInstallDialog.getActivity(dialog)) ? "Mdpi/" : "")
					+ (checked ? "box_off.png" : "box_on.png");
			AskInstallDialog.getResourceLoader(dialog).setCompoundDrawableImages(AskInstallDialog.getBoxView(dialog),
					image, null, null, AskInstallDialog.getAccountName(dialog));
		} else if (AskInstallDialog.getConfirmButton(dialog) == v) {
			AskInstallDialog.markConfirmed(dialog);
		} else if (AskInstallDialog.getCancelButton(dialog) == v) {
			if (AskInstallDialog.isUpdateMode(dialog) && AskInstallDialog.getUpdateCancelListener(dialog) != null) {
				AskInstallDialog.getUpdateCancelListener(dialog).onUpdateCancel();
			}
		}
	}
}
