/*
 * Requests a captcha by building a passport URL for method UserIntf.getCaptcha with the intent's
 * app key and fetching it through the agent.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;

/**
 * 验证码的请求任务
 */
public final class CaptchaTask extends RequestTask {

	public CaptchaTask(Context context, Intent intent) {
		
		super(context, intent);
	}

	@Override
	public final String buildRequest(String... params) {

		HashMap map = new HashMap();
		
		map.put("method", "UserIntf.getCaptcha");
		
		String url = PassportUrlBuilder
				.buildPassportUrl(map, IntentUtils.getAppKey(intent));
		
		// When no URL can be built the task returns null, which RequestTask still passes on to the
		// listener.
		if (url != null) {
			
			return agent.getVerifyBitmap(url);
		} 
		
		return null;
	}

	/**
	 * 在非UI线程中执行比较费时的操作
	 */
	@Override
	public final Object doInBackground(Object... params) {
		
		return buildRequest((String[]) params);
	}

}
