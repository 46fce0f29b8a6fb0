/*
 * Handles connectivity-change broadcasts for one Activity by asking the shared NetController to
 * refresh its error view. The constructor gets the ConnectivityManager from the Activity.
 * onReceive ignores every other action and fetches the manager again if it is null. Otherwise it
 * refreshes when there is no usable network, or when the active network is mobile or Wi-Fi.
 */
package com.garvotor.outsdk.web.control;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.NetController;

public class NetApnChangeReceiver extends BroadcastReceiver {

    private ConnectivityManager connectivityManager = null;
    public NetController netController;
    public Activity activity;

    public NetApnChangeReceiver(Activity activity, NetController netController) {
        this.netController = netController;
        this.activity = activity;
        connectivityManager = (ConnectivityManager) this.activity
                .getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            Logger.log();

            // When the manager is missing it is fetched again, but this broadcast is not
            // evaluated; only a later broadcast can trigger a refresh.
            if (null == connectivityManager) {
                connectivityManager = (ConnectivityManager) activity
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Logger.log();
            } else {
                NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
                // No active network, or one that is not available, counts as offline, and the
                // error view is still refreshed.
                if ((activeNetInfo == null) || (!activeNetInfo.isAvailable())) {
                    Logger.log();

                    if (null != netController) {
                        netController.refreshNotOpenView();
                    }
                } else {
                    int netType = activeNetInfo.getType();
                    // Active networks of any other type cause no refresh.
                    if (ConnectivityManager.TYPE_MOBILE == netType || ConnectivityManager.TYPE_WIFI == netType) {
                        if (null != netController) {
                            netController.refreshNotOpenView();
                        }
                    }
                }
            }
        }
    }
}
