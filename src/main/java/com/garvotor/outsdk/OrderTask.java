/*
 * Performs the order HTTP request off the main thread: doInBackground passes its parameters to
 * buildRequest, which fetches only the first one as a URL through the inherited agent.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;

public final class OrderTask extends RequestTask
{
    public OrderTask(Context context, Intent intent)
    {
        super(context, intent);
    }

    @Override
    protected final String buildRequest(String... params)
    {
        return agent.getHttpResp(params[0]);
    }

    @Override
    protected final Object doInBackground(Object[] params)
    {
        return buildRequest((String[]) params);
    }
}
