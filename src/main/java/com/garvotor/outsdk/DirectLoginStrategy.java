/*
 * Fallback strategy that needs no service. It relaunches the same activity class with the original
 * extras, minus callback_id, using function_code 6 and request code 102. It always reports
 * success, so the strategy loop stops here.
 */
package com.garvotor.outsdk;

import android.content.Intent;

final class DirectLoginStrategy extends RegisterStrategy {

	final AnonymousLoginHost loginHost;

	DirectLoginStrategy(AnonymousLoginHost producer) {
		super(producer);
		loginHost = producer;
	}

	@Override
	public final boolean isVersionSupported() {
		return true;
	}

	@Override
	public final boolean tryBind() {
		SdkLogger.log();
		Intent myIntent = new Intent(loginHost.activity, loginHost.activity.getClass());
		myIntent.putExtras(loginHost.intent.getExtras());
		myIntent.removeExtra("callback_id");
		myIntent.putExtra("function_code", 6);
		loginHost.activity.startActivityForResult(myIntent, 102);
		return true;
	}
}
