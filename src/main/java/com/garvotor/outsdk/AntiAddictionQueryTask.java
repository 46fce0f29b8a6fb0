/*
 * Runs one anti-addiction lookup. doInBackground joins the user id and access token extras into a
 * query string, appends it to the check endpoint and fetches it through the shared HTTP agent.
 * onPostExecute then hands the reply text to the callback on the UI thread.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.AsyncTask;

import com.garvotor.sdk.protocols.IDispatcherCallback;

/**
 * 防沉迷查询的任务
 */
final class AntiAddictionQueryTask extends AsyncTask {
	
    /**
     * Read only to reach the dispatcher's context for the HTTP agent.
     */
    final AntiAddictionDispatcher outer;
    final Intent intent;
    final IDispatcherCallback callback;

    AntiAddictionQueryTask(AntiAddictionDispatcher dispatcher, Intent intent,
            IDispatcherCallback callback) {
    	
        this.outer = dispatcher;
        this.intent = intent;
        this.callback = callback;
    }

    @Override
    protected final Object doInBackground(Object... params) {
    	
        String ids = intent.getStringExtra("qihoo_user_id");
        String accessToken = intent.getStringExtra("access_token");

        // A missing extra becomes the text "null" in the query, because string concatenation
        // prints a null reference that way; e.g. ids 12 and token abc give
        // qids=12&access_token=abc.
        StringBuilder bodySb = new StringBuilder("qids=" + ids);
        bodySb.append("&access_token=" + accessToken);

        StringBuilder urlSb = new StringBuilder("https://openapi.360.cn/user/check_authentication.json?");
        urlSb.append(bodySb.toString());

        // May be null when the fetch yields nothing; onPostExecute turns that into an empty
        // string.
        String result = HttpImageAgentImpl.getInstance(outer.context).getHttpResp(urlSb.toString());

        return result;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
        String msg = "anti-addiction query result is " + result;
        SdkLogger.trace();

        // A null response is reported to the callback as an empty string.
        if (callback != null) {
        	
            // 回调
        	callback.onFinished(result != null ? result.toString() : "");
        }
    }
    
}
