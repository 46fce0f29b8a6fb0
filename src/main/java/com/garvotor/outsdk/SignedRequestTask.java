/*
 * Runs a signed login: buildRequest signs the stored login parameters with the intent's app key
 * and sends them through the agent's login call with no form pairs and 1 as the last argument;
 * execute arguments are ignored.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

/**
 * 签名登录请求的task
 */
public final class SignedRequestTask extends RequestTask {
	
	/**
	 * Signed only when the task runs on the background thread.
	 */
	private LoginParams loginParams;

	public SignedRequestTask(Context context, Intent intent, LoginParams loginParams) {
		
		super(context, intent);
		this.loginParams = loginParams;
	}

	@Override
	protected final String buildRequest(String... params) {

		String appKey = IntentUtils.getAppKey(intent);
		
		return agent.getLoginInfo(null, LoginUrlBuilder
				.buildSignedLoginParams(loginParams, appKey), 1);
	}

	/**
	 * 在非UI线程中执行比较费时的操作
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		
		return buildRequest((String[]) params);
	}

}
