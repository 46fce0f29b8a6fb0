/*
 * Bind callback for rapid registration. On connect, it wraps the binder as AccountService, hands
 * it to the host and the layout, and shows the layout that onCreateControl held back while the
 * bind was pending. On disconnect, both references are cleared but the layout stays on screen.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class RapidServiceConnection implements ServiceConnection {

	final RapidRegisterHost host;

	RapidServiceConnection(RapidRegisterHost producer) {
		host = producer;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		String costMessage = "Bind cost="
				+ (System.currentTimeMillis() - host.bindStartTime);
		SdkLogger.log();
		host.accountService = AccountServiceStub.asInterface(service);
		host.layout.setAccountService(host.accountService);
		String uidMessage = "calling uid: " + Binder.getCallingUid();
		SdkLogger.log();
		String pidMessage = "calling pid: " + Binder.getCallingPid();
		SdkLogger.log();
		SdkLogger.log();
		// This is the only place the layout appears when a bind was started.
		host.showLayout();
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		host.accountService = null;
		host.layout.setAccountService(null);
		SdkLogger.log();
	}

}
