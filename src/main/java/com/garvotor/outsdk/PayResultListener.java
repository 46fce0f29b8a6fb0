package com.garvotor.outsdk;

public interface PayResultListener {

    /**
     * Called with the payment app's result and the order number it returned.
     */
    void onResult(Boolean isSuccess, String outTradeNo);
}
