/*
 * Base AsyncTask whose subclasses override buildRequestString. executeWith stores the listener and
 * starts the task, doInBackground builds the string off the UI thread, and onPostExecute passes a
 * non-null result to the listener.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * 异步任务封装
 */
public class BaseRequestTask extends AsyncTask {

	protected ResultListener callback;
	protected Context context;
	protected Intent intent;
	
	public BaseRequestTask(Context context, Intent intent) {
		
		this.context = context;
		this.intent = intent;
	}
	
	protected String buildRequestString() {
		
		return null;
	}
	
	/**
	 * A null listener leaves any earlier one in place; one must be set before a non-null result
	 * arrives.
	 */
	public final void executeWith(ResultListener callback, String... params) {
		
		if (callback != null) {
			
			this.callback = callback;
		}
		
		execute(params);
	}

	@Override  
    protected Object doInBackground(Object... params) {
    	
    	/**异步任务*/
    	return buildRequestString();
    }
    
    @Override  
    protected void onPostExecute(Object result) {
    	
    	super.onPostExecute(result);
    	
    	// A null result is dropped, so the listener hears nothing when no string was produced.
    	if (result != null) {
    		
    		/**回调上去*/
    		callback.onResult((String) result, context);
    	}
    	
    }
	
}
