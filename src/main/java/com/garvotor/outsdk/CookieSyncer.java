/*
 * Plants a set of cookies for one URL in the WebView CookieManager and then forces a sync. Each
 * cookie gets a root path and a fixed domain.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.util.Arrays;

public final class CookieSyncer {

  public static boolean attachCookies(Context context, String url, String[] cookies) {
    String message = "set cookie url: " + url + "   cookie: " + Arrays.toString(cookies);
    Logger.d();
    // An empty URL, a null cookie array or an empty cookie array is refused with false before any
    // cookie state is touched.
    if (TextUtils.isEmpty(url) || null == cookies || cookies.length <= 0) {
      Logger.e();
      return false;
    }

    CookieSyncManager.createInstance(context);
    CookieManager cm = CookieManager.getInstance();
    cm.setAcceptCookie(true);

    for (String cookie : cookies) {
      if (!TextUtils.isEmpty(cookie)) {

        // Empty entries are skipped. The others are stored with path "/" and a fixed domain
        // suffix, so the domain, not the given URL, decides which hosts receive them.
        cm.setCookie(url,
            cookie
                + "; path=/;"
                + " domain=.sdk.example");
      }
    }
    CookieSyncManager.getInstance().sync();
    String attached = "Attached Cookie:\u3000" + (cm != null ? cm.getCookie(url) : "null");
    Logger.d();
    return true;
  }

}
