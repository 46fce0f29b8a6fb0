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
    Handler handler = new PayResultHandler(this);

    void showOrderFailToast() {
        ToastUtils.showToast(this.activity, this.insdkVersion,
                StringResolver.getString(ResourceKey.order_num_achieve_fail), 0, 80);
    }

    void startSecurePay(String payData) {
        try {
            GarvoTorMobileSecurePayer localPayer = new GarvoTorMobileSecurePayer();
            String str = TAG;
            Logger.log();
            if (localPayer.pay(payData, this.handler, this.activity)) {
                dismissProgress();
                this.payListener.onSuccess(StringResolver.getString(ResourceKey.pay_on_going));
            }
        } catch (Exception localException) {
        }
    }

    final void dismissProgress() {
        try {
            if (this.payListener != null) {
                this.payListener.onStart();
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
    }

    public final void startAlipayPay(Activity paramActivity, Intent paramIntent, Handler paramHandler,
            String payType, String paramString, PayResultListener paramPayResultListener,
            PayCallback paramPayCallback) {
        this.activity = paramActivity;
        this.callback = paramPayResultListener;
        this.payListener = paramPayCallback;
        this.insdkVersion = paramIntent.getStringExtra("insdk_version");
        AlipayUpdater localAlipayUpdater = new AlipayUpdater(this.activity,
                paramIntent, paramHandler, payType);
        localAlipayUpdater.listener = this.payListener;
        boolean flag = false;
        List<PackageInfo> installedPackages = localAlipayUpdater.context.getPackageManager()
                .getInstalledPackages(0);
        for (int i = 0; i < installedPackages.size(); i++) {
            if (installedPackages.get(i).packageName.equalsIgnoreCase("com.alipay.android.app")) {
                flag = true;
                break;
            }
        }
        File apkDir = localAlipayUpdater.context.getDir("apks", Context.MODE_PRIVATE);
        ProcessUtils.chmod("705", apkDir.getAbsolutePath());
        String apkPath = apkDir.getAbsolutePath()
                + "/alipay_temp.apk";
        if (!flag) {
            if ("CHONGZHI".equals(localAlipayUpdater.payType))
                localAlipayUpdater.helper.onPaymentFailed();
            else if ("zhifu".equals(localAlipayUpdater.payType))
                localAlipayUpdater.helper.onRefund();
            AlipayUpdater
                    .copyAsset(localAlipayUpdater.context, "alipay_plugin.apk", apkPath);
            localAlipayUpdater.listener.onSuccess(StringResolver
                    .getString(ResourceKey.checking_safty_pay_ver));
            new Thread(new UpdateCheckTask(localAlipayUpdater, apkPath))
                    .start();
        } else {
            File apkFile = new File(apkPath);
            if (apkFile.exists()) {
                apkFile.delete();
            }
        }
        if (flag) {
            new OrderQueryTask(paramActivity, paramString, localAlipayUpdater,
                    new AlipayResultCallback(this, paramIntent)).query(this.payListener);
        }
    }
}
