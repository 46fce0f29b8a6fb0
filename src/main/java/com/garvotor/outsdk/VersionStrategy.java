/*
 * Strategy that binds the account service named by ServiceConfigs entry 1 when the app-store
 * version is at least 40. A bind is attempted only if the service package passes
 * AccountUtils.hasLegalPublicKey. On success, the host keeps the LoginServiceConnection and the
 * intent is marked with bind_target 1. On failure, the connection is cleared, so onDestroyControl
 * never unbinds it.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

final class VersionStrategy extends RegisterStrategy {

	final AnonymousLoginHost loginHost;

	VersionStrategy(AnonymousLoginHost producer) {
		super(producer);
		loginHost = producer;
	}

	@Override
	public final boolean isVersionSupported() {
		// Example: version 39 returns false and the list moves on to DirectLoginStrategy; 40 or
		// higher lets tryBind run.
		return loginHost.appStoreVersion >= 40;
	}

	@Override
	public final boolean tryBind() {
		String[] array = ServiceConfigs.getServiceConfig(1);
		boolean tryBind = false;
		String packageName = array[0];
		String serviceName = array[1];
		String signature = array[2];
		// The start time is recorded before binding, so LoginServiceConnection can measure how
		// long the connection took.
		loginHost.bindStartTime = System.currentTimeMillis();
		loginHost.connection = new LoginServiceConnection(loginHost);
		Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
		intent.setComponent(new ComponentName(packageName, serviceName));
		if (AccountUtils.hasLegalPublicKey(loginHost.activity, intent, packageName,
				signature)) {
			SdkLogger.log();
			tryBind = loginHost.activity.bindService(intent,
					loginHost.connection, Context.BIND_AUTO_CREATE);
			if (!tryBind) {
				SdkLogger.log();
			}
		} else {
			SdkLogger.log();
		}
		if (tryBind) {
			loginHost.intent.putExtra("bind_target", 1);
			SdkLogger.log();
		} else {
			loginHost.connection = null;
		}
		return tryBind;
	}
}
