/*
 * Handles messages for the Pay module: what 0 is logged, and every other code is ignored.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.modules.Pay;

public final class PayHandler extends Handler {

    final Pay pay;

    public PayHandler(Pay pay) {
        this.pay = pay;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 0: {
                Pay.getActivity(pay);
                // For what 0, msg.obj must be non-null, since toString is called on it.
                msg.obj.toString();
                Logger.debug();
            }
            break;

            default:
                break;
        }
    }

}
