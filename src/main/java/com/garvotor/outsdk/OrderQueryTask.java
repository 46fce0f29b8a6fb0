/*
 * Runs an order lookup off the main thread. query passes a wait message to the PayCallback's
 * onSuccess and starts the task. doInBackground stores the HTTP response for the order id in the
 * result field. onPostExecute then calls the PayCallback's onStart and hands the stored text to
 * the JsonResultHandler.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * 订单交易信息查询任务
 */
public final class OrderQueryTask extends AsyncTask {
    private JsonResultHandler callback = null;
    private PayCallback progressDialog = null;
    private String orderId;
    private AlipayUpdater params;
    private Context context;

    private String result;


    public OrderQueryTask(Context context, String orderId, AlipayUpdater params, JsonResultHandler callback) {
        this.orderId = orderId;
        this.callback = callback;

        this.params = params;
        this.context = context;
    }

    /**
     * The first call must pass a non-null PayCallback, since a null argument keeps the field's
     * earlier value and the field starts out null.
     */
    public final void query(PayCallback progressDialog, Integer... values) {
        if (progressDialog != null) {
            this.progressDialog = progressDialog;
        }

        this.progressDialog.onSuccess("请稍等正在获取订单交易信息!");

        // AsyncTask.execute may run only once per instance, so each query needs a new
        // OrderQueryTask.
        execute(values);
    }

    @Override
    protected final void onPreExecute() {
    }

    @Override
    protected final Object doInBackground(Object[] args) {

        //查询订单交易信息
        String orderNO = orderId;
        Context context = params.context;
        Intent intt = params.intent;
        String sdkVersion = "default";
        if (intt != null) {
            sdkVersion = IntentUtils.getSdkVersion(intt);
        }

        // The answer is kept in a field rather than returned; onPostExecute ignores its parameter
        // and reads this field.
        result = HttpImageAgentImpl.getInstance(context).getHttpResp(orderNO);
        return null;
    }

    @Override
    protected final void onPostExecute(Object result) {
        progressDialog.onStart();
        callback.onResult(this.result, context);
    }
}
