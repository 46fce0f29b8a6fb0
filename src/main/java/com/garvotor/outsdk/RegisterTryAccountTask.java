/*
 * Registers an already loaded TryAccount with the account service on a background thread, sending
 * its name with the package name, appKey and trial URL. doInBackground returns a result code to
 * onPostExecute, while the account travels in the result field. That field stays an empty account
 * unless the service returns a loadable account in its second output slot, which is then saved
 * under the global key.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.os.RemoteException;

public final class RegisterTryAccountTask extends AsyncTask {
	private TryAccount result;
	final TryAccountRequest request;
	final TryAccount tryAccount;
	final TryAccountCallback callback;
	
	public RegisterTryAccountTask(TryAccountRequest pRequest, TryAccount pTryAccount, TryAccountCallback pCallback) {
		request = pRequest;
		tryAccount = pTryAccount;
		callback = pCallback;
	}
	
	private Integer requestTryAccount() {
		//tryaccount对象赋初始值(空账号)
		result = new TryAccount();
		
		// Returned untouched when the given account is null or not loaded, before the service is
		// even checked, so -10001 only appears for a loaded account.
		Integer resultCode = -10011;
		
		if (tryAccount != null && tryAccount.loaded) {
			if (request.hasService()) {
				//获取包名
				String packageName = request.activity.getPackageName();
				//获取appKey
				String appKey = IntentUtils.getAppKey(request.intent);
				
				String[] resultArr = new String[2];
				//获取地址
				 String regUrl = TryAccountHelper.getTryUrl(appKey);
				 try {
					 String pkgLog = "pkgName=" + packageName;
					 Logger.debug();
					 String appKeyLog = "appKey=" + appKey;
					 Logger.debug();
					 String nameLog = "tryAccount.getName()=" + ((tryAccount != null) ? tryAccount.name : "null");
					 Logger.debug();
					 String urlLog = "regUrl=" + regUrl;
					 Logger.debug();
					 //和服务端交互
					 resultCode = request.service.invokeWithExtrasAlt(packageName, null, appKey, 0, tryAccount.name, regUrl, resultArr);
					 String firstLog = "result[0]=" + (resultArr[0] != null ? resultArr[0] : "null");
					 Logger.debug();
					 String secondLog = "result[1]=" + (resultArr[1] != null ? resultArr[1] : "null");
					 Logger.debug();
					 if (resultCode == 0) {
						if (resultArr[1] != null) {
							TryAccount account = new TryAccount(resultArr[1], (byte) 0 );
							//检查tryaccount中的加载参数，如果成功了，保存起来并赋值给result
							if (account.loaded) {
								TryAccountHelper.saveTryAccount(request.activity, account, false);
								result = account;
								resultCode = 0;
								return resultCode;
							}
						}
						//返回试玩账号加载错误
						resultCode = -10007;
					} 
				} catch (RemoteException e) {
					e.printStackTrace();
					// A failed remote call maps to -10003 with an empty account.
					resultCode = -10003;
				}
			} else {
				resultCode = -10001;
			}
		}
		return resultCode;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		return requestTryAccount();
	}

	@Override
	protected final void onPostExecute(Object result) {
		Integer resultCode = (Integer) result;
		callback.onResult(resultCode, this.result);
	}

}
