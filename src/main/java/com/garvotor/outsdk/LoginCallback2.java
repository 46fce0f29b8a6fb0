/*
 * Base for receivers of a login result; setting cancelled to true makes TimedLoginTask skip the
 * call while still unregistering the task.
 */
package com.garvotor.outsdk;

import org.json.JSONObject;

public abstract class LoginCallback2 {
    public boolean cancelled = false;

    public LoginCallback2() {
    }

    /**
     * 登陆结果回调
     * 
     * @param data 登陆结果，可能为null
     */
    abstract public void onLoginResult(JSONObject data);

}
