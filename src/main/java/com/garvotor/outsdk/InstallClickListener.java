package com.garvotor.outsdk;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

final class InstallClickListener implements DialogInterface.OnClickListener {
    final AlipayUpdater updater;
    final String apkPath;
    final Context context;

    InstallClickListener(AlipayUpdater updater, String paramString,
            Context ct) {
        this.updater = updater;
        this.apkPath = paramString;
        this.context = ct;
    }

    public final void onClick(DialogInterface paramDialogInterface, int paramInt) {
        ProcessUtils.chmod("604", this.apkPath);
        Intent localIntent = new Intent("android.intent.action.VIEW");
        localIntent.addFlags(268435456);
        StringBuilder localStringBuilder = new StringBuilder("file://");
        String str = this.apkPath;
        Uri localUri = Uri.parse(localStringBuilder.append(str).toString());
        localIntent
                .setDataAndType(localUri, "application/vnd.android.package-archive");
        Context ct = this.context;
        ct.startActivity(localIntent);
        StringBuilder localStringBuilder2 = new StringBuilder("showInstallConfirmDialog: apkPath=");
        String str2 = this.apkPath;
        StringBuilder localStringBuilder3 = localStringBuilder2.append(str2);
        Logger.log();
    }
}
