/*
 * Fetches app notices. buildRequest puts the app key, notice id, type id, user id, a device id and
 * the current time in milliseconds into a sorted map. It signs them with the intent's private_key,
 * appends them to the notice endpoint and fetches the reply through the agent's gzip request.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import java.util.TreeMap;

/**
 * 公告的任务
 */
public final class NoticeTask extends RequestTask {
	
	public NoticeTask(Context context, Intent intent) {
		
		super(context, intent);
	}

	@Override
	public final String buildRequest(String... params) {
		
		// A TreeMap iterates keys in sorted order, so the parameters reach buildSignedParams as
		// app_key, ex_notice_id, mid, t, type_id, user_id whatever the insertion order.
		TreeMap map = new TreeMap();
		
		map.put("app_key", intent.getStringExtra("app_key"));
		map.put("ex_notice_id", intent.getStringExtra("ex_notice_id"));
		map.put("type_id", intent.getStringExtra("type_id"));
		map.put("user_id", intent.getStringExtra("user_id"));
		map.put("mid", RegisterRequestHelper.buildDeviceId(context));
		// The timestamp differs on each call, so two requests never carry identical parameters.
		map.put("t", String.valueOf(System.currentTimeMillis()));
		
		StringBuilder sb = new StringBuilder();
		
		sb
				.append("https://openapi.360.cn/mobile/get_app_notice.json?");
		
		sb.append(DisplayUtil.buildSignedParams(map, intent.getStringExtra("private_key")));

		String msg = "url = " + sb.toString();
		SdkLogger.trace();

		return agent.getWithGzip(sb.toString());
	}

	/**
	 * 在非UI线程中执行比较费时的操作
	 */
	@Override
	public final Object doInBackground(Object... params) {
		
		return buildRequest((String[]) params);
	}

}
