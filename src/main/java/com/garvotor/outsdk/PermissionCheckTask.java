/*
 * Checks in the background whether the host app's manifest requests a fixed set of nine
 * permissions, and reports the outcome as JSON text. doInBackground runs checkPermissions, which
 * starts from error_code "0" and "permissions OK" and compares each required name with the
 * package's requested permissions. When any are absent, it switches to error_code "1" and lists
 * their names. onPostExecute logs the text and passes it to IDispatcherCallback.onFinished when a
 * callback was given. Only the manifest declarations are compared; runtime grants are not checked.
 */
package com.garvotor.outsdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.garvotor.sdk.protocols.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 权限检查异步任务
 * <p/>
 */
final class PermissionCheckTask extends AsyncTask {

    final UpdateDispatcher dispatcher;
    final IDispatcherCallback callback;
    final Context context;

    PermissionCheckTask(UpdateDispatcher dispatcher,
                        Context context,
                        IDispatcherCallback callback) {
        this.dispatcher = dispatcher;
        this.context = context;
        this.callback = callback;
    }

    private String checkPermissions() {
        JSONObject resJson = new JSONObject();
        try {
            resJson.put("error_code", "0");
            resJson.put("error_msg", "permissions OK");

            // 先检查所需要的权限
            String missing = "";
            // A null context skips the comparison and reports success, since missing stays empty.
            if (context != null) {
                PackageInfo pi = context.getPackageManager().getPackageInfo(
                        context.getPackageName(), PackageManager.GET_PERMISSIONS);
                if (pi != null) {
                    // requestedPermissions is null when the manifest requests nothing, and the
                    // empty array then makes every required permission count as missing.
                    String[] permissions = pi.requestedPermissions != null
                            ? pi.requestedPermissions : new String[0];
                    if (permissions != null) {
                        // check required permissions
                        final String required[] = {
                                Manifest.permission.INTERNET, // 网络连接
                                Manifest.permission.ACCESS_NETWORK_STATE, // 查看网络状态
                                Manifest.permission.SEND_SMS, // 发送短信
                                Manifest.permission.READ_PHONE_STATE, // 读取手机状态 ，设备标识
                                Manifest.permission.WRITE_EXTERNAL_STORAGE, // 写SD卡存储
                                Manifest.permission.ACCESS_WIFI_STATE, // 查看Wifi状态
                                Manifest.permission.CHANGE_NETWORK_STATE, // 改变网络连接状态
                                Manifest.permission.CHANGE_WIFI_STATE, // 改变Wifi连接状态
                                Manifest.permission.SYSTEM_ALERT_WINDOW, // 弹出系统提示
                        };
                        // Each required entry is matched by exact string against the requested
                        // list. For an app missing SEND_SMS and SYSTEM_ALERT_WINDOW, missing
                        // becomes "android.permission.SEND_SMS
                        // android.permission.SYSTEM_ALERT_WINDOW " with a trailing space.
                        for (String permission : required) {
                            boolean find = false;
                            for (String requested : permissions) {
                                if (permission.equals(requested)) {
                                    find = true;
                                    break;
                                }
                            }
                            // not requested by the app
                            if (!find) {
                                missing += (permission + " ");
                            }
                        }
                    }
                }
            }

            // The success values written first are overwritten only here, so the JSON holds either
            // "0" with "permissions OK" or "1" with the list.
            if (!TextUtils.isEmpty(missing)) {
                resJson.put("error_code", "1");
                resJson.put("error_msg", "missing permissons: " + missing);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        return resJson.toString();
    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.os.AsyncTask#doInBackground(Params[])
	 */
    @Override
    protected final Object doInBackground(Object[] args) {
        return checkPermissions();

    }

	/*
     * (non-Javadoc)
	 *
	 * @see android.os.AsyncTask#onPostExecute(java.lang.Object)
	 */
    @Override
    protected final void onPostExecute(Object result) {
        // doInBackground always returns the String from checkPermissions, so this cast holds.
        String json = (String) result;
        String message = "self check result is " + json;
        SdkLogger.debug();
        if (null != callback) {
            callback.onFinished(json.toString());
        }
    }
}
