/*
 * Drives login for an Activity and the Intent that started it. startLogin runs a UserListTask with
 * the caller's callback. runTask runs AuthCallback when no AccountService listener is set or the
 * previous attempt failed, and ServiceLoginTask otherwise, adding each started task to tasks.
 * saveUserQid stores a non-empty qid from a response's "user" object through LoginRecord.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;

import org.json.JSONObject;

public final class SdkLoginFlow {
    Intent intent;
    Activity activity;

    protected ArrayList tasks;

    public AccountService listener;

    public SdkLoginFlow(Activity activity, Intent intent) {
        tasks = new ArrayList(1);
        this.activity = activity;
        this.intent = intent;
    }

    // Hands the qid of the response's "user" object to QidRecorder when it is present
    static void saveUserQid(SdkLoginFlow flow, JSONObject object) {
        JSONObject user = object.optJSONObject("user");
        if (user != null) {
            String qid = user.optString("qid");
            if (!TextUtils.isEmpty(qid)) {
                LoginRecord.from(flow.activity, flow.intent).save(qid);
            }
        }
    }

    public final void startLogin(UserNamesCallback callback) {
        new UserListTask(this, callback).execute(new Void[0]);
    }

    public final void runTask(LoginCallback2 callback, LoginParams params, boolean lastTaskFailed) {
        TimedLoginTask task;
        if (listener == null || lastTaskFailed) {
            task = new AuthCallback(this, params, callback);
            tasks.add(task);
            task.execute();
            return;
        }

        task = new ServiceLoginTask(this, params, callback);
        tasks.add(task);
        task.execute();
    }
}
