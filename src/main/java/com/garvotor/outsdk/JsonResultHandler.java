/*
 * Listener base for JSON replies. onResult calls the onPrepare hook, stores the raw string, parses
 * it and passes the object to handleError, which shows a toast for a non-zero error_code that has
 * a message. Subclasses override these hooks and read the stored reply through getContentObject or
 * getContentString, each of which parses it again on every call.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理Json返回的回调接口，子类继承
 */
public class JsonResultHandler implements ResultListener {
	
	/**
	 * Last reply given to onResult; the content getters parse this, so they return null before any
	 * result is stored.
	 */
	private String networkResult;

    private JSONObject parseResultJson() {
    	
    	JSONObject jsonObj = null;

		// Null, empty and malformed text all give null instead of an exception.
		if (!TextUtils.isEmpty(networkResult)) {
			
			try {
				
				jsonObj = new JSONObject(networkResult);
				
			} catch (JSONException e) {
				
				e.printStackTrace();
			}
		}
		
		return jsonObj;
	}
    
    public void onPrepare() {
    	
    }
    
    /**
	 * set the network result to parse
	 * 
	 * @param networkResult
	 *            network result
	 */
	protected final void storeResult(String networkResult) {
		
		this.networkResult = networkResult;
		
		String msg = "setNetworkResult = " + this.networkResult;
		SdkLogger.trace();
	}

	@Override
    public void onResult(String result, Context context) {
    	onPrepare();
    	storeResult(result);
    	
    	JSONObject jsonResult = parseResultJson();
    	handleError(jsonResult, context);
    }

    protected void handleError(JSONObject result, Context context) {
    	
    	if(result != null) {
    		
    		// A missing error_code counts as 0, so no toast is shown.
    		int errorCode = result.optInt("error_code", 0);
    		
        	if(errorCode != 0) {
        		
        		String errorMsg = result.optString("error_msg");
        		
        		// An error without error_msg is not shown to the user.
        		if(!TextUtils.isEmpty(errorMsg)) {
        			
        			DisplayUtil.showErrorToast(context, errorCode, errorMsg, false);
        		}
        	}
    	}
    }
    
    /**
	 * 获取content的string
	 * 
	 * @return content string
	 */
	protected final String getContentString() {
		
		String contentStr = null;

		JSONObject jobj = getContentObject();
		if (jobj != null) {
			
			contentStr = jobj.toString();
		}
		
		return contentStr;
	}

	/**
	 * get the content object
	 * 
	 * @return content object
	 */
	protected final JSONObject getContentObject() {
		
		JSONObject content = null;

		JSONObject res = parseResultJson();
		if (res != null) {
			
			// Null when the reply has no object under content, e.g. {"error_code":0}.
			content = res.optJSONObject("content");
		}
		
		return content;
	}
    
}
