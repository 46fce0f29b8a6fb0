/*
 * Callback interface taking an order id string together with a Context.
 */
package com.garvotor.outsdk;

import android.content.Context;

public interface ResultListener {
    public void onResult(String orderId, final Context context) ;
}
