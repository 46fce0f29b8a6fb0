/*
 * Bind callback used by VersionStrategy. When the account service connects, it publishes the
 * interface on the host and as the SdkLoginFlow listener. It then starts the same registration
 * launch as DirectLoginStrategy (function_code 6, request code 102), so both paths reach the same
 * result branch. Disconnecting clears both references and the bind_target marker.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class LoginServiceConnection implements ServiceConnection {

	final AnonymousLoginHost host;

	LoginServiceConnection(AnonymousLoginHost producer) {
		host = producer;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		String costMessage = "Bind cost="
				+ (System.currentTimeMillis() - host.bindStartTime);
		SdkLogger.log();
		host.accountService = AccountServiceStub.asInterface(service);
		// loginController is created in onCreateControl before the strategies run, so it exists by
		// the time this callback fires.
		host.loginController.listener = host.accountService;
		String uidMessage = "calling uid: " + Binder.getCallingUid();
		SdkLogger.log();
		String pidMessage = "calling pid: " + Binder.getCallingPid();
		SdkLogger.log();
		SdkLogger.log();
		Intent myIntent = new Intent(host.activity, host.activity.getClass());
		myIntent.putExtras(host.intent.getExtras());
		myIntent.removeExtra("callback_id");
		myIntent.putExtra("function_code", 6);
		host.activity.startActivityForResult(myIntent, 102);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		host.accountService = null;
		host.loginController.listener = null;
		host.intent.removeExtra("bind_target");
		SdkLogger.log();
	}

}
