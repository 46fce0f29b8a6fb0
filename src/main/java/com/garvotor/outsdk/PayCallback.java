package com.garvotor.outsdk;

/**
 * 支付过程回调
 */
public interface PayCallback {
    /**
     * 开始支付回调
     */
    void onStart();

    /**
     * 支付结果回调
     */
    void onPayResult(boolean status, String resultMessage, String resultJson);

    /**
     * 成功支付回调
     */
    void onSuccess(String resultJson);

    /**
     * 失败回调
     */
    void onFailure(int errorCode, String error);

    /**
     * 支付流程结束回调
     */
    void onComplete();
}
