/*
 * Base AsyncTask for agent-backed requests. The constructor takes the shared HttpImageAgentImpl
 * for the context, and subclasses override buildRequest. executeWith stores the listener and
 * starts the task with string arguments, and onPostExecute hands the result, null included, to the
 * listener on the UI thread.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * 异步请求任务封装，其他请求继承此类即可
 */
public class RequestTask extends AsyncTask {

	protected ResultListener callback;
	protected Context context;
	protected Intent intent;
	protected BalanceManager agent;

	public RequestTask(Context context, Intent intent) {
		
		this.context = context;
		this.intent = intent;
		
		IntentUtils.getSdkVersion(this.intent);
		
		agent = HttpImageAgentImpl.getInstance(this.context);
	}

	/**
	 * 交给子类实现
	 */
	protected String buildRequest(String... params) {
		
		return null;
	}

	/**
	 * The args arrive at buildRequest as its params; a null listener keeps any earlier one, which
	 * must be set by the time onPostExecute runs.
	 */
	public final void executeWith(ResultListener callback, String... args) {
		
		if (callback != null) {
			
			this.callback = callback;
		}
		execute(args);
	}

	@Override
	protected Object doInBackground(Object... params) {

		// The cast holds because executeWith passes its String[] through as the varargs array.
		return buildRequest((String[]) params);
	}

	@Override
	protected void onPostExecute(Object result) {

		callback.onResult((String) result, context);
	}
}
