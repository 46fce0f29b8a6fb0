package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * Lifecycle control of try play / quick play. It shows the progress overlay, binds the account
 * service when its app is recent enough and passes the signature check, and then starts the
 * try-account step; without the service the step starts at once.
 */
final class ActivityControlWrapper extends BaseActivityControl implements ServiceConnection {

    final LoginFlowRunner runner;

    ActivityControlWrapper(LoginFlowRunner runner, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.runner = runner;
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        String tips = "onCreateControl COST=" + (System.currentTimeMillis() - runner.startTime);
        Logger.log();
        runner.rootLayout = new ResizeRelativeLayout(runner.activity);
        runner.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        runner.activity.setContentView(runner.rootLayout);
        runner.loginProgress = new AnonymousLoginProgress(runner.activity, runner.insdkVersion);
        runner.rootLayout.addView(runner.loginProgress);
        runner.loginProgress.startLoading();
        runner.accountStore = new TryAccountRequest(runner.activity, runner.intent);

        // Same bind as VersionStrategy: config 1, version 40 or above, signature checked first.
        boolean bound = false;
        if (AccountUtils.getAppstoreVersionCode(runner.activity) >= 40) {
            String[] config = ServiceConfigs.getServiceConfig(1);
            // The action is the one the other binds use: the account center's package (config 0)
            // followed by ".action.START_ACCOUNT_SERVICE".
            Intent intent = new Intent(ServiceConfigs.getServiceConfig(0)[0] + ".action.START_ACCOUNT_SERVICE");
            intent.setComponent(new ComponentName(config[0], config[1]));
            if (AccountUtils.hasLegalPublicKey(runner.activity, intent, config[0], config[2])) {
                runner.serviceConnection = this;
                bound = runner.activity.bindService(intent, this, Context.BIND_AUTO_CREATE);
            }
        }
        if (!bound) {
            runner.serviceConnection = null;
            LoginFlowRunner.startLogin(runner);
        }
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder service) {
        runner.params = AccountServiceStub.asInterface(service);
        runner.accountStore.service = runner.params;
        LoginFlowRunner.startLogin(runner);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        runner.params = null;
        runner.accountStore.service = null;
    }

    @Override
    public final void onBackPressedControl() {
        // The activity finishes with the answer; back is ignored until then.
        if (runner.loginProgress.isLoading()) {
            return;
        }
        super.onBackPressedControl();
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        if (runner.serviceConnection != null) {
            runner.activity.unbindService(runner.serviceConnection);
        }
    }
}
