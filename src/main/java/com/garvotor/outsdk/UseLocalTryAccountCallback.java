/*
 * Parses the JSON reply to using the stored local trial account, saving a loaded account under the
 * client key before reporting 0; otherwise it reports -10007 or the server's error code with an
 * empty account.
 */
package com.garvotor.outsdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class UseLocalTryAccountCallback implements ResultListener {
	final TryAccountRequest request;
	final TryAccountCallback callback;
	
	public UseLocalTryAccountCallback(TryAccountRequest pRequest, TryAccountCallback pCallback) {
		request = pRequest;
		callback = pCallback;
	}

	@Override
	public final void onResult(String result, Context context) {
		String message = "useLocalTryAccount result=" + result;
		Logger.debug();
		
		int errorCode = -10005;
		String errorMsg = null;
		JSONObject content = null;
		try {
			JSONObject data = new JSONObject(result);
			errorCode = data.getInt("error_code");
			// Unlike the sibling callbacks this uses getString, so a reply without error_msg
			// throws here after error_code is set; content is then never read, and a zero code
			// ends as -10007.
			errorMsg = data.getString("error_msg");
			content = data.optJSONObject("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (errorCode == 0) {
			if (content != null) {
				TryAccount tryAccount = new TryAccount(content.toString());
				if (tryAccount.loaded) {
					//写入本地
					TryAccountHelper.saveTryAccount(context, tryAccount, true);
					callback.onResult(0, tryAccount);
					return;
				}
			}

			callback.onResult(-10007, new TryAccount());
		} else {
			String errorLog = "errCode=" + errorCode + " errMsg=" + errorMsg;
			Logger.debug();
			callback.onResult(errorCode, new TryAccount());
		}
	}

}
