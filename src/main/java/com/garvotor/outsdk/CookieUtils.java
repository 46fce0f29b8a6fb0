/*
 * Keeps one process-wide cookie string built from HTTP "set-cookie" headers. saveCookie2 passes a
 * response through extractCookies, which copies each header value into an array, and then through
 * saveCookies, which keeps only the Q= and T= pieces of each value and overwrites the static
 * cookie field. getCookie2 reads that field back. Nothing is written to disk, so the value lasts
 * only as long as the class stays loaded.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;

import java.util.Arrays;

import org.apache.http.Header;
import org.apache.http.HttpResponse;

/***
 * Cookie工具类
 */
public final class CookieUtils {
    /**
     * 保存的 cookie 内容（Q 与 T 字段）
     */
    public static String cookie;

    public static String getCookie2() {
        String message = "getCookie() --> Cookie:" + cookie;
        SdkLogger.debug();
        return cookie;
    }

    /**
     * 从http响应中解析出有效的cookie值并存储于内存中，不做磁盘存储操作。
     */
    public static boolean saveCookie2(HttpResponse message) {
        SdkLogger.debug();
        return saveCookies(extractCookies(message));
    }

    /**
     * Returns false and leaves cookie untouched when the array is null or empty. Otherwise cookie
     * is always replaced, even by an empty string when no entry holds Q= or T=.
     */
    public static boolean saveCookies(String[] cookies) {
        if (cookies != null && cookies.length > 0) {
            StringBuilder sb = new StringBuilder();
            String ca;
            for (String item : cookies) {
                ca = item;
                if (!TextUtils.isEmpty(ca)) {
                    int iq = ca.indexOf("Q=");
                    if (iq >= 0) {
                        // indexOf returns -1 when no ';' follows, so ke becomes 0 and the whole
                        // rest is taken with a ';' added. For "Q=abc; path=/", ke is 6 and
                        // "Q=abc;" is kept.
                        int ke = ca.indexOf(";", iq) + 1;
                        if (ke <= 0) {
                            sb.append(ca.substring(iq)).append(";");
                        } else {
                            sb.append(ca.substring(iq, ke));
                        }
                    }

                    // The pieces from each entry, and from every entry in turn, are joined with
                    // nothing between them beyond their own trailing ';'.
                    int it = ca.indexOf("T=");
                    if (it >= 0) {
                        int ke = ca.indexOf(";", it) + 1;
                        if (ke <= 0) {
                            sb.append(ca.substring(it)).append(";");
                        } else {
                            sb.append(ca.substring(it, ke));
                        }
                    }
                }
            }

            cookie = sb.toString();

            String message = "saveCookie(String[] cookies) --> Cookie:" + cookie;
            SdkLogger.debug();
            return !TextUtils.isEmpty(cookie);
        }
        return false;
    }

    /**
     * 从 HttpResponse 中解析出 set-cookie 头的值并以数组返回
     */
    public static String[] extractCookies(HttpResponse responze) {
        String res[] = null;
        Header headers[] = responze.getHeaders("set-cookie");
        if (headers != null) {
            int size = headers.length;
            // The array length equals the header count. Entries whose value is empty stay null,
            // and saveCookies skips them through TextUtils.isEmpty.
            res = new String[size];
            for (int i = 0; i < size; i++) {
                Header header = headers[i];
                String value = header.getValue();
                String message = "HttpResponse set-cookie: " + value;
                SdkLogger.debug();
                if (!TextUtils.isEmpty(value)) {
                    res[i] = value;
                }
            }
        }

        String message = "getCookie(HttpResponse response) -- >Http Cookie:"
                + (res == null ? "none" : Arrays.toString(res));
        SdkLogger.debug();
        return res;
    }

}
