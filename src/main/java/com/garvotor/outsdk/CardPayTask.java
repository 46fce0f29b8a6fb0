/*
 * Assembles the fields of a card payment from the launching Intent's extras plus the card number,
 * password and amount passed in, and posts them from a background task. Fields are gathered in a
 * TreeMap so they are sorted by key when DisplayUtil.buildSignedParams is called with the private
 * key extra. They are then copied into name-value pairs that buildRequest sends with
 * agent.postHttpResp.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.message.BasicNameValuePair;

public final class CardPayTask extends RequestTask {

    /**
     * This raw list of BasicNameValuePair is built once in the constructor, so every execution
     * posts the same fields.
     */
    private ArrayList params;

    public CardPayTask(Context ctx, Intent intent, String card_number, String card_pwd,
                       String amount) {
        super(ctx, intent);
        // An extra that is absent yields null from getStringExtra, and that null is still stored
        // as the key's value.
        TreeMap<String, String> params2 = new TreeMap<String, String>();
        params2.put("access_token",
                intent.getStringExtra("access_token"));
        params2.put("amount",
                intent.getStringExtra("pay_amount"));

        params2.put("app_key",
                intent.getStringExtra("app_key"));

        params2.put("app_uid",
                intent.getStringExtra("app_user_id"));

        params2.put("app_ext1",
                intent.getStringExtra("app_ext_1"));

        params2.put("app_ext2",
                intent.getStringExtra("app_ext_2"));

        params2.put("app_order_id",
                intent.getStringExtra("app_order_id"));

        params2.put("app_uname",
                intent.getStringExtra("app_user_name"));

        params2.put("bank_code",
                intent.getStringExtra("bank_code"));

        params2.put("card_amount", amount);

        params2.put("card_number", card_number);

        params2.put("card_pwd", card_pwd);

        params2.put("notify_uri",
                intent.getStringExtra("notify_uri"));

        // These values are fixed rather than read from the intent.
        params2.put("pay_mode", "21");

        params2.put("platform_id", "2");

        params2.put("product_id",
                intent.getStringExtra("product_id"));

        params2.put("product_name",
                intent.getStringExtra("product_name"));

        params2.put("sign_type", "md5");
        params2.put("src", DisplayUtil.getSrc(ctx));

        params2.put("user_id",
                intent.getStringExtra("qihoo_user_id"));
        params2.put("crypt_type", "rsa");

        String QIHOO_PRIVATE_KEY = intent
                .getStringExtra("private_key");
        DisplayUtil.buildSignedParams(params2, QIHOO_PRIVATE_KEY);
        this.params = new ArrayList();
        // Iteration follows TreeMap key order, so the pairs are added alphabetically by key.
        for (Map.Entry<String, String> item : params2.entrySet()) {
            if (item != null) {
                params.add(new BasicNameValuePair(item.getKey(), item.getValue()));
                final String logMsg = "Param key = " + item.getKey()
                        + ", value = " + item.getValue();
                Logger.log();
            }
        }
    }

    @Override
    protected String buildRequest(String... arg0) {
        // The query part of this URL is fixed, and all payment fields travel in the POST body.
        String url = "https://openapi.360.cn/internal/mobile_pay.json?";
        return agent.postHttpResp(params, url);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Object doInBackground(Object[] arg0) {
        // The cast succeeds only when the task was executed with a String array. The response
        // string becomes the task result.
        return buildRequest((String[]) arg0);
    }

}
