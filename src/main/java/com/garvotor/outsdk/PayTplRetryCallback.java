/*
 * On a retry notice, scrolls the pay template view to its bottom.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.view.PayTplView;

/**
 * 回调时滚动到底部
 * 
 */
public final class PayTplRetryCallback implements NoticeScrollListener {
    final PayTplView view;

    private PayTplRetryCallback(final PayTplView view) {
        this.view = view;
    }

    /**
     * The byte argument is ignored and only selects this public constructor.
     */
    public PayTplRetryCallback(final PayTplView view, final byte unused) {
        this(view);
    }

    @Override
    public final void onRetry() {
        PayTplView.scrollToBottom(view);
    }
}
