/*
 * Fetches a trial account from the account service on a background thread and reports it to a
 * TryAccountCallback. doInBackground returns only the result code, and the account is kept in the
 * result field so that onPostExecute, on the main thread, can hand both to the callback. A loaded
 * account is saved under the global key before success is reported.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.os.RemoteException;

public final class GetTryAccountTask extends AsyncTask {
	private TryAccount result;
	final TryAccountRequest request;
	final TryAccountCallback callback;

	public GetTryAccountTask(TryAccountRequest pRequest,
			TryAccountCallback pCallback) {
		request = pRequest;
		callback = pCallback;
	}

	private Integer fetchTryAccount() {
		result = new TryAccount();
		// No service gives -10001; a RemoteException gives -10003; a zero service code without a
		// loadable second output gives -10007; any other service code is passed through unchanged.
		Integer resultCode = -10001;
		if (request.hasService()) {
			String packageName = request.activity.getPackageName();
			String appKey = IntentUtils.getAppKey(request.intent);
			String[] resultArr = new String[2];
			String regUrl = TryAccountHelper.getTryUrl(appKey);
			try {
				resultCode = request.service.invokeWithExtrasAlt(packageName, null, appKey,
						0, null, regUrl, resultArr);
				String firstLog = "result[0]="
						+ (resultArr[0] != null ? resultArr[0] : "null");
				Logger.debug();
				String secondLog = "result[1]="
						+ (resultArr[1] != null ? resultArr[1] : "null");
				Logger.debug();
				if (resultCode == 0) {
					if (resultArr[1] != null) {
						TryAccount account = new TryAccount(resultArr[1], (byte) 0);
						if (account.loaded) {
							TryAccountHelper.saveTryAccount(request.activity, account, false);
							result = account;
							resultCode = 0;
							return resultCode;
						}
					}
					resultCode = -10007;
				}
			} catch (RemoteException e) {
				e.printStackTrace();
				resultCode = -10003;
			}
		}
		return resultCode;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return fetchTryAccount();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		callback.onResult(resultCode, this.result);
	}

}
