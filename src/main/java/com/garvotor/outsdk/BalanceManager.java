package com.garvotor.outsdk;

import java.util.ArrayList;

/**
 * The SDK's HTTP requests (HttpImageAgentImpl). Each String method returns the JSON wrapper of
 * error_code, error_msg and content, except postRequest, which returns the raw body.
 */
public interface BalanceManager {

    String getVerifyBitmap(String url);

    String getTryAccount(String url, String tryId);

    String postHttpResp(ArrayList params, String url);

    String getLoginInfo(ArrayList params, String url, int isGetInfo);

    String getHttpResp(String url);

    String getHttpRespWithPrefix(String url, String prefix);

    String getWithGzip(String url);

    boolean downloadFile(String url, String targetPath);

    String postRequest(String body, String url);
}
