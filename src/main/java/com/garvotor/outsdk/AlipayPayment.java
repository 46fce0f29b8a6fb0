/*
 * Starts an Alipay payment from an activity. startAlipayPay stores the activity and both
 * listeners, then looks for the Alipay app among the installed packages. When the app is missing,
 * the bundled plugin APK is copied to a private folder and an UpdateCheckTask runs on a new
 * thread. When the app is present, an OrderQueryTask fetches the order and hands the reply to
 * AlipayResultCallback, which calls startSecurePay or showOrderFailToast. The final pay result
 * comes back through PayResultHandler.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Handler;

import com.garvotor.outsdk.alipay.GarvoTorMobileSecurePayer;

import java.io.File;
import java.util.List;

public final class AlipayPayment {
    static String TAG = "GarvoTorAlipay";
    Activity activity = null;
    PayCallback payListener = null;
    PayResultListener callback = null;
    String insdkVersion = null;
    /**
     * Receives the secure payer's result message and passes success and the order number to
     * callback.
     */
    Handler handler = new PayResultHandler(this);

    void showOrderFailToast() {
        ToastUtils.showToast(this.activity, this.insdkVersion,
                StringResolver.getString(ResourceKey.order_num_achieve_fail), 0, 80);
    }

    /**
     * When the payer accepts the data, dismissProgress runs and payListener is told the payment is
     * under way; any exception is ignored.
     */
    void startSecurePay(String payData) {
        try {
            GarvoTorMobileSecurePayer payer = new GarvoTorMobileSecurePayer();
            String str = TAG;
            Logger.log();
            if (payer.pay(payData, this.handler, this.activity)) {
                dismissProgress();
                this.payListener.onSuccess(StringResolver.getString(ResourceKey.pay_on_going));
            }
        } catch (Exception e) {
        }
    }

    /**
     * Calls onStart on payListener when one is set, and logs any exception it throws.
     */
    final void dismissProgress() {
        try {
            if (this.payListener != null) {
                this.payListener.onStart();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void startAlipayPay(Activity activity, Intent intent, Handler pageHandler,
            String payType, String payUrl, PayResultListener resultListener,
            PayCallback payCallback) {
        this.activity = activity;
        this.callback = resultListener;
        this.payListener = payCallback;
        this.insdkVersion = intent.getStringExtra("insdk_version");
        AlipayUpdater updater = new AlipayUpdater(this.activity,
                intent, pageHandler, payType);
        updater.listener = this.payListener;
        boolean flag = false;
        // Scans the installed packages for the Alipay app's package name, ignoring case.
        List<PackageInfo> installedPackages = updater.context.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            if (installedPackages.get(i).packageName.equalsIgnoreCase("com.alipay.android.app")) {
                flag = true;
                break;
            }
        }
        File apkDir = updater.context.getDir("apks", Context.MODE_PRIVATE);
        ProcessUtils.chmod("705", apkDir.getAbsolutePath());
        String apkPath = apkDir.getAbsolutePath()
                + "/alipay_temp.apk";
        // Without the app, no order query starts here: the router is notified according to
        // payType, the asset is copied, and the update check later posts the install dialog.
        if (!flag) {
            if ("CHONGZHI".equals(updater.payType))
                updater.helper.onPaymentFailed();
            else if ("zhifu".equals(updater.payType))
                updater.helper.onRefund();
            AlipayUpdater
                    .copyAsset(updater.context, "alipay_plugin.apk", apkPath);
            updater.listener.onSuccess(StringResolver
                    .getString(ResourceKey.checking_safty_pay_ver));
            new Thread(new UpdateCheckTask(updater, apkPath))
                    .start();
        } else {
            // With the app installed, any leftover copy of the plugin file is deleted.
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        if (flag) {
            new OrderQueryTask(activity, payUrl, updater,
                    new AlipayResultCallback(this, intent)).query(this.payListener);
        }
    }
}
