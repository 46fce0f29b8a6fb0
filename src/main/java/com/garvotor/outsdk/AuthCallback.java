/*
 * A login task that sends a signed request and hands the reply to LoginResponseHandler. When the
 * login succeeds, that handler calls startAuthorization, which runs a CookieLoginTask with a
 * LoginAuthHandler. unregister takes the task out of the session's task collection.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

/**
 * Login task; after a successful login it starts the authorization step
 */
final class AuthCallback extends TimedLoginTask {

  final SdkLoginFlow session;
  private JsonResultHandler responseHandler;

  public AuthCallback(SdkLoginFlow session, LoginParams request,
                      LoginCallback2 listener) {
    super(-1L, request, listener);
    this.responseHandler = new LoginResponseHandler(this);
    this.session = session;
  }

  /**
   * Runs the authorization step that follows a successful login. The activity and intent of the
   * owning session are passed to CookieLoginTask, and the login reply JSON goes to
   * LoginAuthHandler together with this task.
   */
  static void startAuthorization(AuthCallback task, JSONObject json) {
    Activity activity = task.session.activity;
    Intent intent = task.session.intent;
    LoginParams request = task.request;
    new CookieLoginTask(activity, intent).executeWith(new LoginAuthHandler(task, json));
  }

  @Override
  public final void execute() {
    new SignedRequestTask(this.session.activity, session.intent, request).executeWith(responseHandler);
  }

  /**
   * Removes this task from session.tasks, so the session no longer tracks it.
   */
  @Override
  protected final void unregister() {
    session.tasks.remove(this);
  }

}
