package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

/**
 * Keeps the qid of the account that just logged in, one per app key.
 */
public final class LoginRecord {

    private final Activity activity;
    private final Intent intent;

    private LoginRecord(Activity activity, Intent intent) {
        this.activity = activity;
        this.intent = intent;
    }

    public static LoginRecord from(Activity activity, Intent intent) {
        return new LoginRecord(activity, intent);
    }

    public void save(String qid) {
        PreferencesHelper.putString(activity, "login_qid_" + IntentUtils.getAppKey(intent), qid);
    }
}
