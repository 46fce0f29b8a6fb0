/*
 * Runnable that writes each built-in explanation in the given map to preferences through
 * savePayExplain; any exception stops the remaining writes and is only printed.
 */
package com.garvotor.outsdk;

import android.content.Context;

import java.util.Collection;
import java.util.Map;

final class PayExplainPreloader implements Runnable {
    final Context context;
    final Map payTypes;

    PayExplainPreloader(Map map, Context context) {
        this.payTypes = map;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            for (PayType payType : (Collection<PayType>) this.payTypes.values()) {
                PayExplain.savePayExplain(this.context, payType);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
