/*
 * Handles the cancel button of the plugin install dialog; its click handler does nothing more, so
 * the dialog just closes.
 */
package com.garvotor.outsdk;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {

    final AlipayUpdater updater;

    CancelClickListener(AlipayUpdater updater) {
        this.updater = updater;
    }

    public final void onClick(DialogInterface paramDialogInterface,
            int paramInt) {
    }
}
