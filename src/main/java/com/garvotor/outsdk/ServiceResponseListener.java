/*
 * Reads an account-service login response for its ServiceLoginTask. errno 0 is success: the user
 * object is reduced to its "fields" value or to just its qid, the qid is saved through
 * SdkLoginFlow, and the result is delivered after the minimum delay. Any other errno is delivered
 * as a failure.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class ServiceResponseListener implements ResultListener {

    final ServiceLoginTask task;

    ServiceResponseListener(ServiceLoginTask serviceLoginTask) {
        task = serviceLoginTask;
    }

    /*
     * (non-Javadoc)
     * 
     * @see
     * com.garvotor.outsdk.ResultListener#onResult(java.lang.String, android.
     * content.Context)
     */
    @Override
    public final void onResult(String loginResultJson, Context context) {
        boolean err = true;
        if (!TextUtils.isEmpty(loginResultJson)) {
            String resultJson = "LoginReqToService result=" + loginResultJson;
            Logger.log();
            try {
                JSONObject json = new JSONObject(loginResultJson);
                // A missing or non-numeric errno becomes -1 and counts as failure.
                int errno = json.optInt("errno", -1);
                if (errno == 0) {
                    JSONObject userObj = json.optJSONObject("user");
                    // remove both returns and deletes "fields". If present, its value replaces the
                    // whole user object; otherwise user shrinks to {"qid": n}, and optLong gives 0
                    // when qid is absent.
                    Object valueObj = userObj.remove("fields");
                    if (valueObj != null) {
                        json.put("user", valueObj);
                    } else {
                        JSONObject qidUser = new JSONObject().put("qid",
                                userObj.optLong("qid"));
                        json.put("user", qidUser);
                    }
                    // The qid is saved before delivery, so it is stored even if the callback was
                    // cancelled.
                    SdkLoginFlow.saveUserQid(task.helper, json);
                    task.deliverAfterMinimumDelay(json);
                    err = false;
                } else {
                    // Adds errno -1 only when the key is missing; a present errno is kept as it
                    // is.
                    if (!json.has("errno")) {
                        json.put("errno", -1);
                    }
                    task.failWith(json);
                    err = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // Reached for empty input or invalid JSON.
        if (err) {
            task.failWith(null);
        }
    }

}
