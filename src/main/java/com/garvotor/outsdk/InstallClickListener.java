/*
 * Confirm-button listener of the plugin install dialog. It makes the copied APK readable, then
 * opens it with a VIEW intent of the package-archive type so the system installer can take over.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener implements DialogInterface.OnClickListener {
    final AlipayUpdater updater;
    final String apkPath;
    final Context context;

    InstallClickListener(AlipayUpdater updater, String apkPath,
            Context context) {
        this.updater = updater;
        this.apkPath = apkPath;
        this.context = context;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // Mode 604 lets other apps, such as the installer, read the file inside the app's private
        // folder.
        ProcessUtils.chmod("604", this.apkPath);
        Intent intent = new Intent("android.intent.action.VIEW");
        intent.addFlags(268435456);
        StringBuilder uriBuilder = new StringBuilder("file://");
        String uriPath = this.apkPath;
        Uri uri = Uri.parse(uriBuilder.append(uriPath).toString());
        intent
                .setDataAndType(uri, "application/vnd.android.package-archive");
        Context ct = this.context;
        ct.startActivity(intent);
        StringBuilder logBuilder = new StringBuilder("showInstallConfirmDialog: apkPath=");
        String logPath = this.apkPath;
        StringBuilder logMessage = logBuilder.append(logPath);
        Logger.log();
    }
}
