/*
 * Background job started by AlipayPayment when the Alipay app is missing. It reads the copied
 * plugin APK's version and asks AlipayUpdater for an update URL. If a URL comes back,
 * checkSignature may replace the APK. Finally it posts message 2 with the APK path to
 * updateHandler.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Message;

final class UpdateCheckTask implements Runnable {

    final AlipayUpdater updater;
    final String apkPath;

    UpdateCheckTask(AlipayUpdater updater, String paramString) {
        this.updater = updater;
        this.apkPath = paramString;
    }

    public final void run() {
        Context context = this.updater.context;
        String apkPath = this.apkPath;
        PackageManager pm = context.getPackageManager();
        int i = 128;
        PackageInfo pkgInfo = pm.getPackageArchiveInfo(apkPath, i);
        // A null pkgInfo makes getUpdateUrl return null, so no download is tried.
        String updateUrl = this.updater.getUpdateUrl(pkgInfo);
        if (updateUrl != null) { // 需要更新插件
            AlipayUpdater updater = this.updater;
            Context ct = this.updater.context;
            String apkPath2 = this.apkPath;
            updater.checkSignature(updateUrl, apkPath2);
        }
        // The install dialog is requested whether or not the update succeeded, so the existing
        // copy is offered when the download fails.
        Message message = new Message();
        message.what = 2;
        String apkPath3 = this.apkPath;
        message.obj = apkPath3;
        Handler handler = this.updater.updateHandler;
        handler.sendMessage(message);
    }

}
