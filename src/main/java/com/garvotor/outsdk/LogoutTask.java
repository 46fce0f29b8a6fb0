/*
 * Runs a logout call in an AsyncTask. doInBackground calls the session listener's invokeWithTokens
 * with the host package name, the action, the intent's app key and a two-slot output array.
 * onPostExecute then gives the Boolean result and the action to the callback.
 */
package com.garvotor.outsdk;

import android.os.AsyncTask;
import android.os.RemoteException;

public final class LogoutTask extends AsyncTask {
  final SdkLoginFlow session;
  final String action;
  final ResultCallback callback;

  public LogoutTask(SdkLoginFlow session, String action, ResultCallback callback) {
    this.session = session;
    this.action = action;
    this.callback = callback;
  }

  /**
   * True only when a listener exists and the call returns errno 0. A missing listener or a
   * RemoteException gives false.
   */
  private Boolean doLogout() {
    if (session.listener != null) {
      String packageName = session.activity.getPackageName();
      String appKey = IntentUtils.getAppKey(session.intent);
      // Two output slots that the listener may fill. Both are logged, and null entries appear as
      // "null".
      String[] vars = new String[2];
      try {
        int errno = session.listener.invokeWithTokens(packageName, action, appKey, vars);
        String errnoMessage = "AccountService.logout errno=" + errno;
        Logger.d();
        String firstResult = "result[0]=" + ((null != vars[0]) ? vars[0] : "null");
        Logger.d();
        String secondResult = "result[1]=" + ((null != vars[1]) ? vars[1] : "null");
        Logger.d();
        if (errno == 0) {
          return true;
        }
      } catch (RemoteException ex) {
        ex.printStackTrace();
      }
    }
    return false;
  }

  @Override
  protected final Object doInBackground(Object[] params) {
    return doLogout();
  }

  @Override
  protected final void onPostExecute(Object result) {
    // Always a Boolean from doLogout, never null.
    Boolean b = (Boolean) result;
    callback.onResult(b, action);
  }
}
