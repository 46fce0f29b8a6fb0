/*
 * Static Android helpers shared across the SDK. They cover network-type probing and availability
 * checks, amount parsing, text highlighting, keyboard and toast handling, and intent
 * resolvability. They also include request signing, which builds a URL-encoded query from a sorted
 * map and appends an MD5 signature. Several helpers build on each other: buildSignedParams uses
 * md5Hex, getUserAgent uses getSdkVersion and getChannelName, isSpecialNetwork uses
 * getNetworkType, and both toast-on-offline checks use isNetworkAvailable. The only shared state
 * is the static lastBiggestPayTime. saveBiggestPayRecordTime persists it to the default
 * SharedPreferences only when it grows.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Proxy;
import android.net.Uri;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Iterator;
import java.util.Locale;
import java.util.TreeMap;

public final class DisplayUtil {

  /**
   * Uppercase hex alphabet that md5Hex indexes with each half-byte, 0 to 15.
   */
  private static final char[] HEX_DIGITS = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9',
      'A', 'B', 'C', 'D', 'E', 'F'};

  /**
   * Kept in memory by the process. saveBiggestPayRecordTime writes it to preferences only when it
   * is positive and newer than the stored value.
   */
  public static long lastBiggestPayTime = 0L;

  /**
   * Returns -1 when no network is available, 1 for Wi-Fi, and 2 to 5 for mobile networks
   * depending on the subtype, the proxy settings and the SIM operator.
   */
  public static int getNetworkType(Context context) {
    ConnectivityManager manager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = manager.getActiveNetworkInfo();

    // No active network, or one reported as unavailable, gives -1 before the type is examined.
    if (networkInfo == null || !networkInfo.isAvailable()) return -1;

    int netType = networkInfo.getType();
    if (netType == ConnectivityManager.TYPE_WIFI) return 1;

    // A mobile network is ranked by its subtype group. A proxy host and port are read once and
    // used in both groups.
    if (netType == ConnectivityManager.TYPE_MOBILE) {
      int netSubType = networkInfo.getSubtype();
      String proxyHost = Proxy.getDefaultHost();
      int proxyPort = Proxy.getDefaultPort();
      switch (netSubType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_1xRTT: {
          TelephonyManager tm =
              (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          // The operator check runs only when a default proxy host is set and the port is not -1.
          // Without a proxy this group always falls through to 5.
          if (proxyHost != null && !proxyHost.equals("") && proxyPort != -1) {
            // operator code (MCC + MNC) of the SIM
            String simOperator = tm.getSimOperator();
            if (simOperator != null && !simOperator.equals("")) {
              if (!simOperator.equals("46000") && !simOperator.equals("46002")
                  && !simOperator.equals("46007")) {
                if (simOperator.equals("46001")) return 4;
                simOperator.equals("46003");
              }
            }
          }
          // Reached for every slower-subtype case except a proxied SIM whose operator code matches
          // the one code that returns 4.
          return 5;
        }

        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_LTE:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP: {
          TelephonyManager tm =
              (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
          // Same proxy and operator test as the slower group, but a match returns 2 and any other
          // outcome returns 3.
          if (proxyHost != null && !proxyHost.equals("") && proxyPort != -1) {
            // operator code (MCC + MNC) of the SIM
            String simOperator = tm.getSimOperator();
            if (simOperator != null && !simOperator.equals("")) {
              if (!simOperator.equals("46000") && !simOperator.equals("46002")
                  && !simOperator.equals("46007")) {
                if (simOperator.equals("46001")) return 2;
                simOperator.equals("46003");
              }
            }
          }
          return 3;
        }
        default: {
          break;
        }
      }
    }
    // Network types other than Wi-Fi and mobile, and mobile subtypes outside both groups, end here
    // as -1.
    return -1;
  }

  /**
   * This method converts dp unit to equivalent pixels, depending on device density.
   *
   * @param context Context to get resources and device specific display metrics
   * @param dp      A value in dp (density independent pixels) unit. Which we need to convert into
   *                pixels
   * @return The px equivalent to dp depending on device density, truncated to an int
   */
  public static int dpToPx(final Context context, final float dp) {
    // Example: at density 1.5, 3 dp gives 4.5 px, which the cast truncates to 4.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
        context.getResources().getDisplayMetrics());
  }

  /**
   * Keeps the whole part of an amount string. "1,234.56" is cut at the dot to "1,234", loses its
   * commas, and gives 1234. A string starting with "." gives 0. A remainder with non-digits is
   * reduced to its digits, so "12a3" gives 123 and "-5" gives 5. A value too large for a long
   * throws inside the try and gives 0.
   */
  public static long parseAmount(String amountStr) {
    long num = 0L;
    try {
      if (!TextUtils.isEmpty(amountStr)) {
        int pos = amountStr.indexOf(".");
        String s;
        // Only a dot after position 0 splits the string. A leading dot returns 0 at once.
        if (pos > 0) {
          s = amountStr.substring(0, pos);
        } else if (amountStr.startsWith(".")) {
          return 0L;
        } else {
          s = amountStr;
        }
        // Thousands separators are removed before the digit check, so grouped numbers are not
        // reduced to bare digits.
        s = s.replaceAll(",", "");
        String message = "--> toLong(String s)： " + s;
        Logger.d();
        if (!TextUtils.isDigitsOnly(s)) {
          s = extractDigits(s);
        }
        num = Long.valueOf(s);
        return num;
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return num;
  }

  /**
   * Only the first occurrence of highlightText is styled. The click span and the color span cover
   * the same range. The result is null when either string is empty or the phrase is not found, so
   * callers must handle null.
   */
  public static SpannableString createHighlightSpan(String highlightText, String text,
                                                    int color, ClickableSpan clickSpan) {
    if (TextUtils.isEmpty(highlightText) || TextUtils.isEmpty(text)) {
      return null;
    }
    SpannableString spans = new SpannableString(text);
    // indexOf returns -1 when the phrase is absent, which leads to the null return below.
    int pos = text.indexOf(highlightText, 0);
    if (pos != -1) {
      spans.setSpan(clickSpan, pos, pos + highlightText.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      spans.setSpan(new ForegroundColorSpan(color), pos, pos + highlightText.length(),
          Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
      return spans;
    }
    return null;
  }

  public static String getSdkVersion() {
    // Fixed SDK identifier and version, which getUserAgent reuses as its prefix.
    return "Qhopensdk-".concat("0.7.4");
  }

  /**
   * 对给定的参数集合进行签名，并且签名结果加入参数集合。
   *
   * @param parameters parameters a collection of parameters
   * @param privateKey value appended to the signed string before hashing
   * @return 请求参数串
   */

  public static String buildSignedParams(final TreeMap parameters, String privateKey) {
    // Stays empty when parameters is null, so a null map yields an empty string and no signature.
    String requestData = "";

    if (null != parameters) {
      // A TreeMap iterates in key order, so both the query and the signed string follow sorted
      // keys. Keys and values must be Strings, or the casts throw.
      Iterator itr = parameters.keySet().iterator();
      StringBuffer sb = new StringBuffer();

      while (itr.hasNext()) {
        String s = (String) itr.next();
        String value = (String) parameters.get(s);

        String entry = s + "=" + value;
        Logger.d();
        // A null or blank value is left out of both the query and the signature input. Example:
        // {a="1", b="0", c=" "} gives the query "a=1&b=0&" and the signature input "1#".
        if (value != null && value.trim().length() > 0) {
          try {
            requestData = requestData.concat(s + "=" + URLEncoder.encode(value, "UTF-8") + "&");
          } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
          }
          // A value of exactly "0" still goes into the query but is not signed. In the example
          // only "1#" is hashed, not "0#".
          if (!value.equals("0")) {
            sb.append(value + "#");
          }
        }
      }

      // The key is appended last, so the example hashes "1#K" for key K.
      sb.append(privateKey);
      String message = "--> sb = " + sb.toString();
      Logger.d();
      // 生成签名
      try {
        // md5Hex returns uppercase hex, which URL encoding leaves unchanged. The next line
        // lowercases it.
        String sign = URLEncoder.encode(md5Hex(sb.toString()), "UTF-8");
        sign = sign.toLowerCase(Locale.getDefault());
        // Writes the signature back into the caller's map. Calling this again on the same map
        // signs the previous "sign" value too.
        parameters.put("sign", sign);
        requestData = requestData.concat("sign=" + sign);
      } catch (UnsupportedEncodingException e) {
        e.printStackTrace();
      }
    }
    return requestData;
  }

  public static void hideKeyboard(Activity activity) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    View currentFocusView = activity.getCurrentFocus();
    if (currentFocusView != null && inputMethodManager != null) {
      IBinder binder = currentFocusView.getWindowToken();
      // A focused view may have no window token yet. Hiding is skipped then, because there is no
      // window to target.
      if (binder != null) {
        inputMethodManager.hideSoftInputFromWindow(binder,
            InputMethodManager.HIDE_NOT_ALWAYS);
      }
    }
  }

  /**
   * Errno 1 to 4 always shows errorMsg at the bottom. Errno 5 shows it only when shake is true.
   * Any other code shows nothing.
   */
  public static void showErrorToast(Context context, int errno, String errorMsg, boolean shake) {

    switch (errno) {
      case 1:
      case 2:
      case 3:
      case 4:
        ToastUtils.showToast(context, null,
            errorMsg, 0, Gravity.BOTTOM);
        break;
      case 5:
        if (shake) {
          ToastUtils.showToast(context, null,
              errorMsg, 0, Gravity.BOTTOM);
        }
        break;
      default:
        break;
    }

  }

  /**
   * 生成 User Agent
   *
   * @return UA 字符串
   */
  public static String getUserAgent(Context context) {
    // A missing channel adds an empty string, so the result still ends with ";".
    String channel = getChannelName(context);
    return getSdkVersion().concat(";").concat(channel == null ? "" : channel);
  }

  /**
   * MD5 摘要，以大写十六进制返回
   */
  public static String md5Hex(String msg) {
    try {
      MessageDigest alga = MessageDigest.getInstance("MD5");
      // getBytes uses the platform default charset, so non-ASCII input hashes by that encoding.
      // Each byte becomes two hex characters: the high half-byte first, then the low one.
      alga.update(msg.getBytes());
      byte[] digesta = alga.digest();
      StringBuilder sb = new StringBuilder(digesta.length * 2);
      for (int i = 0; i < digesta.length; ++i) {
        sb.append(HEX_DIGITS[(digesta[i] & 0xF0) >>> 4]);
        sb.append(HEX_DIGITS[digesta[i] & 0x0F]);
      }
      return sb.toString();
    } catch (NoSuchAlgorithmException ex) {
      ex.printStackTrace();
      // If MD5 is unavailable, the input comes back unhashed, not a 32-character digest.
      return msg;
    }
  }

  public static void showKeyboard(Context context, View view) {
    final InputMethodManager inputMethodManager = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
    if (inputMethodManager != null) {
      inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }
  }

  public static boolean isKeyboardActive(Activity activity, View view) {
    final InputMethodManager inputMethodManager =
        (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    return inputMethodManager != null && inputMethodManager.isActive(view);
  }

  /**
   * True when at least one activity on the device can handle the intent. canOpenUri and
   * canOpenAction build the intent from an action plus a URI or a MIME type.
   */
  private static boolean canResolveIntent(Context context, Intent intent) {
    return context.getPackageManager().queryIntentActivities(intent, 0).size() > 0;
  }

  public static boolean canOpenUri(Context context, String action, Uri uri) {
    Intent intent = new Intent(action, uri);
    return DisplayUtil.canResolveIntent(context, intent);
  }

  public static boolean canOpenAction(Context context, String action, String type) {
    Intent intent = new Intent(action);
    intent.setType(type);
    return DisplayUtil.canResolveIntent(context, intent);
  }

  /**
   * 获取 {@code view} 窗体坐标 x,y
   */
  public static int[] getLocationInWindow(View view) {
    // Starts as {0, 0}, so a null view reports the origin.
    int[] xy = new int[] {0, 0};
    if (null != view) {
      view.getLocationInWindow(xy);
    }
    return xy;
  }

  /**
   * Shows errMsg at the top only when offline and returns the availability. A failing toast is
   * caught so that the check still returns.
   */
  public static boolean checkNetworkAndToastTop(Context context, String errMsg, String sdkVersion) {
    boolean flag = isNetworkAvailable(context);
    if (!flag) {
      try {
        ToastUtils.showToast(context, sdkVersion, errMsg, Toast.LENGTH_SHORT, Gravity.TOP);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return flag;
  }

  public static boolean checkNetworkAndToastBottom(Context context, String errMsg,
                                                   String sdkVersion) {
    boolean flag = isNetworkAvailable(context);
    if (!flag) {
      try {
        ToastUtils.showToast(context, sdkVersion,
            errMsg, Toast.LENGTH_SHORT, Gravity.BOTTOM);
      } catch (Exception ex) {
        ex.printStackTrace();
      }
    }
    return flag;
  }

  /**
   * Same test as the first step of getNetworkType: there must be an active network that reports
   * itself available.
   */
  public static boolean isNetworkAvailable(final Context context) {
    boolean available = false;
    ConnectivityManager connectivity = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();
    if (networkInfo != null) {
      available = networkInfo.isAvailable();
    }
    return available;
  }

  /**
   * Keeps only ASCII digits in order. If none remain, it returns "0" so that parseAmount's
   * Long.valueOf never receives an empty string.
   */
  public static String extractDigits(String amount) {
    StringBuilder result = new StringBuilder();
    int length = amount.length();
    char c;
    for (int i = 0; i < length; i++) {
      c = amount.charAt(i);
      if (c >= '0' && c <= '9') {
        result.append(c);
      }
    }
    if (result.toString().length() <= 0) {
      result.append("0");
    }
    return result.toString();
  }

  /**
   * The context must be an Activity, or the cast throws ClassCastException. True only for a
   * density of exactly DENSITY_MEDIUM.
   */
  public static boolean isMdpiDisplay(Context context) {
    DisplayMetrics metrics = new DisplayMetrics();
    Activity activty = (Activity) context;
    activty.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    String message = "MDpi = " + metrics.densityDpi;
    Logger.d();
    return metrics.densityDpi == DisplayMetrics.DENSITY_MEDIUM;
  }

  public static void hideKeyboardInActivity(Context context) {
    InputMethodManager inputMethodManager =
        (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
    // Also requires an Activity context. Without a focused view nothing is hidden.
    View view = ((Activity) context).getCurrentFocus();

    if (view != null) {
      inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }
  }

  public static void saveBiggestPayRecordTime(Context context) {
    // Only a positive in-memory time later than the stored one is written, so the stored value
    // never decreases.
    if (lastBiggestPayTime <= 0L || lastBiggestPayTime <= loadBiggestPayRecordTime(context)) {
      return;
    }
    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
    editor.putLong("last_biggest_payrecord_item_time", lastBiggestPayTime);
    // commit writes synchronously on the calling thread.
    editor.commit();
  }

  public static long loadBiggestPayRecordTime(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    return preferences.getLong("last_biggest_payrecord_item_time", 0L);
  }

  /**
   * True only for the proxied, operator-matched results 2 and 4 of getNetworkType.
   */
  public static boolean isSpecialNetwork(Context context) {
    int netType = getNetworkType(context);
    return 4 == netType || 2 == netType;
  }

  /**
   * Null when no TelephonyManager is available.
   */
  public static String getDeviceId(Context mContext) {
    TelephonyManager tm =
        (TelephonyManager) mContext.getSystemService(Context.TELEPHONY_SERVICE);
    String deviceId = null;
    if (null != tm) {
      deviceId = tm.getDeviceId();
    }
    return deviceId;
  }

  private static String getChannelName(Context context) {
    String channel = null;
    try {
      ApplicationInfo appInfo = context.getPackageManager().getApplicationInfo(
          context.getPackageName(), PackageManager.GET_META_DATA);
      // Reads the channel from the application's meta-data. Any failure, including absent
      // meta-data, is caught and yields null.
      channel = appInfo.metaData.getString("QHOPENSDK_CHANNEL");
    } catch (Exception e) {
      e.printStackTrace();
    }
    return channel;
  }

  /** Orientation test as Dispatcher's: true when the activity shows in landscape. */
  public static boolean isLandscape(Activity activity) {
    // Reads the current configuration, so the answer follows the latest rotation.
    return activity.getResources().getConfiguration().orientation
        == Configuration.ORIENTATION_LANDSCAPE;
  }

  /** The pay parameter "src": the host's channel. */
  public static String getSrc(Context context) {
    // Same value as the channel part of the user agent, and null when absent.
    return getChannelName(context);
  }

  /**
   * Only a dialog that is currently showing is dismissed, so null or hidden dialogs are ignored.
   */
  public static void dismiss(PayAlertDialog dialog) {
    if (dialog != null && dialog.isShowing()) {
      dialog.dismiss();
    }
  }

  /** Horizontal shake of the given amplitude in dp, for a field whose input is refused. */
  public static Animation createShakeAnimation(Activity activity, float amplitude) {
    // Moves horizontally from 0 to the amplitude in pixels. Example: 5 dp at density 2 is 10 px.
    // CycleInterpolator(3) makes this three back-and-forth swings within the 300 ms duration.
    Animation shake = new TranslateAnimation(0, dpToPx(activity, amplitude), 0, 0);
    shake.setDuration(300);
    shake.setInterpolator(new CycleInterpolator(3));
    return shake;
  }
}
