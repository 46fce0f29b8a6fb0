/*
 * Parses the JSON reply of a trial-account request and reports a result code with a TryAccount to
 * the callback, without storing anything. Success needs error_code 0 and a content object that
 * TryAccount fully parses; otherwise an empty account goes out with -10007 or the server's code.
 */
package com.garvotor.outsdk;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public final class GetTryAccountCallback implements ResultListener {
	final TryAccountRequest request;
	final TryAccountCallback callback;

	public GetTryAccountCallback(TryAccountRequest pRequest,
			TryAccountCallback pCallback) {
		request = pRequest;
		callback = pCallback;
	}

	@Override
	public final void onResult(String result, Context context) {
		String message = "getTryAccount result=" + result;
		Logger.debug();

		// Stays -10005 when the reply isn't JSON or lacks an integer error_code, which sends parse
		// failures to the error branch.
		int errorCode = -10005;
		String errorMsg = null;
		JSONObject content = null;
		try {
			JSONObject data = new JSONObject(result);
			errorCode = data.getInt("error_code");
			errorMsg = data.optString("error_msg");
			content = data.optJSONObject("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (errorCode == 0) {
			if (content != null) {
				TryAccount tryAccount = new TryAccount(content.toString());
				if (tryAccount.loaded) {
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
