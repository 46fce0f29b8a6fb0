/*
 * Processes a page of payment records returned for a PayRecordView. After the base class parses
 * the reply, the content's error_code and total decide the outcome. Valid entries become PayRecord
 * objects that are appended to the view's record list, then the adapter gets the list and either
 * the empty view or the list is shown. The view is marked as having reached its end when total is
 * zero or below, or when the list has caught up with total. The top record's time is also stored
 * in DisplayUtil.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.view.View;

import com.garvotor.outsdk.pay.view.PayRecordView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PayRecordCallback extends JsonResultHandler {

    final PayRecordView payRecordView;

    private PayRecordCallback(PayRecordView payRecordView) {
        this.payRecordView = payRecordView;
    }

    public PayRecordCallback(PayRecordView payRecordView, byte byte0) {
        this(payRecordView);
    }

    @Override
    public final void onPrepare() {
        PayRecordView.hideLoading(payRecordView);
    }

    @Override
    public final void onResult(String result, Context context) {
        super.onResult(result, context);

        String resultLog = " Enter callback: result =" + result;
        SdkLogger.log();

        JSONObject content = getContentObject();

        // A missing content object shows the empty view only when nothing has been loaded yet, so
        // records already on screen stay visible.
        if (content == null) {
            if (PayRecordView.getRecordList(payRecordView).isEmpty()) {
                PayRecordView.getEmptyView(payRecordView).setVisibility(View.VISIBLE);
                PayRecordView.getListView(payRecordView).setVisibility(View.GONE);
            }
        } else {
            // A missing error_code reads as 0 through optInt, so such a reply is handled as a
            // success.
            int errorCode = content.optInt("error_code");

            String errorLog = "The pay records request, errorCode=" + errorCode;
            SdkLogger.log();

            if (errorCode == 0) {
                int total = content.optInt("total");
                String totalLog = "The pay records total =" + total;
                SdkLogger.log();
                // A total of zero or below ends paging at once, without reading any records.
                if (total <= 0) {
                    PayRecordView.getEmptyView(payRecordView).setVisibility(View.VISIBLE);
                    PayRecordView.getListView(payRecordView).setVisibility(View.GONE);
                    PayRecordView.markReachedEnd(payRecordView);
                } else {
                    JSONArray records = content.optJSONArray("records");
                    // A missing records array gives a size of 0, which skips the loop and reaches
                    // the empty-list check below.
                    int size = records == null ? 0 : records.length();
                    for (int i = 0; i < size; i++) {
                        try {
                            // A JSONException from one entry, such as a missing field, skips only
                            // that record; the loop then continues with the next.
                            JSONObject recordObj = records.getJSONObject(i);
                            if (recordObj != null) {
                                PayRecord record = new PayRecord();
                                record.id = recordObj.getString("id");
                                record.status = Integer.parseInt(DisplayUtil.extractDigits(recordObj.getString("status")));
                                // created_time is parsed as a long and multiplied by 1000, so 1234
                                // becomes 1234000. amount, status and success_time are parsed as
                                // int.
                                record.createdTime = Long.parseLong(DisplayUtil.extractDigits(recordObj.getString("created_time"))) * 1000L;
                                record.successTime = Integer.parseInt(DisplayUtil.extractDigits(recordObj.getString("success_time")));
                                record.amount = Integer.parseInt(DisplayUtil.extractDigits(recordObj.getString("amount")));
                                record.payType = recordObj.getString("pay_type");
                                record.payTypeName = recordObj.getString("pay_type_name");
                                record.productName = recordObj.getString("product_name");
                                record.statusText = recordObj.getString("status_text");
                                // Records are appended to the view's list, which this callback
                                // never clears, so repeated calls add to what is already held.
                                PayRecordView.getRecordList(payRecordView).add(record);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (PayRecordView.getRecordList(payRecordView).isEmpty()) {
                        PayRecordView.getEmptyView(payRecordView).setVisibility(View.VISIBLE);
                        PayRecordView.getListView(payRecordView).setVisibility(View.GONE);
                    } else {
                        // The end is reached once the held count reaches total. For example, with
                        // a total of 25, two pages of 20 and 5 records mark the end.
                        if (PayRecordView.getRecordList(payRecordView).size() >= total) {
                            PayRecordView.markReachedEnd(payRecordView);
                        }
                        PayRecordView.getAdapter(payRecordView).setExpandedItemId(PayRecordView.getLastRequestTime(payRecordView));
                        PayRecordView.getAdapter(payRecordView).setData(PayRecordView.getRecordList(payRecordView));
                        PayRecordView.getEmptyView(payRecordView).setVisibility(View.GONE);
                        PayRecordView.getListView(payRecordView).setVisibility(View.VISIBLE);

                        // 保存第一条记录的时间
                        long topRecordTime = ((PayRecord) PayRecordView.getRecordList(payRecordView).get(0)).createdTime;
                        // The first record's time is kept only when it is larger, so
                        // DisplayUtil.lastBiggestPayTime never decreases and is saved only when it grows.
                        if (topRecordTime > DisplayUtil.lastBiggestPayTime) {
                            DisplayUtil.lastBiggestPayTime = topRecordTime;
                            DisplayUtil.saveBiggestPayRecordTime(PayRecordView.getContext(payRecordView));
                        }
                        String timeLog = " time=" + topRecordTime + " curbigtime="
                                + DisplayUtil.lastBiggestPayTime + " lastbigtime="
                                + PayRecordView.getLastRequestTime(payRecordView);
                        SdkLogger.log();
                    }
                }
            } else {
                // On a non-zero error code the empty view appears only if nothing is held yet, and
                // a bottom toast reports the loading error either way.
                if (PayRecordView.getRecordList(payRecordView).isEmpty()) {
                    PayRecordView.getEmptyView(payRecordView).setVisibility(View.VISIBLE);
                    PayRecordView.getListView(payRecordView).setVisibility(View.GONE);
                }
                ToastUtils.showToast(PayRecordView.getContext(payRecordView), PayRecordView.getOrderParam(payRecordView),
                        StringResolver.getString(ResourceKey.loading_error_tips), 0, 80);
            }
        }
    }
}
