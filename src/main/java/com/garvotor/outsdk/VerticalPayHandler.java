/*
 * Handles messages for the PayVertical module: what 0 is logged, and every other code falls
 * through to the default and is ignored.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.modules.PayVertical;

public final class VerticalPayHandler extends Handler {

    final PayVertical verticalPay;

    public VerticalPayHandler(PayVertical verticalPay) {
        this.verticalPay = verticalPay;
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {

            case 0: {
                PayVertical.getActivity(verticalPay);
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
