/*
 * Starts a try-play or quick-play login from an activity and reports the outcome to that
 * activity's callback as a JSON string. run treats the control as an Activity and records the
 * start time and launch extras. It then sets orientation, window features and background, and
 * installs an ActivityControlWrapper by reflection so the activity's lifecycle calls reach this
 * flow. startLogin picks one of four account requests, depending on whether the request has a
 * service and whether a try account is saved, and each reports to LoginTaskListener. The notify
 * methods call back and finish the activity; success also saves the account id.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.Window;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.lang.reflect.InvocationTargetException;

import org.json.JSONException;
import org.json.JSONObject;

public final class LoginFlowRunner implements ActivityRunnable {

    private DrawableLoader screenHelper;

    Activity activity;
    Intent intent;

    private boolean portrait;
    String insdkVersion;

    /**
     * A value of 1 means try play; notifyPlayFailed treats any other value as quick play.
     */
    int mode;

    int status;

    long startTime;

    long lastTime;

    AccountService params;

    ServiceConnection serviceConnection;

    TryAccount tryAccount;

    TryAccount quickAccount;

    ResizeRelativeLayout rootLayout;

    AnonymousLoginProgress loginProgress;

    AccountHistory hintView;

    SdkLoginFlow loginTask;

    TryAccountRequest accountStore;

    public LoginFlowRunner(int mode) {
        this.mode = mode;
        isTryPlay();
        Logger.log();
    }

    final boolean isTryPlay() {
        return 1 == mode;
    }

    // true when both accounts are loaded try accounts with different ids
    static boolean isDifferentTryAccount(TryAccount oldTryAccount, TryAccount tryAccount) {
        return oldTryAccount != null && tryAccount != null && oldTryAccount.loaded && tryAccount.loaded && !oldTryAccount.id.equals(tryAccount.id);
    }

    /**
     * Builds the failure JSON. For example, code 1 and message "failed" give
     * {"error_code":1,"error_msg":"failed"}; a null or empty message leaves error_msg out.
     */
    static String buildErrorJson(int code, String msg) {

        JSONObject result = new JSONObject();
        try {

            result.put("error_code", code);
            if (!TextUtils.isEmpty(msg)) {
                result.put("error_msg", msg);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tips = "toCallbackJsonString=" + result.toString();
        Logger.log();

        return result.toString();
    }

    /**
     * Builds the success JSON with error_code 0. Only a non-null loaded account adds
     * is_try_account and content; for example, name "n" and id "7" give
     * "content":{"name":"n","qid":"7"}.
     */
    static String buildSuccessJson(TryAccount tryAccount) {
        JSONObject result = new JSONObject();

        try {

            result.put("error_code", 0);

            String loginInfo = null;

            if (!TextUtils.isEmpty(loginInfo)) {
                result.put("error_msg", loginInfo);
            }

            if (tryAccount != null && tryAccount.loaded) {

                result.put("is_try_account", true);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("name", tryAccount.name);
                jsonObject.put("qid", tryAccount.id);
                result.put("content", jsonObject);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        String tips = "toCallbackJsonString=" + result.toString();
        Logger.log();

        return result.toString();
    }

    static void startLogin(LoginFlowRunner runner) {
        // All four branches below report to this same listener.
        TryAccountCallback listener = new LoginTaskListener(runner);
        TryAccountRequest request = runner.accountStore;
        // The account loaded before this request; showExpiredTip compares the answer with it.
        runner.tryAccount = TryAccountHelper.loadTryAccount(runner.activity, !request.hasService());
        if (request.hasService()) {
            // A try account fetched here without the service is handed to the service first.
            TryAccount localAccount = TryAccountHelper.loadTryAccount(runner.activity, true);
            // A loaded local account is registered with the service; without one, the service is
            // asked for an account.
            if (localAccount.loaded) {
                new RegisterTryAccountTask(request, localAccount, listener).execute();
            } else {
                new GetTryAccountTask(request, listener).execute();
            }
        } else if (runner.tryAccount.loaded) {
            // The saved try id goes out as the Cookie, so the server can answer with the same account.
            new AppInfoTask(runner.activity, runner.intent).executeWith(new UseLocalTryAccountCallback(request, listener), runner.tryAccount.tryId);
        } else {
            // No try account is saved, so the app-info request carries an empty id.
            new AppInfoTask(runner.activity, runner.intent).executeWith(new NewLocalTryAccountCallback(request, listener), "");
        }
    }

    /**
     * The code is only logged; the callback always gets error_code 1, with a message chosen by
     * mode.
     */
    static void notifyPlayFailed(LoginFlowRunner runner, int code) {
        String tips = "notifyPlayFailed=" + code;
        Logger.log();
        String message = runner.isTryPlay() ? StringResolver.getString(ResourceKey.try_play_failed) : StringResolver.getString(ResourceKey.quick_play_failed);
        ((ActivityInitInterface) runner.activity).execCallback(buildErrorJson(1, message));
        runner.activity.finish();
    }

    /**
     * Unlike buildSuccessJson, this needs a non-null account, because its id is saved before the
     * activity finishes.
     */
    static void notifyPlaySuccess(LoginFlowRunner runner, TryAccount account) {
        ((ActivityInitInterface) runner.activity).execCallback(buildSuccessJson(account));
        LoginRecord.from(runner.activity, runner.intent).save(account.id);
        runner.activity.finish();
    }

    static void showExpiredTip(LoginFlowRunner runner, TryAccount oldTryAccount, TryAccount tryAccount) {
        // Shows a toast only when both accounts are loaded and their ids differ.
        if (isDifferentTryAccount(oldTryAccount, tryAccount)) {
            String message = StringResolver.getString(ResourceKey.try_account_is_expired);
            ToastUtils.showToast(runner.activity, runner.insdkVersion, message, 1, 80);
        }
    }

    @Override
    public final void run(ActivityControlInterface activityControlInterface, int requestCode, Intent intent) {
        Logger.log();
        // Taken first, so it covers all of the setup below.
        startTime = System.currentTimeMillis();

        this.intent = intent;
        insdkVersion = this.intent.getStringExtra("insdk_version");

        // The control must be an Activity; any other implementation throws ClassCastException
        // here.
        activity = (Activity) activityControlInterface;
        screenHelper = DrawableLoader.getInstance(activity);
        Logger.log();

        // A missing screen_orientation defaults to true, which is passed on as portrait.
        portrait = this.intent.getBooleanExtra("screen_orientation", true);
        ScreenUtils.setOrientation(portrait, activity);

        // Window features can only be requested before content is added, so they are set here,
        // before any layout exists.
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
        activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        Logger.log();
        // A missing login_bg_transparent defaults to true.
        boolean isLoginBgTransparent = this.intent.getBooleanExtra("login_bg_transparent", true);
        ScreenUtils.setWindowBackground(isLoginBgTransparent, insdkVersion, screenHelper, activity);

        Logger.log();
        // hand the activity's lifecycle callbacks over to this flow
        try {
            // getDeclaredMethod finds only a method declared by the activity's own class, not an
            // inherited one. Every reflection failure is printed and ignored, so run carries on
            // without the wrapper installed.
            activity.getClass().getDeclaredMethod(("setActivityControl"), ActivityControlInterface.class).invoke(activity, new ActivityControlWrapper(this, (ActivityControlInterface) activity));
        } catch (SecurityException e1) {
            e1.printStackTrace();
        } catch (NoSuchMethodException e1) {
            e1.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }

        Logger.log();

        DisplayUtil.checkNetworkAndToastBottom(activity, StringResolver.getString(ResourceKey.network_not_connected), insdkVersion);

        Logger.log();

    }

}
