/*
 * Runs the horizontal pay screen through the activity lifecycle, keeping its main layout and
 * router on the Pay module through static accessors. onCreateControl must run before the other
 * callbacks, because they all read what it stores. It builds the PayMainLayout, wires the pay type
 * listener and operation callback to it, sets it as content and stores the PaymentRouter
 * singleton. Activity results, back presses and the back key go to the layout, and pausing resets
 * the router.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;

import com.garvotor.outsdk.modules.Pay;
import com.garvotor.outsdk.pay.view.PayMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

public final class PayActivityControl extends BaseActivityControl {

    final Pay pay;

    public PayActivityControl(Pay pay, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.pay = pay;
    }

    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        Logger.log();

        // Only request codes 2 and 1048577 go to the layout; all others are ignored.
        switch (requestCode) {

            case 2:
            case 1048577: {
                Pay.getMainLayout(pay).handleActivityResult(requestCode, resultCode, data);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void onBackPressedControl() {
        // The layout handles back first, and the base handling runs after it whatever the layout
        // did.
        Pay.getMainLayout(pay).handleBack();

        super.onBackPressedControl();
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);

        PayTypeListener payTypeListener = new PayTypeListener(pay, (byte) 0);
        PayCallback callback = new PayOperationCallback(pay, (byte) 0);

        // Saved state is merged into the intent before the layout is built, so the new layout
        // reads the restored extras.
        if (savedInstanceState != null) {
            Pay.getIntent(pay).putExtras(savedInstanceState);
        }

        Pay.setMainLayout(pay, new PayMainLayout(Pay.getActivity(pay), Pay.getIntent(pay), pay.handler));
        Pay.getMainLayout(pay).setPayType(Pay.getActivity(pay), payTypeListener);
        Pay.getMainLayout(pay).setPayTplOperationChanges(callback);
        Pay.getActivity(pay).setContentView(Pay.getMainLayout(pay));

        Logger.log();
        Pay.getIntent(pay);
        Pay.getActivity(pay);
        Pay.setConfig(pay, PaymentRouter.getInstance());
        // The router is told onPaymentDone right after it is stored.
        Pay.getConfig(pay).onPaymentDone();
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
    }

    @Override
    public final boolean onKeyDownControl(int keyCode, KeyEvent event) {
        boolean retVal = false;
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            // In the ready, finished or cancelled states, the back key hides the choice card,
            // progress and explanation and is consumed by returning true; otherwise the base
            // handling decides.
            if (Pay.isReady(pay) || Pay.isFinished(pay) || Pay.isCancelled(pay)) {
                Pay.getMainLayout(pay).hideChoiceCard();
                Pay.getMainLayout(pay).hideProgress();
                Pay.getMainLayout(pay).hideExplain();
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

        PaymentRouter router = Pay.getConfig(pay);
        Pay.getActivity(pay);
        router.onReset();

        super.onPauseControl();
    }

}
