/*
 * Builds the package's result JSON with error_code, error_msg and content keys. buildResponse
 * parses the content string and hands it to buildResponseObject, which assembles and logs the
 * object.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonResponse {
    public static String buildResponse(int errno, String errmsg,
                                       String content) {

        JSONObject contentObject = null;
        try {
            // Empty or unparsable content leaves contentObject null, which buildResponseObject
            // turns into an empty string value.
            if (!TextUtils.isEmpty(content)) {
                contentObject = new JSONObject(content);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return buildResponseObject(errno, errmsg, contentObject).toString();
    }

    public static JSONObject buildResponseObject(int errno,
                                                 String errmsg,
                                                 JSONObject contentObject) {

        // error_code is stored as a string, so errno 0 becomes "0", the same form
        // PermissionCheckTask writes by hand.
        String errno1 = String.valueOf(errno);
        JSONObject resJson = new JSONObject();
        try {
            resJson.put("error_code", errno1);
            resJson.put("error_msg", errmsg);
            // Using "" instead of null keeps the content key present, since putting null removes a
            // key in org.json.
            resJson.put("content",
                    contentObject == null ? "" : contentObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String message = "getCallbackJsonData,result is " + resJson;
        SdkLogger.debug();

        return resJson;
    }
}
