/*
 * Callback handed to the remote pay service, which uses it to ask the app to open one of the
 * plugin's screens.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.alipay.android.app.IRemoteServiceCallback;
import com.garvotor.outsdk.alipay.GarvoTorMobileSecurePayer;

public final class MspCallback extends IRemoteServiceCallback.Stub {
    final GarvoTorMobileSecurePayer payer;

    public MspCallback(GarvoTorMobileSecurePayer payer) {
        this.payer = payer;
    }

    /**
     * Copies the service's launch data into a MAIN intent, adding callingPid under "CallingPid",
     * and starts the named class in the named package from the payer's context. A null bundle is
     * replaced with an empty one.
     */
    @Override
    public final void startActivity(String pluginTag, String pluginPath,
            int callingPid, Bundle launchConfigData) {
        Intent localIntent = new Intent("android.intent.action.MAIN",
                (Uri) null);
        if (launchConfigData == null) {
            launchConfigData = new Bundle();
        }
        try {
            launchConfigData.putInt("CallingPid", callingPid);
            localIntent.putExtras(launchConfigData);
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        localIntent.setClassName(pluginTag, pluginPath);
        this.payer.mContext.startActivity(localIntent);
    }

}
