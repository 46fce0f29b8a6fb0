/*
 * Ties web page loading to the pay view's loading indicator, starting its animation when a page
 * starts and stopping it when the page finishes.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.pay.web.WebPayView;

/**
 * 
 * 显示，隐藏加载框的回调
 * 
 */
public final class WebPayLoadingListener implements LoadingListener {
    final WebPayView view;

    public WebPayLoadingListener(final WebPayView view) {
        this.view = view;
    }

    @Override
    public final void onPageStarted() {
        view.mLoading.startAnimation();
    }

    @Override
    public final void onPageFinished() {
        view.mLoading.stopAnimation();
    }
}
