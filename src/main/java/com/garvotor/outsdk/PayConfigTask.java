/*
 * Fetches payment configuration with a signed GET request. The request carries the app key, the
 * user id, a millisecond timestamp and, when one is stored, the last-modified value.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import java.util.TreeMap;

public final class PayConfigTask extends RequestTask {

    public PayConfigTask(Context ctx, Intent intent) {
        super(ctx, intent);
    }

    @Override
    public String buildRequest(String... arg0) {
        StringBuilder builder = new StringBuilder();
        builder.append("http://openapi.360.cn/page/mobile_config_v3.json?");

        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("app_key",
                intent.getStringExtra("app_key"));

        // The timestamp changes the signed query on every call.
        params.put("t", String.valueOf(System.currentTimeMillis()));
        params.put("user_id",
                intent.getStringExtra("qihoo_user_id"));
        // A stored value of 0 counts as none, so the last_modified key is left out of both the
        // signature and the URL.
        if (PreferencesHelper.getLastModified(context) != 0L) {
            params.put("last_modified", String.valueOf(PreferencesHelper.getLastModified(context)));
        }

        String sign = DisplayUtil.buildSignedParams(params, (intent.getStringExtra("private_key")));

        builder.append(sign);
        String url = builder.toString();
        final String logMsg = "url = " + url;
        Logger.log();
        // The response string returned by agent becomes the task result through doInBackground.
        return agent.getHttpResp(url);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object doInBackground(Object[] arg0) {
        return buildRequest((String[]) arg0);
    }
}
