/*
 * Logs in by reusing stored cookies. The constructor prepares the authorize URL from the intent
 * and a single authorize=sdk_by_cookie form pair, and buildRequest sends both through the agent's
 * login call with 2 as the last argument.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

/**
 * 通过cookie授权登录的任务
 */
public final class CookieLoginTask extends RequestTask {
	
	private String authCookie;
	private ArrayList params;

	public CookieLoginTask(Context context, Intent intent) {
		
		super(context, intent);
		
		// Computed once at construction, so later changes to the intent do not reach this task.
		authCookie = LoginUrlBuilder.buildAuthorizeUrl(intent);
		params = new ArrayList();
		params.add(new BasicNameValuePair("authorize", "sdk_by_cookie"));
	}

	@Override
	protected final String buildRequest(String... args) {

		// The execute arguments are ignored.
		return agent.getLoginInfo(params, authCookie, 2);
	}

	/**
	 * 在非UI线程中执行比较费时的操作
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		
		return buildRequest((String[]) params);
	}

}
