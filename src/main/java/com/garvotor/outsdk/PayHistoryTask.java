/*
 * Requests the next page of payment history at 15 records per page, using the number of records
 * already loaded to choose the page. The request is signed with the private key extra, and a type
 * filter is added unless the Type extra is "all".
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

import java.util.TreeMap;

public final class PayHistoryTask extends RequestTask {

    private final int pageSize = 15;

    private int totalCount = 0;

    public PayHistoryTask(Context ctx, int amount, Intent intent) {
        super(ctx, intent);
        totalCount = amount;

    }

    @Override

    protected String buildRequest(String... params) {

        // Example: totalCount 30 gives 2 pages and is incremented to request page 3. totalCount 31
        // rounds up to 3 and requests page 4. totalCount 0 requests page 1.
        int page;
        if (totalCount % pageSize == 0)
            page = totalCount / pageSize;
        else
            page = (totalCount / pageSize + 1);
        if (totalCount == 0)
            page = 1;
        else
            page++;

        TreeMap<String, String> params1 = new TreeMap<String, String>();
        // 增加参数
        params1.put("page", String.valueOf(page));

        params1.put("page_size", String.valueOf(pageSize));

        params1.put("app_key",
                intent.getStringExtra("app_key"));

        params1.put("user_id",
                intent.getStringExtra("qihoo_user_id"));
        String type = intent.getStringExtra("Type");
        // For "all" no type key is sent, so the request carries no type filter.
        if (!type.equals("all"))
            params1.put("type", type);
        params1.put("t", String.valueOf(System.currentTimeMillis()));
        final String logMsg = "count = " + totalCount;
        Logger.log();
        final String logMsg2 = "page = " + page;
        Logger.log();
        String QIHOO_PRIVATE_KEY = intent
                .getStringExtra("private_key");
        String url = "https://openapi.360.cn/page/history_list.json?";

        String sign = DisplayUtil.buildSignedParams(params1, QIHOO_PRIVATE_KEY);
        url = url + sign;
        return agent.getHttpResp(url);

    }

    @Override
    @SuppressWarnings({"unchecked", "rawtypes"})
    protected Object doInBackground(Object[] arg0) {
        return buildRequest((String[])arg0);
    }

}
