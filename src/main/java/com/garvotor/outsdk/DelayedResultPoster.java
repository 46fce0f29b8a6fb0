/*
 * Runnable that carries a result so a login task can deliver it later through its Handler; run
 * hands the result to notifyCallback.
 */
package com.garvotor.outsdk;

import org.json.JSONObject;

final class DelayedResultPoster implements Runnable {

    final TimedLoginTask task;
    final JSONObject result;

    DelayedResultPoster(TimedLoginTask timedLoginTask, JSONObject json) {
        task = timedLoginTask;
        result = json;
    }

    @Override
    public final void run() {
        task.notifyCallback(result);
    }
}
