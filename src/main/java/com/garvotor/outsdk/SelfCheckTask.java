/*
 * Produces the SDK self-check reply. doInBackground builds a fixed JSON object with error_code "0"
 * and a content object holding the version name and code. onPostExecute passes its text to the
 * callback on the UI thread.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;

import com.garvotor.sdk.protocols.IDispatcherCallback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK自检的任务
 */
final class SelfCheckTask extends AsyncTask{
	
	final SelfCheckDispatcher outer;
    final IDispatcherCallback callback;

    SelfCheckTask(SelfCheckDispatcher dispatcher, IDispatcherCallback callback) {
    	
        this.outer = dispatcher;
        this.callback = callback;
    }

	@Override
    protected final Object doInBackground(Object... params) {
		
        // get the json object response
    	String resp = buildSelfCheckJson();
        
        return resp;
    }

    @Override
    protected final void onPostExecute(Object result) {
    	
        String msg = "self check result is " + result;
        SdkLogger.trace();

        // result comes from buildSelfCheckJson, which returns a string even when a put fails, so
        // toString has an object to call on.
        if (callback != null) {
        	
            // 回调 already json
        	callback.onFinished(result.toString());
        }
    }

    private static String buildSelfCheckJson() {
    	
        // error_code is stored as the string "0" while ver_code is a number, e.g.
        // {"error_code":"0","content":{"ver_name":"0.7.4","ver_code":140}}.
        JSONObject resultInt = new JSONObject();
        
        try {
        	
        	// error_code
        	resultInt.put("error_code", "0");

            // content{ver_name:, ver_code}
            JSONObject content = new JSONObject();
            content.put("ver_name", "0.7.4");
            content.put("ver_code", 140);
            resultInt.put("content", content);
            
        } catch (JSONException e) {
        	
        	// If a put fails, the fields added before it are still returned.
        	e.printStackTrace();
        }
        
        return resultInt.toString();
    }

}
