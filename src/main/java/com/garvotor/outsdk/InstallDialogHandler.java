/*
 * Shows the plugin install dialog on the handler's thread when UpdateCheckTask posts message 2,
 * which carries the APK path.
 */
package com.garvotor.outsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

final class InstallDialogHandler extends Handler {
    final AlipayUpdater updater;

    InstallDialogHandler(AlipayUpdater updater) {
        this.updater = updater;
    }

    public final void handleMessage(Message paramMessage) {
        try {
            switch (paramMessage.what) {
            // Calls listener.onStart first. The dialog then sends its confirm button to
            // InstallClickListener with the APK path and its cancel button to CancelClickListener.
            case 2:
                this.updater.listener.onStart();
                String apkPath = (String) paramMessage.obj;
                AlipayUpdater updater = this.updater;
                Context context = updater.context;
                String str1 = StringResolver
                        .getString(ResourceKey.install_hint);
                AlertDialog.Builder ab = new AlertDialog.Builder(context).setTitle(str1);
                String str2 = StringResolver
                        .getString(ResourceKey.alipay_install_hint);
                ab.setMessage(str2);
                String confirm = StringResolver
                        .getString(ResourceKey.confirm);
                InstallClickListener ilistener = new InstallClickListener(
                        updater, apkPath, context);
                ab.setPositiveButton(confirm, ilistener);
                String str4 = StringResolver
                        .getString(ResourceKey.cancel);
                CancelClickListener clistener = new CancelClickListener(
                        updater);
                ab.setNegativeButton(str4, clistener);
                ab.show();
                break;
            }
            // Other message codes reach only the base handler; any exception, such as one from a
            // null listener, is logged instead of thrown.
            super.handleMessage(paramMessage);
        } catch (Exception c) {
            c.printStackTrace();
        }
    }

}
