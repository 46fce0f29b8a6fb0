/*
 * Lifecycle control for the rapid registration screen. onCreateControl builds the
 * RegisterMainLayout and looks up a service config for the intent's bind_target. It binds that
 * service only if its package passes AccountUtils.hasLegalPublicKey. The layout is shown at once
 * when no bind was started; otherwise RapidServiceConnection shows it after connecting.
 * onDestroyControl undoes the bind, and back presses go to the layout first.
 */
package com.garvotor.outsdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

final class RapidRegisterControl extends BaseActivityControl {

	final RapidRegisterHost host;

	/**
	 * True only after bindService returned true; it guards the unbind in onDestroyControl.
	 */
	private boolean bound;

	public RapidRegisterControl(RapidRegisterHost producer,
			ActivityControlInterface base) {
		super(base);
		host = producer;
	}

	@Override
	public final void onBackPressedControl() {
		// The layout gets the first chance at a back press; the activity handles it only when
		// handleBack returns false.
		if (host.layout.handleBack()) {
			return;
		}
		super.onBackPressedControl();
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		host.layout = new RegisterMainLayout(host.activity, host.intent);
		// 连接快速注册Service
		int bindTarget = host.intent.getIntExtra("bind_target", -1);
		String bindTargetMessage = "bindTarget=" + bindTarget;
		SdkLogger.log();
		String[] array = ServiceConfigs.getServiceConfig(bindTarget);
		boolean tryBind = false;
		if (array != null) {
			// Config entries are read by position: package, service class, then the signature
			// checked by hasLegalPublicKey.
			String packageName = array[0];
			String serviceName = array[1];
			String signature = array[2];
			host.bindStartTime = System.currentTimeMillis();
			host.connection = new RapidServiceConnection(host);
			Intent intent = new Intent("com.qihoo.accountcenter.action.START_ACCOUNT_SERVICE");
			intent.setComponent(new ComponentName(packageName, serviceName));
			if (AccountUtils.hasLegalPublicKey(host.activity, intent, packageName,
					signature)) {
				SdkLogger.log();
				tryBind = host.activity.bindService(intent, host.connection,
						Context.BIND_AUTO_CREATE);
				bound = tryBind;
				if (!tryBind) {
					SdkLogger.log();
				}
			} else {
				SdkLogger.log();
			}
		}
		// Without a bind, the layout is shown now; with a bind pending, the screen stays empty
		// until onServiceConnected calls showLayout.
		if (!tryBind) {
			host.showLayout();
		}
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		// Unbinding happens whenever bindService succeeded, whether or not the service is
		// currently connected.
		if (bound && host.connection != null) {
			bound = false;
			host.activity.unbindService(host.connection);
		}
	}

	@Override
	public final void onPauseControl() {
		// Resets the shared PaymentRouter on every pause before the base class handles the pause.
		host.accountHelper.onReset();
		super.onPauseControl();
	}
}
