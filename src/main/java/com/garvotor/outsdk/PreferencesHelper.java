/*
 * Stores and reads SDK settings in the app's default SharedPreferences. These cover a
 * last-modified time, a remembered username and password, payment status and amount, a
 * user-experience flag, and "ask install account center" flags, either global or per index. Every
 * method goes through getPreferences, which caches the first SharedPreferences it obtains in a
 * static field, so the Context passed on later calls is not used for the lookup. Writes use
 * commit, which writes to disk synchronously and blocks the calling thread.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

final public class PreferencesHelper {

    /**
     * Filled on first use and never reset.
     */
    private static SharedPreferences preferences = null;

    public static void setLastModified(Context context, long lastModified) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putLong("last_modified", lastModified);
        // commit returns whether the write succeeded, but this setter and every other one drop
        // that result.
        editor.commit();
    }

    public static void setMemoryPassword(Context context, String password) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("memory_password_key", password);
        editor.commit();
    }

    /**
     * A caller-chosen key shares the store with the fixed keys, so a key such as "pay_money_key"
     * would overwrite the payment amount.
     */
    public static void putString(Context context, String key, String value) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        editor.commit();
    }

    public static void setAskInstallAccountCenter(Context context,
                                                  boolean isAskInstallAccountCenter) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("is_ask_install_account_center",
                isAskInstallAccountCenter);
        editor.commit();
    }

    /**
     * The index is appended to the base key, so index 2 writes "is_ask_install_account_center2". A
     * negative index is ignored and nothing is written.
     */
    public static void setAskInstallAccountCenterForIndex(Context context,
                                                          boolean isAskInstallAccountCenter,
                                                          int index) {
        if (index >= 0) {
            SharedPreferences preferences = getPreferences(context);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putBoolean("is_ask_install_account_center"
                    + index, isAskInstallAccountCenter);
            editor.commit();
        }
    }

    /**
     * Defaults to true when nothing has been stored, so the answer stays true until false is
     * saved.
     */
    public static boolean isAskInstallAccountCenter(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean(
                "is_ask_install_account_center", true);
    }

    public static boolean isAskInstallAccountCenterForIndex(Context context,
                                                            int index) {
        // The per-index read also defaults to true when unset, but a negative index returns false
        // rather than the default.
        if (index >= 0) {
            SharedPreferences preferences = getPreferences(context);
            return preferences.getBoolean(
                    "is_ask_install_account_center" + index, true);
        }
        return false;
    }

    public static String getMemoryPassword(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("memory_password_key", null);
    }

    public static void setMemoryUsername(Context context, String username) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("memory_username_key", username);
        editor.commit();
    }

    public static void setUserExperience(Context context,
                                         boolean isUserExperience) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("user_experience_key", isUserExperience);
        editor.commit();
    }

    public static String getMemoryUsername(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("memory_username_key", null);
    }

    public static void setPaySuccessStatus(Context context,
                                           String paySuccessStatus) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pay_success_status_key", paySuccessStatus);
        editor.commit();
    }

    /**
     * Returns 0 when no time was saved, so callers see 0 as never set.
     */
    public static long getLastModified(Context context) {
        SharedPreferences preferences = getPreferences(context);
        // 获取已经保存的时间
        return preferences.getLong("last_modified", 0);
    }

    public static void setPayMoney(Context context, String payMoney) {
        SharedPreferences preferences = getPreferences(context);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("pay_money_key", payMoney);
        editor.commit();
    }

    public static String getString2(Context context, String key) {
        SharedPreferences preferences = getPreferences(context);
        // Unlike getMemoryPassword and getMemoryUsername, a missing key yields "" here, not null.
        return preferences.getString(key, "");
    }

    public static boolean isUserExperience(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getBoolean("user_experience_key", true);
    }

    public static String getPaySuccessStatus(Context context) {
        SharedPreferences preferences = getPreferences(context);
        return preferences.getString("pay_success_status_key", "");
    }

    /**
     * setPayMoney saves the amount as a string, and DisplayUtil.parseAmount turns it into a long
     * on read. An unset amount passes "" to that parser.
     */
    public static long getPayMoney(Context context) {
        return DisplayUtil.parseAmount(getString2(context,
                "pay_money_key"));
    }

    private static SharedPreferences getPreferences(Context context) {
        if (null == preferences) {
            preferences = PreferenceManager.getDefaultSharedPreferences(context);
        }
        return preferences;
    }
}
