/*
 * Checks in the background whether an account name can be registered, and shows the answer on the
 * registration screen. doInBackground runs on a worker thread. It builds a passport request URL
 * from the account, its type and the app key in the activity's intent, then fetches the response.
 * onPostExecute runs on the UI thread, parses the JSON and shows a tip or the verification code
 * box on the shared screen object.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterName;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public final class AccountExistCheckTask extends AsyncTask {
	final RegisterName registerName;
	final String account;

	public AccountExistCheckTask(RegisterName registerName, String account) {
		this.registerName = registerName;
		this.account = account;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		String response = null;
		HashMap query;
		(query = new HashMap()).put("account", this.account);
		// The type is "1" when the screen is in email-name mode, otherwise "4".
		query.put("type", RegisterName.isEmailName(this.registerName)?"1":"4");
		query.put("method", "CommonAccount.checkAccountExist");
		String url;
		// A null URL skips the request, so null reaches onPostExecute.
		if((url = PassportUrlBuilder.buildPassportUrl(query, IntentUtils.getAppKey(RegisterName.getActivity(this.registerName).getIntent())))!= null) {
			Activity activity = RegisterName.getActivity(this.registerName);
			IntentUtils.getSdkVersion(RegisterName.getActivity(this.registerName).getIntent());
			response = HttpImageAgentImpl.getInstance(activity).getHttpResp(url);
		}

		return response;
	}

	@Override
	protected final void onPostExecute(Object result) {
		String response = (String)result;
		String resultLog = "Async Check result: ++++++++++++++++ " + response;
		Logger.debug();
		if(!TextUtils.isEmpty(response)) {
			try {
				JSONObject json = new JSONObject(response);
				int errno;
				// optInt returns 0 when error_code is absent, so a reply without it counts as
				// success; a missing content object throws and is caught below.
				if(json.optInt("error_code") == 0) {
                    errno = json.getJSONObject("content").optInt("errno");
                    String errnoLog = "Async Check: " + errno;
                    Logger.debug();
					// Errno 5010 reveals and opens the verification code step; any errno other
					// than the three checked here shows nothing.
					if(errno == 5010) {
						RegisterName.markVerifyNeeded(this.registerName);
						RegisterName.getCodeBox(this.registerName).setVisibility(View.VISIBLE);
						RegisterName.openCaptcha(this.registerName);
						RegisterName.showTipFor(this.registerName, StringResolver.getString(ResourceKey.reg_verify_need), RegisterName.getCodeBox(this.registerName));
					} else if(errno == 225) {
						RegisterName.showTipFor(this.registerName, StringResolver.getString(ResourceKey.reg_name_invalid), RegisterName.getNameBox(this.registerName));
					} else if(errno == 1037) {
						RegisterName.showTipFor(this.registerName, StringResolver.getString(ResourceKey.reg_name_used), RegisterName.getNameBox(this.registerName));
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Runs on every path, including an empty or unparsable response.
		RegisterName.refreshImeOptions(this.registerName);
	}
}
