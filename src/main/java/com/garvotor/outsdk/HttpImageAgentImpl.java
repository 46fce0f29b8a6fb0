package com.garvotor.outsdk;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;
import java.util.zip.InflaterInputStream;

import javax.net.ssl.SSLHandshakeException;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.entity.StringEntity;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.ByteArrayBuffer;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each request method returns a JSON string built from an error code and message. 0 means no
 * recorded failure, 2 an I/O error, 3 an SSL handshake failure, 4 a timeout and 5 a WAP APN.
 */
public final class HttpImageAgentImpl implements BalanceManager{
    private static BalanceManager instance;
    private Context context;
    private static String TAG = "HttpImageAgentImpl";
    private HttpClientFactory httpHelper;

    private HttpImageAgentImpl(Context paramContext)
    {
      this.httpHelper = new HttpClientFactory(paramContext);
      this.context = paramContext;
    }
    
    /**
     * Lazily created singleton. The context from the first call is kept, and contexts passed later
     * are ignored.
     */
    public static synchronized BalanceManager getInstance(Context paramContext)
    {
      if (instance == null)
        instance = new HttpImageAgentImpl(paramContext);
      return instance;
    }
    
    /**
     * Reads until read() returns 0 or less. An IOException is swallowed, and the bytes read so far
     * are returned, possibly an empty array.
     */
    private static byte[] readStream(InputStream paramInputStream) throws IOException
    {
      ByteArrayBuffer localByteArrayBuffer = new ByteArrayBuffer(0);
      byte[] arrayOfByte = new byte[1024];
      while (true)
      {
        int i = paramInputStream.read(arrayOfByte);
        if (i <= 0)
          break;
        localByteArrayBuffer.append(arrayOfByte, 0, i);
      }
      return localByteArrayBuffer.toByteArray();
    }

    @Override
    public String getVerifyBitmap(String url)
    {
        InputStream localInputStream = null;
        int errorCode  = 0; 
        String errorMsg = "";
        String adCotent =  null;
        try
        {
            HttpResponse httpResponse = this.httpHelper.getResponse(url);
            if (httpResponse != null)
            {
                int st = httpResponse.getStatusLine().getStatusCode();
                String message = "st --> " + st;
                Logger.log();
                if (st == 200)
                {
                    JSONObject bitmapJsonObject = new JSONObject();
                    Header[] headers = httpResponse.getHeaders("sc");
                    int i = headers.length;
                    Header header = null;
                    // Only the first non-null "sc" header is used. Later ones are ignored.
                    for (int j = 0; j < i; j++)
                    {
                        Header temp = headers[j];
                        if (temp == null)
                            continue;
                        header = temp;
                        break;
                    }
                    String sc = null;
                    // Without an "sc" header the body is never read and adCotent stays null, even
                    // on a 200.
                    if (header != null)
                    {
                        String scText = header.getValue();
                        // The header value is URL-decoded twice with UTF-8, so a value encoded
                        // twice comes back as plain text.
                        sc = URLDecoder.decode(URLDecoder.decode(scText, "UTF-8"), "UTF-8");
                        bitmapJsonObject.put("sc", sc);
                        localInputStream = httpResponse.getEntity().getContent();
                        bitmapJsonObject.put("bitmap", Base64.encode(readStream(localInputStream), 23));
                        adCotent = bitmapJsonObject.toString();
                    }
                }
            }
        }
        catch (SSLHandshakeException errorUtil)
        {
            errorUtil.printStackTrace();
            errorCode = 3;
            errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (IOException localIOException2)
        {
            localIOException2.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
        }
        catch (TimeoutException localTimeoutException)
        {
            localTimeoutException.printStackTrace();
            errorCode = 4;
            errorMsg = StringResolver.getString(ResourceKey.time_out);
        }
        finally
        {
            if (localInputStream != null)
                try
                {
                    localInputStream.close();
                }
                catch (IOException localIOException1)
                {
                    localIOException1.printStackTrace();
                }
            if (DisplayUtil.isSpecialNetwork(context))
            {
                errorMsg = StringResolver.getString(ResourceKey.apn_wap_tips);
                errorCode = 5;
            }
        }

        String message = "doGetVerifyBitmap result --> " + adCotent;
        Logger.log();
        return JsonResponse.buildResponse(errorCode, errorMsg, adCotent);
    }

    @Override
    public String getTryAccount(String url, String tryId)
    {
        int errorCode = 0;
        String errorMsg = "";
        String tryIdRes = null;
        InputStream inputStream = null;
        String respTemp = null;
        try
        {
            HttpClientFactory localAdHttpHelp = this.httpHelper;
            HttpClient httpClient = localAdHttpHelp.createHttpClient(url);
            HttpParams httpParams = httpClient.getParams();
            // The same 15000 ms (15 s) applies separately to connecting and to each socket read.
            int timeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, timeOut); // 设置请求超时时间

            HttpClientParams.setRedirecting(httpParams, false);// 防止网页302重定向
            HttpGet get = new HttpGet(HttpClientFactory.buildUrl(url));
            get.setHeader("Content-Type", "application/x-www-form-urlencoded");
            get.setHeader("Charset", "UTF-8");
            // The caller's tryId goes out as the Cookie header only when it is non-empty. An empty
            // one sends no cookie.
            if (!TextUtils.isEmpty(tryId))
                get.setHeader("Cookie", tryId);
            get.setHeader("User-Agent", localAdHttpHelp.userAgent);
            HttpResponse httpResponse = httpClient.execute(get);
            if (httpResponse != null)
            {
                int st = httpResponse.getStatusLine().getStatusCode();
                String message = "st --> " + st;
                Logger.log();
                // The try id is parsed only from a 200 response, but the body is read whatever the
                // status.
                if (st == 200)
                    tryIdRes = TryAccountHelper.parseTryId(httpResponse);
                inputStream = httpResponse.getEntity().getContent();
                respTemp = new String(readStream(inputStream), "UTF-8");
            }
        }
        catch (SSLHandshakeException e)
        {
          e.printStackTrace();
          errorCode = 3;
          errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
            errorCode = 4;
            errorMsg = StringResolver.getString(ResourceKey.time_out);
        }
        finally
        {
            if (inputStream != null)
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            if (DisplayUtil.isSpecialNetwork(context))
            {
                errorMsg = StringResolver.getString(ResourceKey.apn_wap_tips);
                errorCode = 5;
            }
        }

        JSONObject resp = new JSONObject();
        try
        {
            resp.put("error_code", errorCode);
            resp.put("error_msg", errorMsg);
            // Content is attached only when no error was recorded and a body was read. A JSONException here still
            // returns the error fields, without "content".
            if (errorCode == 0 && respTemp != null)
            {
                JSONObject respContentJson = new JSONObject(respTemp);
                respContentJson.put("tryid", tryIdRes);
                resp.put("content", respContentJson);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }

        String message = "doGetTryAccount url=" + url;
        Logger.log();
        message = "doGetTryAccount tryId=" + tryId;
        Logger.log();
        message = "doGetTryAccount respContent=" + respTemp;
        Logger.log();
        message = "doGetTryAccount result=" + resp.toString();
        Logger.log();

        return resp.toString();
    }

    @Override
    public String postHttpResp(ArrayList params, String getURL)
    {
        String str1 = null;
        int errorCode = 0;
        String errorMsg = "";
        try
        {
            HttpClientFactory localAdHttpHelp = this.httpHelper;
            // len is only a flag: 1 when params is non-null, 0 when it is null. A null list posts
            // no body.
            int len = params == null ? 0 : 1;
            HttpClient httpClient = localAdHttpHelp.createHttpClient(getURL);
            HttpParams httpParams = httpClient.getParams();
            int timeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, timeOut); // 设置请求超时时间

            HttpClientParams.setRedirecting(httpParams, false);// 防止网页302重定向

            HttpPost httpPost = new HttpPost(HttpClientFactory.buildUrl(getURL));
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Charset", "UTF-8");
            httpPost.setHeader("User-Agent", localAdHttpHelp.userAgent);

            if (len != 0)
                httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse localHttpResponse = httpClient.execute(httpPost);

            if (localHttpResponse != null)
            {
                InputStream localInputStream = localHttpResponse.getEntity().getContent();
                str1 = new String(readStream(localInputStream), "UTF-8");
            }
        }
        catch (SSLHandshakeException localSSLHandshakeException)
        {
            localSSLHandshakeException.printStackTrace();
            errorCode = 3;
            errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (TimeoutException localTimeoutException)
        {
            localTimeoutException.printStackTrace();
            errorCode = 4;
            errorMsg = StringResolver.getString(ResourceKey.time_out);
        }
        // This check sits outside any finally, yet still runs after a caught failure. On a WAP APN
        // it overrides any code with 5.
        if (DisplayUtil.isSpecialNetwork(context))
        {
            errorMsg = StringResolver.getString(ResourceKey.apn_wap_tips);
            errorCode = 5;
        }
        String message = "doPostHttpResp result --> " + str1 + " " + getURL;
        Logger.log();
        return JsonResponse.buildResponse(errorCode, errorMsg, str1);
    }

    @Override
    public String getLoginInfo(ArrayList getURL, String params, int isGetInfo)
    {
        String errorCode = "";
        int retCode = 0;
        String str3 = "";
        // In this method errorCode holds the response content, str2 the message and retCode the
        // numeric code. getURL carries the form fields and params the URL.
        String str2 = errorCode;
        Logger.log();
        InputStream localInputStream = null;
        try
        {
            HttpClientFactory localAdHttpHelp = this.httpHelper;
            int len = getURL == null ? 0 : 1;
            HttpClient httpClient = localAdHttpHelp.createHttpClient(params);
            HttpParams httpParams = httpClient.getParams();
            int timeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, timeOut); // 设置请求超时时间

            HttpClientParams.setRedirecting(httpParams, false);// 防止网页302重定向

            HttpPost httpPost = new HttpPost(HttpClientFactory.buildUrl(params));
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Charset", "UTF-8");
            httpPost.setHeader("Cookie", CookieUtils.getCookie2());
            httpPost.setHeader("User-Agent", localAdHttpHelp.userAgent);

            if (len != 0)
                httpPost.setEntity(new UrlEncodedFormEntity(getURL, "utf-8"));
            HttpResponse localHttpResponse = httpClient.execute(httpPost);
            if (localHttpResponse != null)
            {
                int s = localHttpResponse.getStatusLine().getStatusCode();
                String message = "st = " + s;
                Logger.log();
                // Redirects are switched off above, so a 302 reaches here with its Location header
                // intact. With isGetInfo 2 it is turned into a JSON object of "code" and "state"
                // instead of being followed.
                if ((s == 302) && (isGetInfo == 2))
                {
                    JSONObject ifAdstrJson = new JSONObject();
                    String ifAdstr = localHttpResponse.getFirstHeader("Location").getValue();
                    Pattern ifAdstrCodePattern = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
                    // Unlike the code pattern, state values may also contain underscores.
                    Pattern ifAdstrStatePattern = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
                    Matcher ifAdPatternCode = ifAdstrCodePattern.matcher(ifAdstr);
                    Matcher ifAdPatternState = ifAdstrStatePattern.matcher(ifAdstr);
                    String ifAdcodeStr = "";
                    // Each find() overwrites the value, so the last match wins:
                    // "?code=ab&x=1&code=cd" gives "cd". No match leaves "".
                    while (ifAdPatternCode.find())
                        ifAdcodeStr = ifAdPatternCode.group(1);
                    String ifAdstateStr = "";
                    while (ifAdPatternState.find())
                        ifAdstateStr = ifAdPatternState.group(1);
                    ifAdstrJson.put("code", ifAdcodeStr);
                    ifAdstrJson.put("state", ifAdstateStr);
                    errorCode = ifAdstrJson.toString();
                }
                else if (s == 401 && isGetInfo == 2)
                {
                    localInputStream = localHttpResponse.getEntity().getContent();
                    errorCode = new String(readStream(localInputStream), "UTF-8");
                }
                else if (s != 200)
                    errorCode = str3;
                else
                {
                    localInputStream = localHttpResponse.getEntity().getContent();
                    errorCode = new String(readStream(localInputStream), "UTF-8");
                    // The stored cookie is replaced only after a 200. The 302 and 401 branches
                    // leave it untouched.
                    CookieUtils.saveCookie2(localHttpResponse);
                }
            }
        }
        catch (SSLHandshakeException localSSLHandshakeException)
        {
            localSSLHandshakeException.printStackTrace();
            retCode = 3;
            str2 = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (IOException localIOException)
        {
            localIOException.printStackTrace();
            retCode = 2;
            str2 = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (JSONException localJSONException)
        {
            localJSONException.printStackTrace();
            retCode = 0;
        }
        catch (TimeoutException localTimeoutException)
        {
            localTimeoutException.printStackTrace();
            retCode = 4;
            str2 = StringResolver.getString(ResourceKey.time_out);
        }
        finally
        {
            if (localInputStream != null)
                try
                {
                    localInputStream.close();
                }
                catch (IOException localIOException1)
                {
                    localIOException1.printStackTrace();
                }
            // This runs in finally, so it also overrides a successful result: on a WAP APN the
            // code is always 5.
            if (DisplayUtil.isSpecialNetwork(context))
            {
                str2 = StringResolver.getString(ResourceKey.apn_wap_tips);
                retCode = 5;
            }
        }
        String message = "doGetLoginInfo result --> " + errorCode;
        Logger.log();
        return JsonResponse.buildResponse(retCode, str2, errorCode);
    }

    @Override
    public String getHttpResp(String url)
    {
        String response = null;
        int errorCode = 0;
        String errorMsg = "";
        InputStream inputStream = null;
        try
        {
            HttpResponse httpResponse = this.httpHelper.getResponse(url);
            if (httpResponse != null)
            {
                int st = httpResponse.getStatusLine().getStatusCode();
                String message = "st --> " + st;
                Logger.log();
                // The cookie is stored only from a 200 response. The body is returned for any
                // status.
                if (st == 200)
                    CookieUtils.saveCookie2(httpResponse);
                inputStream = httpResponse.getEntity().getContent();
                response = new String(readStream(inputStream), "UTF-8");
            }
        }
        catch (SSLHandshakeException e)
        {
            e.printStackTrace();
            errorCode = 3;
            errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (UnsupportedEncodingException errorUtil)
        {
            errorUtil.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
            errorCode = 4;
            errorMsg = StringResolver.getString(ResourceKey.time_out);
        }
        finally
        {
            if (inputStream != null)
                try
                {
                    inputStream.close();
                }
                catch (IOException e1)
                {
                    e1.printStackTrace();
                }
            if (DisplayUtil.isSpecialNetwork(context))
            {
                errorMsg = StringResolver.getString(ResourceKey.apn_wap_tips);
                errorCode = 5;
            }
        } 
        String message = "doGetHttpResp result --> " + response + " " + url;
        Logger.log();
        return JsonResponse.buildResponse(errorCode, errorMsg, response);
    }
    
    @Override
    public String getHttpRespWithPrefix(String url, String prefix)
    {
        return getHttpResp(prefix + url);
    }

    @Override
    public String getWithGzip(String url)
    {
        String content = null, preContent = null, errorMsg = "";
        int errorCode = 0;
        InputStream is = null;
        try
        {
            HttpClientFactory httpHelp = this.httpHelper;
            HttpClient httpClient = httpHelp.createHttpClient(url);
            HttpParams httpParams = httpClient.getParams();
            int timeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, timeOut); // 设置请求超时时间

            HttpClientParams.setRedirecting(httpParams, false);// 防止网页302重定向
            HttpGet get = new HttpGet(HttpClientFactory.buildUrl(url));
            get.setHeader("Content-Type", "application/x-www-form-urlencoded");
            get.setHeader("Charset", "UTF-8");
            get.setHeader("Cookie", CookieUtils.getCookie2());
            get.setHeader("User-Agent", httpHelp.userAgent);
            // Gzip and deflate are both offered, and a Content-Encoding containing either is
            // unwrapped below. Any other body is decoded as raw bytes.
            get.setHeader("Accept-Encoding", "gzip, deflate");
            HttpResponse httpResponse = httpClient.execute(get);
            if (httpResponse != null)
            {
                int status = httpResponse.getStatusLine().getStatusCode();
                if (status == 200)
                {
                    CookieUtils.saveCookie2(httpResponse);
                }
                HttpEntity httpEntity = httpResponse.getEntity();
                is = httpEntity.getContent();
                // gzip 解压
                Header contentEncoding = httpEntity.getContentEncoding();
                if (contentEncoding != null && contentEncoding.getValue().contains("gzip"))
                {
                    is = new GZIPInputStream(is);
                }
                else if (contentEncoding != null && contentEncoding.getValue().contains("deflate"))
                {
                    is = new InflaterInputStream(is);
                }
                preContent = new String(readStream(is), "UTF-8");
            }
        }
        catch (SSLHandshakeException e)
        {
            e.printStackTrace();
            errorCode = 3;
            errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            e.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
            errorCode = 4;
            errorMsg = StringResolver.getString(ResourceKey.time_out);
        }
        finally
        {
            if (is != null)
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            if (DisplayUtil.isSpecialNetwork(context))
            {
                errorCode = 5;
                errorMsg = StringResolver.getString(ResourceKey.apn_wap_tips);
            }
        }

        content = preContent;
        String message = "doGetWithGzip()  -->  " + "result = " + content + ", " + url;
        Logger.log();
        return JsonResponse.buildResponse(errorCode, errorMsg, content);
    }

    @Override
    public boolean downloadFile(String url, String targetPath)
    {
        InputStream localInputStream = null;
        FileOutputStream localFileOutputStream = null;
        boolean downloadFlag = true;
        try
        {
            HttpResponse httpResponse = this.httpHelper.getResponse(url);
            // A null or non-200 response returns false before any file is created.
            if (httpResponse == null || httpResponse.getStatusLine().getStatusCode() != 200)
            {
                downloadFlag = false;
                return downloadFlag;
            }
            localInputStream = httpResponse.getEntity().getContent();
            File file = new File(targetPath);
            // createNewFile leaves an existing file in place, and FileOutputStream then truncates
            // it, so a download always starts from an empty file.
            file.createNewFile();
            localFileOutputStream = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int len = 0;
            // Only a 200 body is written. A failure partway leaves a partial
            // file on disk and returns false.
            while (true)
            {
                len = localInputStream.read(buffer);
                if (len <= 0)
                    break;
                localFileOutputStream.write(buffer, 0, len);
            }
        }
        catch (SSLHandshakeException localSSLHandshakeException)
        {
            localSSLHandshakeException.printStackTrace();
            downloadFlag = false;
        }
        catch (IOException localIOException7)
        {
            localIOException7.printStackTrace();
            downloadFlag = false;
        }
        catch (TimeoutException localTimeoutException)
        {
            localTimeoutException.printStackTrace();
            downloadFlag = false;
        }
        finally
        {
            if (localInputStream != null)
                try
                {
                    localInputStream.close();
                }
                catch (IOException localIOException5)
                {
                    localIOException5.printStackTrace();
                }
            if (localFileOutputStream != null)
                try
                {
                    localFileOutputStream.close();
                }
                catch (IOException localIOException6)
                {
                    localIOException6.printStackTrace();
                }
        }
        return downloadFlag;
    }

    /**
     * Posts body as it is (UTF-8) and returns the response body as it is, or null when the
     * request fails. No wrapper, no cookie.
     */
    @Override
    public String postRequest(String body, String url)
    {
        String response = null;
        InputStream inputStream = null;
        try
        {
            HttpClientFactory httpHelp = this.httpHelper;
            HttpClient httpClient = httpHelp.createHttpClient(url);
            HttpPost httpPost = new HttpPost(HttpClientFactory.buildUrl(url));
            httpPost.setHeader("Charset", "UTF-8");
            httpPost.setHeader("User-Agent", httpHelp.userAgent);
            httpPost.setEntity(new StringEntity(body, "UTF-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse != null)
            {
                inputStream = httpResponse.getEntity().getContent();
                response = new String(readStream(inputStream), "UTF-8");
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (inputStream != null)
                try
                {
                    inputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
        }
        String message = "doPostRequest result --> " + response + " " + url;
        Logger.log();
        return response;
    }
}
