/*
 * Builds a GET URL for a mobile payment. It collects the intent's payment extras and fixed fields
 * in a sorted map and appends the string returned by DisplayUtil.buildSignedParams to the base
 * endpoint. No card data is included, and return_uri is sent only when the intent supplies it.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.TreeMap;

public final class MobilePayUrl {

    /**
     * The endpoint already ends in "?", so the appended string serves as the whole query.
     */
    final static String MOBILE_PAY_URL = "https://openapi.360.cn/internal/mobile_pay.json?";

    public static String buildPayUrl(Context ctx, Intent intent) {
        StringBuilder builder = new StringBuilder(MOBILE_PAY_URL);

        TreeMap<String, String> params = new TreeMap<String, String>();

        params.put("access_token", intent.getStringExtra("access_token"));

        params.put("amount",
                intent.getStringExtra("pay_amount"));

        params.put("app_ext1", intent.getStringExtra("app_ext_1"));

        params.put("app_ext2", intent.getStringExtra("app_ext_2"));

        params.put("app_key",
                intent.getStringExtra("app_key"));

        params.put("app_order_id",
                intent.getStringExtra("app_order_id"));

        params.put("app_uid", intent.getStringExtra("app_user_id"));

        params.put("app_uname", intent.getStringExtra("app_user_name"));

        params.put("bank_code", intent.getStringExtra("bank_code"));

        params.put("pay_mode", "21");

        params.put("notify_uri",
                intent.getStringExtra("notify_uri"));


        String str_return_uri = intent.getStringExtra("return_uri");
        // TextUtils.isEmpty treats null and "" alike, so an absent or empty return_uri leaves the
        // key out instead of sending an empty value.
        if (!TextUtils.isEmpty(str_return_uri)) {
            params.put("return_uri", str_return_uri);
        }

        params.put("platform_id", "2");

        params.put("product_id",
                intent.getStringExtra("product_id"));

        params.put("product_name",
                intent.getStringExtra("product_name"));

        params.put("sign_type", "md5");
        params.put("user_id",
                intent.getStringExtra("qihoo_user_id"));
        params.put("src", DisplayUtil.getSrc(ctx));
        // These fixed flags are part of the map that gets signed.
        params.put("sign_attr", "1");
        params.put("ret_orderid", "1");
        String QIHOO_PRIVATE_KEY = intent
                .getStringExtra("private_key");
        // The map arrives in sorted key order, and the returned string is appended directly after
        // the "?".
        String sign = DisplayUtil.buildSignedParams(params, QIHOO_PRIVATE_KEY);
        builder.append(sign);
        return builder.toString();
    }
}
