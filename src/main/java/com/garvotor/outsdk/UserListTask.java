/*
 * Fetches in the background the account names known to the unified login and delivers them on the
 * main thread. getUserNames calls the login flow's listener through invokeWithCode, which fills a
 * two-element result array. It then reads the "account" field from the JSON in result[1] and
 * splits it on ';'. onPostExecute hands the array, or null, to UserNamesCallback.onUserNames.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.os.RemoteException;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 统一登录器账号获取异步任务
 * <p/>
 */
final class UserListTask extends AsyncTask {

    final SdkLoginFlow loginFlow;
    final UserNamesCallback callback;

    UserListTask(SdkLoginFlow loginFlow, UserNamesCallback callback) {
        this.loginFlow = loginFlow;
        this.callback = callback;
    }

    private String[] getUserNames() {
        // Without a listener, nothing is queried and null is returned.
        if (loginFlow.listener != null) {
            String packageName = loginFlow.activity.getPackageName();
            String appKey = IntentUtils.getAppKey(loginFlow.intent);

            // invokeWithCode fills this array as an out-parameter. Only result[1] is parsed;
            // result[0] is only logged.
            String result[] = new String[2];

            try {
                // 调用接口获取用户列表
                int errno = loginFlow.listener.invokeWithCode(packageName, appKey, 10, result);

                String errnoMessage = "AccountService.getUserList errno=" + errno;
                SdkLogger.debug();
                String firstMessage = "result[0]=" + (result[0] != null ? result[0] : "null");
                SdkLogger.debug();
                String secondMessage = "result[1]=" + (result[1] != null ? result[1] : "null");
                SdkLogger.debug();

                // Only errno 0 leads to parsing. Any other code, a JSON error, an empty account
                // value or a RemoteException ends in null.
                if (errno == 0) {
                    String data = result[1];
                    try {
                        JSONObject jo = new JSONObject(data);
                        // optString yields "" when "account" is absent, so trim is never called on
                        // null.
                        String res = jo.optString("account").trim();

                        String accountMessage = "统一登录器的用户(最近在前):" + res;
                        SdkLogger.debug();

                        // 将最近使用的用户名提供给界面显示
                        if (!TextUtils.isEmpty(res)) {
                            // split drops trailing empty strings, so "a;b;" yields two names,
                            // while an empty middle entry such as "a;;b" stays as "".
                            return res.split(";");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (RemoteException e1) {
                e1.printStackTrace();
            }

        }

        SdkLogger.debug();
        return null;
    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
    @Override
    protected final Object doInBackground(Object[] args) {
        return getUserNames();
    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
    @Override
    protected final void onPostExecute(Object result) {
        // The callback receives null whenever no names were found, so it must handle null.
        String[] o = (String[]) result;
        callback.onUserNames(o);
    }
}
