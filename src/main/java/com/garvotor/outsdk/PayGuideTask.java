/*
 * Fetches payment guide data for a single bank code with an unsigned GET request.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

public final class PayGuideTask extends RequestTask {

    private String bankCode = "";

    public PayGuideTask(Context ctx, Intent intent, String _bankCode) {
        super(ctx, intent);
        bankCode = _bankCode;
    }

    @Override
    protected String buildRequest(String... arg0) {
        StringBuilder builder = new StringBuilder();
        builder.append("https://openapi.360.cn/page/mobile_pay_guide.json?");
        // The code is appended as given, with no URL encoding. A null code becomes the text "null"
        // through string concatenation.
        builder.append("bank_code=" + bankCode);
        String url = builder.toString();
        return agent.getHttpResp(url);
    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Object doInBackground(Object[] arg0) {
        return buildRequest((String[])arg0);
    }

}
