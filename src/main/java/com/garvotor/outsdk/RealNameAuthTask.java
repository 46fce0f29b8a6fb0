/*
 * Runs the real-name authentication request off the main thread. doInBackground builds a GET URL
 * from the user id, name and ID number and returns the raw HTTP response. onPostExecute, on the UI
 * thread, then hands that response to the layout, clears the loading state and signals completion,
 * in that order.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;

import java.net.URLEncoder;

public final class RealNameAuthTask extends AsyncTask
{
  final RealNameRegisterMainLayout layout;
  final String name;
  final String idCard;

  public RealNameAuthTask(RealNameRegisterMainLayout paramRealNameRegisterMainLayout, String paramString1, String paramString2)
  {
    this.layout = paramRealNameRegisterMainLayout;
    this.name = paramString1;
    this.idCard = paramString2;
  }

  @Override
  protected final Object doInBackground(Object[] paramArrayOfObject)
  {
    StringBuilder localStringBuilder = new StringBuilder();
    String qid;
    // When the layout asks for the default, the fixed id "1000" replaces the user id carried in
    // the intent.
    if (!RealNameRegisterMainLayout.useDefaultQid(this.layout))
      qid = RealNameRegisterMainLayout.getIntent(this.layout).getStringExtra("qihoo_user_id");
    else
      qid = "1000";
    String qidMessage = "get qid = " + RealNameRegisterMainLayout.getIntent(this.layout).getStringExtra("qihoo_user_id");
    Logger.log();
    // Only the name is URL-encoded; the qid and the ID number are appended to the query as they
    // are.
    String str = "https://openapi.example/internal/authentication.json?" + localStringBuilder.append("qid=" + qid).append("&name=" + URLEncoder.encode(this.name)).append("&id=" + this.idCard).toString();
    String urlMessage = "real name register url is " + str;
    Logger.log();
    return HttpImageAgentImpl.getInstance(RealNameRegisterMainLayout.getActivity(this.layout)).getHttpResp(str);
  }

  @Override
  protected final void onPostExecute(Object paramObject)
  {
    String str = (String)paramObject;
    String resultMessage = "real name register result is " + str;
    Logger.log();
    RealNameRegisterMainLayout.handleResult(this.layout, str);
    this.layout.setLoading(false);
    RealNameRegisterMainLayout.onAuthFinished(this.layout);
  }
}
