/*
 * Performs the SDK's HTTP requests through one shared agent and reports each outcome as a string
 * or a flag. Each request method gets a response from HttpClientFactory, reads the whole body with
 * readStream, and most of them pass an error code, a message and the content to
 * JsonResponse.buildResponse. getTryAccount builds that envelope itself, downloadFile returns a
 * boolean and postRequest returns the raw body. Codes are 2 for I/O or protocol failures, 3 for
 * SSL handshake failures and 4 for timeouts, and 5 replaces any of these whenever
 * DisplayUtil.isSpecialNetwork reports true in the methods that check it. getHttpResp, getWithGzip
 * and getLoginInfo save a cookie through CookieUtils on a 200, and getLoginInfo and getWithGzip
 * send it back.
 */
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
 * Implements BalanceManager as a single shared instance held in a static field; every request
 * method uses the same httpHelper and context.
 */
public final class HttpImageAgentImpl implements BalanceManager{
    /**
     * Set by the first getInstance call and never replaced afterwards.
     */
    private static BalanceManager instance;
    private Context context;
    private static String TAG = "HttpImageAgentImpl";
    /**
     * Supplies configured HttpClient objects, the userAgent header value and the getResponse path
     * used by getVerifyBitmap, getHttpResp and downloadFile.
     */
    private HttpClientFactory httpHelper;

    /**
     * Private so instances come only from getInstance; the factory receives the same Context that
     * is kept for the special-network checks.
     */
    private HttpImageAgentImpl(Context context)
    {
      this.httpHelper = new HttpClientFactory(context);
      this.context = context;
    }
    
    /**
     * Synchronized so two threads making the first call at once cannot each create an instance; a
     * later call with a different Context still gets the first instance and its Context.
     */
    public static synchronized BalanceManager getInstance(Context context)
    {
      if (instance == null)
        instance = new HttpImageAgentImpl(context);
      return instance;
    }
    
    /**
     * Reads the stream to its end in 1024-byte chunks and returns all bytes; a 2500-byte body
     * arrives as reads of 1024, 1024 and 452 before read returns -1, giving a 2500-byte array. The
     * stream is left open and callers close it.
     */
    private static byte[] readStream(InputStream inputStream) throws IOException
    {
      // Starts at capacity 0 and grows on each append, so the body size need not be known in
      // advance.
      ByteArrayBuffer output = new ByteArrayBuffer(0);
      byte[] buffer = new byte[1024];
      while (true)
      {
        int i = inputStream.read(buffer);
        // Stops on -1 at end of stream, and also on 0, which read returns only for a zero-length
        // buffer.
        if (i <= 0)
          break;
        output.append(buffer, 0, i);
      }
      return output.toByteArray();
    }

    /**
     * Fetches a verification image and returns the envelope whose content is a JSON string holding
     * the decoded "sc" header value and the body Base64-encoded under "bitmap". Content stays null
     * on a non-200 status or a failure.
     */
    @Override
    public String getVerifyBitmap(String url)
    {
        InputStream inputStream = null;
        int errorCode  = 0; 
        String errorMsg = "";
        String content =  null;
        try
        {
            // getResponse does the client setup itself, unlike the methods below that build their
            // own GET or POST.
            HttpResponse httpResponse = this.httpHelper.getResponse(url);
            if (httpResponse != null)
            {
                int st = httpResponse.getStatusLine().getStatusCode();
                String message = "st --> " + st;
                Logger.log();
                if (st == 200)
                {
                    JSONObject bitmapJsonObject = new JSONObject();
                    // Only the first non-null "sc" header is used; the loop breaks on it and later
                    // ones are ignored.
                    Header[] headers = httpResponse.getHeaders("sc");
                    int i = headers.length;
                    Header header = null;
                    for (int j = 0; j < i; j++)
                    {
                        Header temp = headers[j];
                        if (temp == null)
                            continue;
                        header = temp;
                        break;
                    }
                    String sc = null;
                    // Without an "sc" header the body is never read and content stays null, even
                    // on a 200.
                    if (header != null)
                    {
                        String scText = header.getValue();
                        // Decoded twice because the value is percent-encoded two levels deep:
                        // "%2541" becomes "%41" after the first pass and "A" after the second.
                        sc = URLDecoder.decode(URLDecoder.decode(scText, "UTF-8"), "UTF-8");
                        bitmapJsonObject.put("sc", sc);
                        inputStream = httpResponse.getEntity().getContent();
                        bitmapJsonObject.put("bitmap", Base64.encode(readStream(inputStream), 23));
                        content = bitmapJsonObject.toString();
                    }
                }
            }
        }
        catch (SSLHandshakeException e)
        {
            // SSLHandshakeException extends IOException, so this catch has to come before the
            // IOException one or it would be unreachable.
            e.printStackTrace();
            errorCode = 3;
            errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            errorCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (JSONException e)
        {
            // A JSON failure leaves errorCode 0 and an empty message, so the caller sees success;
            // content is still null because it is only set after both puts.
            e.printStackTrace();
        }
        catch (TimeoutException e)
        {
            // TimeoutException is checked, so a call in the try block declares it; it maps to code
            // 4.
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
            // Runs in finally after the body is read, so on such a network code 5 and its tip
            // replace any result, even a successful one, while content is still passed along.
            if (DisplayUtil.isSpecialNetwork(context))
            {
                errorMsg = StringResolver.getString(ResourceKey.apn_wap_tips);
                errorCode = 5;
            }
        }

        String message = "doGetVerifyBitmap result --> " + content;
        Logger.log();
        // content may be null here; buildResponse receives it as is.
        return JsonResponse.buildResponse(errorCode, errorMsg, content);
    }

    /**
     * Requests a trial account with a GET that sends tryId as the Cookie header, and returns a
     * JSON string with error_code, error_msg and, on success, content. Content is the body parsed
     * as a JSON object with the parsed try id added under "tryid".
     */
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
            HttpClientFactory httpHelp = this.httpHelper;
            HttpClient httpClient = httpHelp.createHttpClient(url);
            HttpParams httpParams = httpClient.getParams();
            // 15000 ms is used for both the connect and the socket timeout, so each phase may take
            // up to 15 seconds.
            int timeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, timeOut); // 设置请求超时时间

            HttpClientParams.setRedirecting(httpParams, false);// 防止网页302重定向
            HttpGet get = new HttpGet(HttpClientFactory.buildUrl(url));
            get.setHeader("Content-Type", "application/x-www-form-urlencoded");
            get.setHeader("Charset", "UTF-8");
            // A null or empty tryId sends no Cookie header at all rather than an empty one.
            if (!TextUtils.isEmpty(tryId))
                get.setHeader("Cookie", tryId);
            get.setHeader("User-Agent", httpHelp.userAgent);
            HttpResponse httpResponse = httpClient.execute(get);
            if (httpResponse != null)
            {
                int st = httpResponse.getStatusLine().getStatusCode();
                String message = "st --> " + st;
                Logger.log();
                // The try id is taken only from a 200 response; for other statuses tryIdRes stays
                // null but the body is still read below.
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
            // Caught before IOException, its superclass; it leaves errorCode 0 and respTemp null,
            // so no content is added.
            e.printStackTrace();
        }
        catch (ClientProtocolException e)
        {
            // ClientProtocolException is also an IOException and gets the same code 2 as the
            // general case.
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
                // When tryIdRes is null, org.json's put removes the key, so "tryid" is absent
                // rather than null.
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

    /**
     * Posts URL-encoded form params and returns the envelope with the response body as content,
     * read for any status; redirects are not followed, so a 302 body is returned too.
     */
    @Override
    public String postHttpResp(ArrayList params, String url)
    {
        String response = null;
        int errorCode = 0;
        String errorMsg = "";
        try
        {
            HttpClientFactory httpHelp = this.httpHelper;
            // A 0/1 flag, not a size: any non-null list, even an empty one, gets a form entity,
            // and a null list posts with no body.
            int len = params == null ? 0 : 1;
            HttpClient httpClient = httpHelp.createHttpClient(url);
            HttpParams httpParams = httpClient.getParams();
            int timeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, timeOut); // 设置请求超时时间

            HttpClientParams.setRedirecting(httpParams, false);// 防止网页302重定向

            // The request uses HttpClientFactory.buildUrl(url) while the client is created from
            // the raw url.
            HttpPost httpPost = new HttpPost(HttpClientFactory.buildUrl(url));
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Charset", "UTF-8");
            httpPost.setHeader("User-Agent", httpHelp.userAgent);

            if (len != 0)
                httpPost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);

            if (httpResponse != null)
            {
                InputStream inputStream = httpResponse.getEntity().getContent();
                response = new String(readStream(inputStream), "UTF-8");
            }
        }
        catch (SSLHandshakeException e)
        {
            e.printStackTrace();
            errorCode = 3;
            errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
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
        // Checked after the try rather than in a finally, with the same effect: code 5 replaces
        // any earlier code.
        if (DisplayUtil.isSpecialNetwork(context))
        {
            errorMsg = StringResolver.getString(ResourceKey.apn_wap_tips);
            errorCode = 5;
        }
        String message = "doPostHttpResp result --> " + response + " " + url;
        Logger.log();
        return JsonResponse.buildResponse(errorCode, errorMsg, response);
    }

    /**
     * Posts the login form with the stored cookie and returns the envelope, whose content depends
     * on status and isGetInfo. With isGetInfo 2, a 302 yields a small JSON of the code and state
     * query values from Location and a 401 yields its body; otherwise any non-200 yields "" and a
     * 200 yields the body and saves the response cookie.
     */
    @Override
    public String getLoginInfo(ArrayList formParams, String url, int isGetInfo)
    {
        String response = "";
        int retCode = 0;
        String emptyContent = "";
        // In this method response holds the response content, errorMsg the message and retCode the
        // numeric code. formParams carries the form fields and url the URL.
        String errorMsg = response;
        Logger.log();
        InputStream inputStream = null;
        try
        {
            HttpClientFactory httpHelp = this.httpHelper;
            int len = formParams == null ? 0 : 1;
            HttpClient httpClient = httpHelp.createHttpClient(url);
            HttpParams httpParams = httpClient.getParams();
            int timeOut = 15000;
            HttpConnectionParams.setConnectionTimeout(httpParams, timeOut); // 设置连接超时时间
            HttpConnectionParams.setSoTimeout(httpParams, timeOut); // 设置请求超时时间

            HttpClientParams.setRedirecting(httpParams, false);// 防止网页302重定向

            HttpPost httpPost = new HttpPost(HttpClientFactory.buildUrl(url));
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
            httpPost.setHeader("Charset", "UTF-8");
            // Sends the cookie saved by earlier 200 responses in getHttpResp, getWithGzip or this
            // method.
            httpPost.setHeader("Cookie", CookieUtils.getCookie2());
            httpPost.setHeader("User-Agent", httpHelp.userAgent);

            if (len != 0)
                httpPost.setEntity(new UrlEncodedFormEntity(formParams, "utf-8"));
            HttpResponse httpResponse = httpClient.execute(httpPost);
            if (httpResponse != null)
            {
                int status = httpResponse.getStatusLine().getStatusCode();
                String message = "st = " + status;
                Logger.log();
                // Redirect following is off above, so the 302 reaches this branch instead of being
                // followed.
                if ((status == 302) && (isGetInfo == 2))
                {
                    JSONObject redirectJson = new JSONObject();
                    String location = httpResponse.getFirstHeader("Location").getValue();
                    // A value must follow ? or & and may hold only letters and digits, with
                    // underscores also allowed in state; for "cb?code=ab12&state=s_1" code is
                    // "ab12" and state is "s_1".
                    Pattern codePattern = Pattern.compile("[?&]code=([0-9a-zA-Z]*)");
                    Pattern statePattern = Pattern.compile("[?&]state=([0-9a-zA-Z_]*)");
                    Matcher codeMatcher = codePattern.matcher(location);
                    Matcher stateMatcher = statePattern.matcher(location);
                    String code = "";
                    // find runs to the end, so the last occurrence wins; with no match the value
                    // stays "".
                    while (codeMatcher.find())
                        code = codeMatcher.group(1);
                    String state = "";
                    while (stateMatcher.find())
                        state = stateMatcher.group(1);
                    redirectJson.put("code", code);
                    redirectJson.put("state", state);
                    response = redirectJson.toString();
                }
                else if (status == 401 && isGetInfo == 2)
                {
                    inputStream = httpResponse.getEntity().getContent();
                    response = new String(readStream(inputStream), "UTF-8");
                }
                else if (status != 200)
                    response = emptyContent;
                else
                {
                    inputStream = httpResponse.getEntity().getContent();
                    response = new String(readStream(inputStream), "UTF-8");
                    // The cookie is saved only on this 200 branch, after the body has been read.
                    CookieUtils.saveCookie2(httpResponse);
                }
            }
        }
        catch (SSLHandshakeException e)
        {
            e.printStackTrace();
            retCode = 3;
            errorMsg = StringResolver.getString(ResourceKey.ssl_exception);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            retCode = 2;
            errorMsg = StringResolver.getString(ResourceKey.io_exception);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // Sets code 0, so a failed JSON build reports success with response still "".
            retCode = 0;
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
            retCode = 4;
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
                retCode = 5;
            }
        }
        String message = "doGetLoginInfo result --> " + response;
        Logger.log();
        // response starts as "", so after an exception content is empty text rather than null,
        // unlike the other methods.
        return JsonResponse.buildResponse(retCode, errorMsg, response);
    }

    /**
     * Sends a plain GET through getResponse and returns the envelope with the body as content for
     * any status; a 200 also stores the response cookie used by getLoginInfo and getWithGzip.
     */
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
        String message = "doGetHttpResp result --> " + response + " " + url;
        Logger.log();
        return JsonResponse.buildResponse(errorCode, errorMsg, response);
    }
    
    /**
     * Plain concatenation with the prefix first and no separator added: prefix "p/" and url "x"
     * request "p/x".
     */
    @Override
    public String getHttpRespWithPrefix(String url, String prefix)
    {
        return getHttpResp(prefix + url);
    }

    /**
     * Like getHttpResp but builds its own GET with the saved cookie, 15-second timeouts and no
     * redirects, asks for a compressed body and unwraps it before decoding as UTF-8.
     */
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
                // A substring test, so "x-gzip" also matches; gzip is checked first, so a value
                // naming both is read as gzip.
                if (contentEncoding != null && contentEncoding.getValue().contains("gzip"))
                {
                    is = new GZIPInputStream(is);
                }
                else if (contentEncoding != null && contentEncoding.getValue().contains("deflate"))
                {
                    is = new InflaterInputStream(is);
                }
                // is now refers to the wrapper when one was added, so readStream gets decompressed
                // bytes and the finally closes the wrapper, which also closes the entity stream.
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

        // Null when no body was read, including after any exception.
        content = preContent;
        String message = "doGetWithGzip()  -->  " + "result = " + content + ", " + url;
        Logger.log();
        return JsonResponse.buildResponse(errorCode, errorMsg, content);
    }

    /**
     * Saves a GET response body to targetPath and returns true only when a 200 body was copied to
     * the end; there is no envelope and no special-network check.
     */
    @Override
    public boolean downloadFile(String url, String targetPath)
    {
        InputStream inputStream = null;
        FileOutputStream outputStream = null;
        boolean downloadFlag = true;
        try
        {
            HttpResponse httpResponse = this.httpHelper.getResponse(url);
            // A null or non-200 response returns false before any file is created.
            if (httpResponse == null || httpResponse.getStatusLine().getStatusCode() != 200)
            {
                downloadFlag = false;
                // The return still runs the finally, where both streams are null and nothing is
                // closed.
                return downloadFlag;
            }
            inputStream = httpResponse.getEntity().getContent();
            File file = new File(targetPath);
            // The boolean result is ignored: for an existing file it is false and FileOutputStream
            // then truncates the file, so it is overwritten. A missing parent directory throws
            // IOException and the method returns false.
            file.createNewFile();
            outputStream = new FileOutputStream(file);
            byte[] buffer = new byte[2048];
            int len = 0;
            // Only a 200 body is written. A failure partway leaves a partial
            // file on disk and returns false.
            while (true)
            {
                len = inputStream.read(buffer);
                // Same loop as readStream, but each chunk of up to 2048 bytes goes straight to
                // disk, so memory use does not grow with the file size.
                if (len <= 0)
                    break;
                outputStream.write(buffer, 0, len);
            }
        }
        catch (SSLHandshakeException e)
        {
            e.printStackTrace();
            downloadFlag = false;
        }
        catch (IOException e)
        {
            e.printStackTrace();
            downloadFlag = false;
        }
        catch (TimeoutException e)
        {
            e.printStackTrace();
            downloadFlag = false;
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
            if (outputStream != null)
                try
                {
                    outputStream.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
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
            // Unlike the other POSTs, no timeouts, redirect setting or Content-Type header are set
            // here, so whatever createHttpClient configured applies.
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
            // SSL handshake and protocol failures are IOExceptions and land here; they are only
            // printed, leaving response null.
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
