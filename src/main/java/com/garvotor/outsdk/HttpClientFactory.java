package com.garvotor.outsdk;

import android.content.Context;

import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Makes the HTTP clients of HttpImageAgentImpl: 15 s to connect and 15 s per read, no
 * redirects. Every request URL passes buildUrl, the one place that maps the SDK's own hosts.
 */
public final class HttpClientFactory {

    private static final Pattern URL_PATTERN = Pattern.compile("^https?://([^/?#:]+)(?::\\d+)?(.*)$", Pattern.DOTALL);

    /**
     * Hosts the SDK's code writes; buildUrl maps only these. The open API host is taken from the
     * URL MobilePayUrl writes.
     */
    private static final Set<String> HOSTS = new HashSet<String>(Arrays.asList(
            hostOf(MobilePayUrl.MOBILE_PAY_URL),
            "openapi.example",
            "api.example",
            "accounts.vendor.example",
            "images.example",
            "user.example",
            "msp.alipay.com"));

    public String userAgent;

    public HttpClientFactory(Context context) {
        this.userAgent = DisplayUtil.getUserAgent(context);
    }

    /**
     * A new client for one request to url, with the timeouts set and redirects off.
     */
    public HttpClient createHttpClient(String url) throws TimeoutException {
        HttpParams httpParams = new BasicHttpParams();
        int timeOut = 15000;
        HttpConnectionParams.setConnectionTimeout(httpParams, timeOut);
        HttpConnectionParams.setSoTimeout(httpParams, timeOut);
        HttpClientParams.setRedirecting(httpParams, false);
        String message = "createHttpClient --> " + url;
        Logger.log();
        return new DefaultHttpClient(httpParams);
    }

    /**
     * GET of url with the SDK's headers and the saved cookie. The body is left unread for the
     * caller.
     */
    public HttpResponse getResponse(String url) throws IOException, TimeoutException {
        HttpClient httpClient = createHttpClient(url);
        HttpGet get = new HttpGet(buildUrl(url));
        get.setHeader("Content-Type", "application/x-www-form-urlencoded");
        get.setHeader("Charset", "UTF-8");
        get.setHeader("Cookie", CookieUtils.getCookie2());
        get.setHeader("User-Agent", userAgent);
        return httpClient.execute(get);
    }

    /**
     * With the system property "outsdk.server" set (e.g. http://127.0.0.1:5555), a URL of one of
     * the SDK's hosts, https://host/path?query, becomes server/host/path?query. Other URLs, and
     * all URLs when the property is unset, are returned unchanged.
     */
    public static String buildUrl(String url) {
        String server = System.getProperty("outsdk.server");
        if (server == null || server.length() == 0 || url == null) {
            return url;
        }
        Matcher matcher = URL_PATTERN.matcher(url);
        if (!matcher.matches() || !HOSTS.contains(matcher.group(1).toLowerCase())) {
            return url;
        }
        if (server.endsWith("/")) {
            server = server.substring(0, server.length() - 1);
        }
        return server + "/" + matcher.group(1).toLowerCase() + matcher.group(2);
    }

    private static String hostOf(String url) {
        Matcher matcher = URL_PATTERN.matcher(url);
        return matcher.matches() ? matcher.group(1) : url;
    }
}
