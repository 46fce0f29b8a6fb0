/*
 * Parses the JSON reply to creating a local trial account and reports it to a TryAccountCallback.
 * A loaded account is stored under the client key before 0 is reported; otherwise an empty account
 * goes out with -10007 or the server's code.
 */
package com.garvotor.outsdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class NewLocalTryAccountCallback implements ResultListener {
	final TryAccountRequest request;
	final TryAccountCallback callback;
	
	public NewLocalTryAccountCallback(TryAccountRequest pRequest, TryAccountCallback pCallback) {
		request = pRequest;
		callback = pCallback;
	}

	@Override
	public final void onResult(String result, Context context) {
		String message = "newLocalTryAccount result=" + result;
		Logger.debug();
		
		// Stays -10005 when the reply isn't JSON or has no integer error_code.
		int errorCode = -10005;
		String errorMsg = null;
		JSONObject content = null;
		try {
			//解析返回结果
			JSONObject data = new JSONObject(result);
			errorCode = data.getInt("error_code");
			errorMsg = data.optString("error_msg");
			content = data.optJSONObject("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		//如果返回码为0
		if (errorCode == 0) {
			if (content != null) {
				//在tryaccount对象解析字符串中的内容
				TryAccount tryAccount = new TryAccount(content.toString());
				if (tryAccount.loaded) {
					//写入本地
					TryAccountHelper.saveTryAccount(request.activity, tryAccount, true);
					callback.onResult(0, tryAccount);
					return;
				}
			}

			// Reached when error_code is 0 but content is absent or misses name, id, is_register
			// or tryid; nothing is saved.
			callback.onResult(-10007, new TryAccount());
		} else {
			String errorLog = "errCode=" + errorCode + " errMsg=" + errorMsg;
			Logger.debug();
			callback.onResult(errorCode, new TryAccount());
		}
	}

}
