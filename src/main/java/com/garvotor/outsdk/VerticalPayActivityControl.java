/*
 * Runs the vertical pay screen through the activity lifecycle, holding its layout, router and
 * event handler on the PayVertical module. onCreateControl paints the window background, builds
 * and shows the vertical PayMainLayout, and stores and notifies the PaymentRouter singleton. Only
 * after that does it wire the pay type listener and the module's event handler to the layout.
 * Later callbacks depend on those stored objects: results, back presses and the back key go to the
 * layout, and pausing resets the router.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garvotor.outsdk.modules.PayVertical;
import com.garvotor.outsdk.pay.verticalview.PayMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

public final class VerticalPayActivityControl extends BaseActivityControl {

    final PayVertical verticalPay;

    public VerticalPayActivityControl(PayVertical verticalPay, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.verticalPay = verticalPay;
    }

    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);

        // Request codes 2 and 1048577 go to the layout; all others are dropped.
        switch (requestCode) {
            case 2:
            case 1048577: {
                PayVertical.getMainLayout(verticalPay).handleActivityResult(requestCode, resultCode, data);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void onBackPressedControl() {
        // The base back handling runs only when handleBack returns true, so the layout can keep a
        // press for itself.
        if (PayVertical.getMainLayout(verticalPay).handleBack()) {
            super.onBackPressedControl();
        }
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        // An opaque colour is set on the decor view before any content is shown.
        PayVertical.getActivity(verticalPay).getWindow().getDecorView().setBackgroundColor(0xFFF7F3ED);

        PayVertical.setMainLayout(verticalPay, new PayMainLayout(PayVertical.getActivity(verticalPay), PayVertical.getIntent(verticalPay), verticalPay.handler));

        PayVertical.getActivity(verticalPay).setContentView(PayVertical.getMainLayout(verticalPay));

        Logger.log();
        PayVertical.getIntent(verticalPay);
        PayVertical.getActivity(verticalPay);
        PayVertical.setConfig(verticalPay, PaymentRouter.getInstance());

        PayVertical.getConfig(verticalPay).onPaymentDone();

        // The listeners are attached after the layout is shown and the router is notified.
        PayVertical.getMainLayout(verticalPay).setPayType(PayVertical.getActivity(verticalPay), new VerticalPayTypeListener(verticalPay, (byte) 0));
        PayVertical.getMainLayout(verticalPay).setPayTplOperationChanges(PayVertical.getEventHandler(verticalPay));
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
    }

    @Override
    public final boolean onKeyDownControl(int keyCode, KeyEvent event) {
        boolean retVal = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // In the ready, finished or cancelled states, the back key hides the money choice
            // card, progress and explanation and returns true; in any other state, the base
            // handling decides.
            if (PayVertical.isReady(verticalPay) || PayVertical.isFinished(verticalPay) || PayVertical.isCancelled(verticalPay)) {

                PayVertical.getMainLayout(verticalPay).hideChoiceCardMoney();
                PayVertical.getMainLayout(verticalPay).hideProgress();
                PayVertical.getMainLayout(verticalPay).hideExplain();
                Logger.log();
                retVal = true;
            } else {
                Logger.log();
                retVal = super.onKeyDownControl(keyCode, event);
            }
        } else {
            Logger.log();
            retVal = super.onKeyDownControl(keyCode, event);
        }
        return retVal;
    }

    @Override
    public final void onPauseControl() {

        // The router is reset before the base pause handling.
        PaymentRouter router = PayVertical.getConfig(verticalPay);
        PayVertical.getActivity(verticalPay);
        router.onReset();

        super.onPauseControl();
    }

}
