/*
 * Fetches trial-account info for the package name passed as the first execute argument, using the
 * intent's app key to look up a trial URL; RequestTask hands the resulting string to the listener.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

/**
 * 应用信息的任务
 */
public final class AppInfoTask extends RequestTask {
	
	public AppInfoTask(Context context, Intent intent) {
		
		super(context, intent);
	}

	@Override
	protected final String buildRequest(String... params) {
		
		String result = null;

		String appKey = IntentUtils.getAppKey(intent);
		// params[0] must exist, so executeWith has to be given the package name.
		String packageName = params[0];
		
		// Returns null without a request when the app key is empty or exactly "default", or when
		// no trial URL is known for it.
		if (!TextUtils.isEmpty(appKey) && appKey.compareTo("default") != 0) {
			
			String tryUrl = TryAccountHelper.getTryUrl(appKey);
			
			if (!TextUtils.isEmpty(tryUrl)) {
				
				result = agent.getTryAccount(tryUrl, packageName);
			}
		}

		return result;
	}

	/**
	 * 在非UI线程中执行比较费时的操作
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		
		return buildRequest((String[]) params);
	}

}
