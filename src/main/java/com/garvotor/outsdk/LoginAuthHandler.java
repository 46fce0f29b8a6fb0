/*
 * Turns auth response content into a login result for an AuthCallback. A response with "code"
 * becomes a success object holding errno 0, the response as data, and the user from the stored
 * login info. A response with "error_code" becomes a failure carrying that code as errno.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginAuthHandler extends JsonResultHandler {

    final AuthCallback callback;
    private JSONObject loginInfo;

    public LoginAuthHandler(AuthCallback authCallback, JSONObject json) {
        callback = authCallback;
        loginInfo = json;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.garvotor.outsdk.JsonResultHandler#onResult(java.lang.String,
     * android.content.Context)
     */
    @Override
    public final void onResult(String str, Context context) {
        super.onResult(str, context);
        boolean failed = true;
        String resultJson = getContentString();
        // Empty content skips parsing and ends in failWith(null).
        if (!TextUtils.isEmpty(resultJson)) {
            String resultJson2 = "LoginReqToSdk auth result=" + resultJson;
            Logger.log();
            try {
                resultJson2 = "auth resultJson=" + resultJson;
                Logger.log();
                JSONObject json = new JSONObject(resultJson);
                // "code" wins when both keys are present, because it is tested first.
                if (json.has("code")) {
                    JSONObject data = new JSONObject();
                    data.put("errno", 0);
                    data.put("data", json);
                    // If loginInfo has no "user" object, optJSONObject gives null, and put with a
                    // null value leaves "user" out.
                    data.put("user", loginInfo.optJSONObject("user"));
                    // Success goes through the minimum delay, while error_code failures are
                    // delivered at once.
                    callback.deliverAfterMinimumDelay(data);
                    failed = false;
                } else if (json.has("error_code")) {
                    JSONObject data = new JSONObject();
                    // A non-numeric error_code throws NumberFormatException and ends in
                    // failWith(null).
                    data.put("errno", Integer.valueOf(json.getString("error_code")));
                    callback.failWith(data);
                    failed = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (NumberFormatException e2) {
                e2.printStackTrace();
            }
        }

        // Reached for empty content, invalid JSON, or a response with neither key.
        if (failed) {
            callback.failWith(null);
        }
    }

}
