/*
 * Callback that is handed the PayType that was selected.
 */
package com.garvotor.outsdk;

public interface PayTypeListener2 {

    void onPayTypeSelected(PayType payType);
}
