/*
 * Click handler for a PayAlertDialog's cancel button: it dismisses the dialog only if it is still
 * showing, then runs the callback, which may be null.
 */
package com.garvotor.outsdk;

import android.view.View;

final class DialogCancelClickListener implements View.OnClickListener {
    final DialogActionCallback callback;
    final PayAlertDialog dialog;

    DialogCancelClickListener(PayAlertDialog dialog, DialogActionCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public final void onClick(View v) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callback != null) {
            callback.onAction();
        }
    }
}
