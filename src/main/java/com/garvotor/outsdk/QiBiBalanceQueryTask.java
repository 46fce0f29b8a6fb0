/*
 * Runs the balance request on a background thread and shows its result in a QiBiBalanceView. A
 * reply is accepted only when the outer error_code is 0 or 5 and the nested content error_code is
 * 0. The balance text is then stored multiplied by 100 and shown with a coin suffix. An empty
 * reply, any other code or a JSON error shows a failure toast, while silent mode skips only the
 * success toast. After any completed run the view returns to idle, its refresh button is shown,
 * and a listener, if set, gets the balance and the silent flag.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.pay.verticalview.QiBiBalanceView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fetches the balance off the UI thread. The params must hold at least one String, and the first
 * one is passed to the balance manager's getHttpResp.
 */
public final class QiBiBalanceQueryTask extends AsyncTask {

    final QiBiBalanceView qiBiBalanceView;
    /**
     * Silent suppresses only the success toast. Failures still show a toast, and the flag is
     * passed on to the listener.
     */
    final boolean silent;

    public QiBiBalanceQueryTask(QiBiBalanceView qibibalanceview, boolean silent) {
        qiBiBalanceView = qibibalanceview;
        this.silent = silent;
    }

    @Override
    protected final Object doInBackground(Object aobj[]) {
        String[] s = (String[]) aobj;
        // A task cancelled before this point skips the request and returns null.
        return !isCancelled() ? QiBiBalanceView.getBalanceManager(qiBiBalanceView).getHttpResp(s[0]) : null;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
        // A cancelled AsyncTask gets onCancelled instead of onPostExecute, so the view's
        // query-started mark has to be cleared here.
        QiBiBalanceView.clearQueryStarted(qiBiBalanceView);
    }

    @Override
    protected final void onPostExecute(Object obj) {
        String s = (String)obj;
        boolean flag = false;
        if (!TextUtils.isEmpty(s))
            try {
                JSONObject jsonobject = new JSONObject(s);
                int i = jsonobject.getInt("error_code");
                if (i == 0 || i == 5) {
                    // getJSONObject and getInt throw JSONException when content or its error_code
                    // is missing, and that path leads to the failure toast.
                    JSONObject jsonobject1 = jsonobject.getJSONObject("content");
                    int j = jsonobject1.getInt("error_code");
                    if (j == 0) {
                        String s1 = jsonobject1.optString("balance");
                        QiBiBalanceView.setBalance(qiBiBalanceView, 100L * DisplayUtil.parseAmount(s1));
                        String s2;
                        // When the stored balance is zero, the label shows "0" instead of the
                        // server's balance text.
                        if (QiBiBalanceView.getBalance(qiBiBalanceView) == 0L)
                            s2 = "0";
                        else
                            s2 = s1;
                        QiBiBalanceView.getBalanceText(qiBiBalanceView).setText((new StringBuilder(String.valueOf(s2))).append(StringResolver.getString(ResourceKey.coin)).toString());
                        if (!silent) {
                            ToastUtils.showToast(QiBiBalanceView.getActivity(qiBiBalanceView), QiBiBalanceView.getSdkVersion(qiBiBalanceView),
                                    StringResolver.getString(ResourceKey.qib_query_success), 0, 80);
                        }
                        flag = true;
                    }
                }
            } catch (JSONException jsonexception) {
                jsonexception.printStackTrace();
            }
        // The flag stays false for an empty reply, an outer code other than 0 or 5, a non-zero
        // content code, or a JSON error.
        if (!flag) {
            ToastUtils.showToast(QiBiBalanceView.getActivity(qiBiBalanceView), QiBiBalanceView.getSdkVersion(qiBiBalanceView),
                    StringResolver.getString(ResourceKey.qib_query_fail), 0, 80);
        }
        QiBiBalanceView.showIdleState(qiBiBalanceView);
        QiBiBalanceView.getRefreshButton(qiBiBalanceView).setVisibility(View.VISIBLE);
        // The listener is called on failure too, and then receives whatever balance was stored
        // last.
        if (QiBiBalanceView.getQueryListener(qiBiBalanceView) != null)
            QiBiBalanceView.getQueryListener(qiBiBalanceView).onBalanceChanged(QiBiBalanceView.getBalance(qiBiBalanceView), silent);
    }
}
