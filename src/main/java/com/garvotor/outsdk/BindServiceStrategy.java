/*
 * Connects the login flow to the account service by binding to a component read from
 * ServiceConfigs entry 1. The strategy is offered only when the app store version is at least 40.
 * Binding starts only if AccountUtils.hasLegalPublicKey accepts the target and bindService returns
 * true. AccountServiceConnection then completes the hand-off asynchronously.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/**
 * 通过绑定帐号服务
 *
 */
final class BindServiceStrategy extends ServiceConnectStrategy {
	
	final LoginFlowController flow2;
	
	BindServiceStrategy(LoginFlowController flow) {
		super(flow);
		this.flow2 = flow;
	}

	@Override
	public final boolean isAvailable() {
		// Example: a version of 39 returns false, so tryToStartWithAccountService moves on to
		// StartWithoutServiceStrategy.
		return flow2.appStoreVersion >= 40;
	}

	@Override
	public final boolean tryConnect() {
    	// The config array is read by position: package name, class name, then the expected
    	// signature.
    	String[] config = ServiceConfigs.getServiceConfig(1);
    	String packageName = config[0];
    	String className = config[1];
    	String signature = config[2];
    	// The time is recorded before binding, so AccountServiceConnection can log how long the
    	// bind took.
    	flow2.bindStartTime = System.currentTimeMillis();
    	flow2.serviceConnection = new AccountServiceConnection(flow2);
    	Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
    	intent.setComponent(new ComponentName(packageName, className));
    	boolean connected;
    	if (AccountUtils.hasLegalPublicKey(flow2.activity, intent, packageName, signature)) {
    		Logger.log();
    		if (flow2.activity.bindService(intent, flow2.serviceConnection, Context.BIND_AUTO_CREATE)) {
    			connected = true;
    		} else {
    			Logger.log();
    			connected = false;
    		}
    	} else {
    		connected = false;
    		Logger.log();
    	}
        // On success the bind_target extra marks the binding, and state 0 hides every login page
        // until the service connects.
        if (connected) {
            flow2.intent.putExtra("bind_target", 1);
            Logger.log();
            flow2.switchState(0, -1);
            return true;
        }
		// A failed attempt drops the unused connection, so the flow holds no stale reference.
		flow2.serviceConnection = null;
		return false;
	}
	
}
