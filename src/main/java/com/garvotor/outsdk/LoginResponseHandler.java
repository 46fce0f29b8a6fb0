/*
 * Handles the reply to the login request of an AuthCallback. After super.onResult processes the
 * response, the content string is parsed as JSON. Errno 0 saves the user id in the session and
 * starts authorization. Any other errno passes the JSON to failWith. Empty content or unparsable
 * JSON calls failWith with null. handleError only shows a toast.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginResponseHandler extends JsonResultHandler {

  final AuthCallback loginTask;

  LoginResponseHandler(AuthCallback loginTask) {
    this.loginTask = loginTask;
  }

  @Override
  public final void onResult(String response, Context context) {
    super.onResult(response, context);
    String result = getContentString();
    boolean error = false;
    if (!TextUtils.isEmpty(result)) {
      String message = "LoginReqToSdk login result=" + result;
      Logger.d();
      try {
        JSONObject json = new JSONObject(result);
        // A missing errno reads as -1, so it takes the failure branch with the JSON.
        int loginErrno = json.optInt("errno", -1);
        if (loginErrno == 0) {
          error = false;
          SdkLoginFlow.saveUserQid(this.loginTask.session, json);
          AuthCallback.startAuthorization(this.loginTask, json);
        } else {
          error = false;
          this.loginTask.failWith(json);
        }
      } catch (JSONException ex) {
        error = true;
        ex.printStackTrace();
      }
    } else {
      error = true;
    }
    // Set only for empty content or a JSONException, so failWith(null) is never reached after the
    // branches that already called failWith(json) or started authorization.
    if (error) {

      this.loginTask.failWith(null);
    }
  }

  @Override
  public final void handleError(JSONObject json, Context context) {
    if (null != json) {
      try {
        int error_code = json.getInt("error_code");
        // A toast appears only for a nonzero error_code and while CookieUtils.getCookie2 is empty.
        // A missing error_code or error_msg throws JSONException, which is caught.
        if (0 != error_code &&
            TextUtils.isEmpty(CookieUtils.getCookie2())) {
          String errorMsg = json.getString("error_msg");
          // shake is true, so errno 5 is also shown.
          DisplayUtil.showErrorToast(context, error_code, errorMsg, true);
        }
      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
  }
}
