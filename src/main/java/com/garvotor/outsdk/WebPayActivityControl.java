/*
 * Connects a WebPayView to the activity lifecycle through the PayWeb module. onCreateControl
 * builds the view and sets it as content, and must run first, since every other callback reads the
 * stored view. Destroy, pause and resume are forwarded to it after the base handling.
 */
package com.garvotor.outsdk;

import android.os.Bundle;

import com.garvotor.outsdk.modules.PayWeb;
import com.garvotor.outsdk.pay.web.WebPayView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

public final class WebPayActivityControl extends BaseActivityControl {

    final PayWeb web;

    public WebPayActivityControl(PayWeb web, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.web = web;
    }

    @Override
    public final void onBackPressedControl() {
        // Every back press reports through paySuccess on the view, whatever stage the page is at,
        // before the base handling runs.
        PayWeb.getWebView(web).paySuccess();
        super.onBackPressedControl();

    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        PayWeb.setWebView(web, new WebPayView(PayWeb.getActivity(web), PayWeb.getIntent(web)));
        PayWeb.getActivity(web).setContentView(PayWeb.getWebView(web));
    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();
        PayWeb.getWebView(web).onDestory();
    }

    @Override
    public final void onPauseControl() {
        super.onPauseControl();
        PayWeb.getWebView(web).onPause();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();
        PayWeb.getWebView(web).onResume();
    }

}
