/*
 * Builds two request strings for login. One is the OAuth2 authorization URL, made from intent
 * extras and fixed parameters. The other is a signed passport login request made from the user
 * name and password in LoginParams.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;

public final class LoginUrlBuilder {

    /**
     * Values are appended as they are, in a fixed order: client_id, response_type, redirect_uri,
     * state, scope, version, mid, DChannel, display and oauth2_login_type.
     */
    public static String buildAuthorizeUrl(Intent intent) {
        String appkey = IntentUtils.getAppKey(intent);
        String sdkVersion = IntentUtils.getSdkVersion(intent);
        StringBuilder sbUrl = new StringBuilder("https://openapi.360.cn/oauth2/authorize.json");
        sbUrl.append("?client_id=" + appkey);
        sbUrl.append("&response_type=code");
        sbUrl.append("&redirect_uri=oob");
        sbUrl.append("&state=test_state111");

        sbUrl.append("&scope=" + "basic");
        sbUrl.append("&version=" + DisplayUtil.getSdkVersion());
        // "default" stands only when intent is null; with an intent, a missing app_channel extra
        // is null and shows up as the text "null" in DChannel.
        String appChannel = "default";
        if (intent != null) {
        	appChannel = intent.getStringExtra("app_channel");
        }
        String imei = "default";
        if (intent != null) {
        	imei = intent.getStringExtra("app_imei");
        }
        sbUrl.append("&mid=" + DeviceIdGenerator.generate(imei));
        sbUrl.append("&DChannel=" + appChannel);
        sbUrl.append("&display=mobile." + "cli_v1");
        String loginType = LoginParams.getLoginType();
        sbUrl.append("&oauth2_login_type=" + loginType);
        return sbUrl.toString();
    }

    /**
     * Returns null unless params is present with a non-empty password.
     */
    public static String buildSignedLoginParams(LoginParams params, String signkey) {
        String signedLoginUrl = null;
        if (params != null && !TextUtils.isEmpty(params.getPassword())) {
            HashMap<String, String> map = new HashMap<String, String>();
            map.put("username", params.getUsername());
            map.put("password", params.getPassword());
            map.put("des", "0");
            map.put("is_keep_alive", "0");
            String sc = params.getSc();
            String uc = params.getUc();
            String string = "sc=" + sc;
            Logger.log();
            string = "uc=" + uc;
            Logger.log();
            // sc and uc are sent only as a pair; if either is empty, both are left out.
            if (!TextUtils.isEmpty(sc) && !TextUtils.isEmpty(uc)) {
                map.put("sc", sc);
                map.put("uc", uc);
            }
            map.put("method", "UserIntf.login");
            // The map, including the method name, is passed with signkey to PassportUrlBuilder,
            // whose result is returned.
            signedLoginUrl = PassportUrlBuilder.buildPassportUrl(map, signkey);
        }
        return signedLoginUrl;
    }
}
