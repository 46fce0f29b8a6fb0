/*
 * Receives the reply to the login started in the request-code 103 branch, stops the progress view
 * and hands the reply to AnonymousLoginHost.handleResponse. On success, the account name and the
 * re-encoded password are saved to AccountHistory. On failure, an extra toast appears when
 * DisplayUtil reports a special network.
 */
package com.garvotor.outsdk;

import org.json.JSONObject;

final class LoginResultCallback extends LoginCallback2 {

	final AnonymousLoginHost host;

	final String password;

	final String loginName;

	LoginResultCallback(AnonymousLoginHost producer, String pwd,
			String accountName) {
		host = producer;
		password = pwd;
		loginName = accountName;
	}

	@Override
	public final void onLoginResult(JSONObject json) {
		// cancelled comes from LoginCallback2; a cancelled callback leaves the progress view and
		// the activity untouched.
		if (cancelled) {
			return;
		}
		host.progress.stopLoading();
		if (host.handleResponse(json)) {
			String encodePwd = DeviceIdGenerator.encodePassword(password);
			AccountHistory accountHistory = new AccountHistory(host.activity, null);
			accountHistory.save(loginName, encodePwd);
		} else {
			if (DisplayUtil.isSpecialNetwork(host.activity)) {
				DisplayUtil.showErrorToast(host.activity, 5, StringResolver.getString(ResourceKey.apn_wap_tips), true);
			}
		}
	}
}
