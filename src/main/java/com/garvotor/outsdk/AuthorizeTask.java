package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 授权的请求任务
 */
public final class AuthorizeTask extends BaseRequestTask {
	
	private LoginParams request;
	private AccountService accountService;

	public AuthorizeTask(Context context, Intent intent, LoginParams request, AccountService accountService) {
		
		super(context, intent);
		
		this.request = request;
		this.accountService = accountService;
	}

	@Override
	protected final String buildRequestString() {
		
		String result = null;
		
		
		// Without a service the result stays null, and BaseRequestTask then skips the callback.
		if (accountService != null) {
			
			String pkgName = this.context.getPackageName();
			
			String token = this.request.getSessionToken();
			
			String appKey = IntentUtils.getAppKey(intent);
			
			int type = AccountUtils.checkAccountType(token);
			
			String querys = LoginUrlBuilder.buildSignedLoginParams(request, appKey);

			String processKey = LoginUrlBuilder.buildAuthorizeUrl(intent);

			// Out array filled by the service call. Slot 1 holds the JSON reply used below.
			final String[] str = new String[2];

			try {
				
				int err = accountService.invokeWithExtras(pkgName, token, appKey, type, querys, processKey, str);
				
				String rs1 = "result[0]=" + (str[0] != null ? str[0] : "null");
				SdkLogger.trace();
				
				String rs2 = "result[1]=" + (str[1] != null ? str[1] : "null");
				SdkLogger.trace();
				
				result = str[1];
				
				// 保存返回结果中 qt 字段携带的 cookie
				try {
					
					JSONObject cookieJson = new JSONObject(result);
					
					if (cookieJson.has("qt")) {
						
						String cookie = cookieJson.getString("qt");
						String cookieMsg = "saveCookie(String cookie, String separator) --> separator=;\uff0c Cookie = "
								+ cookie;
						SdkLogger.trace();
						
						// Cookies are saved only when the value contains ';', so a single cookie
						// without one is not stored.
						if (!TextUtils.isEmpty(cookie) && cookie.indexOf(";") != -1) {
							
							CookieUtils.saveCookies(cookie.split(";"));
						}
					}
				} catch (JSONException e) {
					
					e.printStackTrace();
				}
				
				// Replaces the raw reply with the errno/data/user shape built below, or with "" when
				// a reply with err 0 cannot be read, so the login fails instead of waiting.
				result = buildAuthJson(err, result);
				
			} catch (RemoteException e) {
				
				e.printStackTrace();
			}
		} 
		
		return result;
	}

	/**
	 * 在非UI线程中执行比较费时的操作
	 */
	@Override
	protected final Object doInBackground(Object... params) {
		
		return buildRequestString();
	}
	
	/**
	 * errno is always present in a returned result. data and user are added only when err is 0;
	 * "" is returned when that reply cannot be read.
	 */
	private static String buildAuthJson(int err, String result1) {
		
		JSONObject result = new JSONObject();
		
		try {
			
			// errno is put first; a reply with err 0 that fails to parse later yields "".
			result.put("errno", err);

			if (err == 0) {
				
				JSONObject ret = new JSONObject(result1);
				
				JSONObject data = new JSONObject();
				// A missing auth_code throws JSONException, which makes this method return "".
				data.put("code", ret.getString("auth_code"));
				
				String state = ret.optString("state");
				// optString never returns null, so state and qid are always written, as "" when
				// absent.
				if (state != null) {
					data.put("state", state);
				}
				result.put("data", data);

				JSONObject user = new JSONObject();
				String qid = ret.optString("qid");
				if (qid != null) {
					user.put("qid", qid);
				}

				JSONObject fields = ret.optJSONObject("fields");
				if (fields != null) {
					user.put("fields", fields);
				}
				result.put("user", user);
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
		
		return (err != 0 || result.has("data")) ? result.toString() : "";
	}

}
