/*
 * Turns messages 104 and 105 into tips on a RealNameRegisterView: the name or ID-number error
 * string is shown together with the field's current text. Other message codes are ignored. The
 * view is held only through a WeakReference, so queued messages do not keep it reachable.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

import java.lang.ref.WeakReference;

public final class RealNameHandler extends Handler {
    private WeakReference viewRef;

    public RealNameHandler(RealNameRegisterView view) {
        viewRef = new WeakReference(view);
    }

    @Override
    public final void handleMessage(Message msg) {
        RealNameRegisterView view = (RealNameRegisterView) viewRef.get();
        if (msg.what == 104) {
            RealNameRegisterView.showTip(view, StringResolver.getString(ResourceKey.real_name_reg_name_input_right_name), view.getRealName());
        } else if (msg.what == 105) {
            RealNameRegisterView.showTip(view, StringResolver.getString(ResourceKey.real_name_reg_id_number_input_right_number), view.getIdNumber());
        }
    }
}
