/*
 * On each countdown tick, stores the new time on the pay template and refreshes the exchange tips
 * shown by the pay-type tip view.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 当值变化时候的回调处理
 * 
 */
public final class PayTplAmountCallback2 implements CountdownListener {
    final PayTplView view;

    private PayTplAmountCallback2(final PayTplView view) {
        this.view = view;
    }

    public PayTplAmountCallback2(final PayTplView view, final byte unused) {
        this(view);
    }

    @Override
    public final void onTimeChanged(final long time) {
        view.payTpl.updateTime = time;

        // 需要展示的“游戏币”名称，默认为“银两”
        String gameCoinName = StringResolver.getString(ResourceKey.liang_silver);

        // When the view has a pay intent, its product_name extra replaces the default name; if
        // that extra is absent, getStringExtra gives null and null is passed on.
        if (PayTplView.getPayIntent(view) != null) {
            gameCoinName = PayTplView.getPayIntent(view).getStringExtra("product_name");
        }

        PayTplView.getPayTypeTipView(view).setExchangeTips(view.payTpl, gameCoinName);
    }
}
