/*
 * Receives the result of binding the account service and publishes it on the shared
 * LoginFlowController. On connect it wraps the binder, sets it as the login manager's listener and
 * starts the login session. On disconnect it clears both references and the bind marker extra.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Binder;
import android.os.IBinder;

final class AccountServiceConnection implements ServiceConnection {
	final LoginFlowController flow;
	
	AccountServiceConnection(LoginFlowController flow) {
		this.flow = flow;
	}
	
	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		String cost = "Bind cost=" + (System.currentTimeMillis() - flow.bindStartTime);
		Logger.log();
		// asInterface turns the raw binder into the AccountService that the rest of the flow calls
		// through flow.accountService.
		flow.accountService = AccountServiceStub.asInterface(service);
		flow.loginManager.listener = flow.accountService;
		String callingUid = "calling uid: " + Binder.getCallingUid();
		Logger.log();
		String callingPid = "calling pid: " + Binder.getCallingPid();
		Logger.log();
		Logger.log();
		// 开始登陆
		flow.switchState(2, 2);
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		// Both references are cleared, so nothing keeps calling a dead binder, and removing
		// bind_target undoes the marker that BindServiceStrategy put on the intent.
		flow.accountService = null;
		flow.loginManager.listener = null;
		flow.intent.removeExtra("bind_target");
		Logger.log();
	}
}
