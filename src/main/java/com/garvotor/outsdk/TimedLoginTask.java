/*
 * Base for a login task. Subclasses start the work in execute and drop their registration in
 * unregister. Results go through deliverAfterMinimumDelay or failWith into notifyCallback, which
 * calls the callback unless it is cancelled and then unregisters in every case. The Handler is
 * created in the constructor, so delayed results run on the constructing thread's Looper.
 */
package com.garvotor.outsdk;

import android.os.Handler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用于处理登陆的task
 */
public abstract class TimedLoginTask {

    private LoginCallback2 callback;
    private Handler handler;
    private long startTime;
    protected LoginParams request;

    public TimedLoginTask(long currentTimeMillis, LoginParams request2,
            LoginCallback2 result) {

        handler = new Handler();
        startTime = currentTimeMillis;
        request = request2;
        callback = result;
    }

    /**
     * 执行登陆请求
     */
    public abstract void execute();

    /**
     * 按要求，最小延迟时间之后处理结果
     * 
     * @param json
     */
    protected final void deliverAfterMinimumDelay(JSONObject json) {
        // A start time of zero or less turns the delay off.
        if (startTime > 0L) {
            long usedTime = System.currentTimeMillis() - startTime;
            String string = "pastedTime=" + usedTime;
            Logger.log();

            // Pads success to at least 3000 ms after start. For example, usedTime 1200 gives
            // lefttime 1800 and a delayed post, while usedTime 3500 gives -500 and immediate
            // delivery; a non-positive usedTime also delivers at once.
            long lefttime = 3000L - usedTime;
            if (usedTime <= 0L || lefttime <= 0L) {
                notifyCallback(json);
            } else {
                handler.postDelayed(new DelayedResultPoster(this, json),
                        lefttime);
                string = "lefttime=" + lefttime;
                Logger.log();
            }
        } else {
            notifyCallback(json);
        }
    }

    protected abstract void unregister();

    /**
     * 登陆失败
     * 
     * @param json
     *            , 可能为null
     */
    protected final void failWith(JSONObject json) {
        // null passes through unchanged; only a non-null object without errno gets -1.
        if (json != null && !json.has("errno")) {
            try {
                json.put("errno", -1);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        notifyCallback(json);
    }

    /**
     * 通知登陆结果回调，并注销当前task
     * 
     * @param json
     */
    protected final void notifyCallback(JSONObject json) {
        // cancelled is read at delivery time, so cancelling during the delay suppresses the call,
        // but unregister still runs.
        if (callback != null && !callback.cancelled) {
            String str = "notifyLogin="
                    + (json != null ? json.toString() : "null");
            Logger.log();
            callback.onLoginResult(json);
        }
        unregister();
    }
}
