/*
 * Queries the 360 coin balance off the main thread and shows the result. doInBackground fetches
 * the given URL through the view's balance manager. onPostExecute parses the reply, updates the
 * stored value and balance text on success or toasts on failure, then shows the balance, reveals
 * the refresh button and passes the stored value to the query listener. silent suppresses only the
 * success toast and is also handed to the listener.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import com.garvotor.outsdk.pay.view.QiBiBalanceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询360Bi余额
 * 
 */
public final class QiBiBalanceQueryTask2 extends AsyncTask<String, Void, String> {
    final QiBiBalanceView view;

    final boolean silent;

    public QiBiBalanceQueryTask2(final QiBiBalanceView view,
            final boolean silent) {
        this.view = view;
        this.silent = silent;
    }

    @Override
    protected final String doInBackground(final String... params) {
        // A task cancelled before it runs returns null without a request; AsyncTask then calls
        // onCancelled instead of onPostExecute.
        if (isCancelled()) {
            return null;
        }

        String url = params[0];
        return QiBiBalanceView.balanceManagerOf(view).getHttpResp(url);
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // onPostExecute does not run for a cancelled task, so the loading state is cleared here.
        QiBiBalanceView.clearLoading(view);
    }

    @Override
    protected final void onPostExecute(final String result) {
        boolean success = false;

        if (!TextUtils.isEmpty(result)) {
            try {
                JSONObject resultObject = new JSONObject(result);
                int errorCode = resultObject.getInt("error_code");

                // Outer codes 0 and 5 both go on to the inner check, and success also needs the
                // content's own error_code to be 0. A missing field makes getInt or getJSONObject
                // throw JSONException, which counts as failure.
                if (errorCode == 0 || errorCode == 5) {
                    JSONObject contentObject = resultObject
                            .getJSONObject("content");

                    // 返回信息为成功的状态
                    if (contentObject.getInt("error_code") == 0) {
                        String qibText = contentObject.optString("balance");

                        // The parsed amount is multiplied by 100 before it is stored, so a parsed
                        // value of 3 is stored as 300; this stored value drives the zero check
                        // below and the listener call.
                        QiBiBalanceView.setLastUpdateTime(view, DisplayUtil
                                .parseAmount(qibText) * 100L);

                        // 余额信息显示，余额为0时显示"0"
                        String balanceText = (QiBiBalanceView.lastUpdateTimeOf(view) == 0L) ? "0"
                                : qibText;
                        balanceText = balanceText + StringResolver.getString(ResourceKey.coin);
                        QiBiBalanceView.balanceTextOf(view).setText(balanceText); // 余额显示
                        success = true; // 成功查询了

                        if (!silent) {
                            ToastUtils
                                    .showToast(
                                            QiBiBalanceView.activityOf(view),
                                            QiBiBalanceView.insdkVersionOf(view),
                                            StringResolver
                                                    .getString(ResourceKey.qib_query_success),
                                            0, Gravity.BOTTOM);
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // The failure toast is shown even for silent queries.
        if (!success) { // 查询失败了
            ToastUtils.showToast(QiBiBalanceView.activityOf(view), QiBiBalanceView.insdkVersionOf(view),
                    StringResolver.getString(ResourceKey.qib_query_fail), 0,
                    Gravity.BOTTOM);
        }

        QiBiBalanceView.showBalanceOf(view);
        QiBiBalanceView.refreshButtonOf(view).setVisibility(View.VISIBLE);

        // After a failed query the listener receives whatever value was stored before.
        if (QiBiBalanceView.queryListenerOf(view) != null) {
            QiBiBalanceView.queryListenerOf(view).onBalanceChanged(
                    QiBiBalanceView.lastUpdateTimeOf(view), silent);
        }
    }
}
