/*
 * A FrameLayout that stacks a hidden WebView under a hidden NotOpenView error page and times its
 * page loads through a Handler. The constructor builds both children and registers a
 * NetApnChangeReceiver with the Activity through a NetController tied to the error page.
 * loadUrlWithCookie attaches stored cookies and, if that succeeds, posts MSG_COOKIES_SYNCED after
 * 100 ms. tryLoadWithCookie loads the page once the cookie store holds both Q= and T=, and
 * otherwise counts up and posts again. pause and resume take pending messages off the Handler and
 * put them back, loadTimeout swaps in the error page when progress is low, and destory releases
 * the WebView and the receiver.
 */
package com.garvotor.outsdk.web.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.garvotor.outsdk.CookieUtils;
import com.garvotor.outsdk.CookieSyncer;
import com.garvotor.outsdk.LoadingListener;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.NetController;
import com.garvotor.outsdk.WebChromeClientImpl;
import com.garvotor.outsdk.WebChromeListener;
import com.garvotor.outsdk.WebViewClientImpl;
import com.garvotor.outsdk.WebViewHandler;
import com.garvotor.outsdk.WebViewReloader;
import com.garvotor.outsdk.web.control.NetApnChangeReceiver;

public class WebViewer extends FrameLayout {
    private static final String TAG = "WebViewer";

    /**
     * Milliseconds between two cookie checks.
     */
    private static final int CHECK_COOKIES_INTERNAL = 100;

    /**
     * mTryTimes starts at 1, so tryLoadWithCookie checks cookies at counts 1 to 5 and loads
     * without checking once the count reaches 6. That is six 100 ms waits, about 600 ms in total.
     */
    private static final int MAX_TRY_TIMES = 6;

    private static final long LOAD_TIMEOUT = 10000;

    private static final int MSG_COOKIES_SYNCED = 0;

    private static final int MSG_LOAD_TIMEOUT = 1;

    public Activity mContext;

    private NetController mNetController;

    public String mReqUrl;

    public String mSdkVersion;

    public WebView mWebView;

    private int mTryTimes = 1;

    public int mClearTimes = 0;

    /**
     * Set to 3 on every load path that does not confirm the cookies, and to 4 when
     * tryLoadWithCookie finds them; this class itself never reads it.
     */
    public int mMaxClearTimes = 4;

    /**
     * Record whether pause actually removed a pending message, so resume posts again only what was
     * pending.
     */
    private boolean mIsSynedMsgRemoved = false;

    private boolean mIsTimeoutMsgRemoved = false;

    public boolean mReloadAble = true;

    public LoadingListener mOnWebViewClient;

    public WebChromeListener mOnWebChromeClient;

    private WebViewClient mWebViewClient = new WebViewClientImpl(this);

    private WebChromeClient mWebChromeClient = new WebChromeClientImpl(this);

    public NotOpenView mFailedOpenView;

    /**
     * Every delayed message goes through this handler, and destory clears all of them at once.
     */
    public Handler mHandler = new WebViewHandler(this);

    private WebViewer(Context context) {
        super(context);
    }

    public WebViewer(Activity context, String sdkVersion) {
        this(context);
        mContext = context;
        mSdkVersion = sdkVersion;
        
        // The WebView is added before the error page, so in this FrameLayout the error page is
        // drawn on top of it.
        initWebview();
        initFailedView();
    }

    private void initFailedView() {
        mFailedOpenView = new NotOpenView(mContext, mSdkVersion);
        mFailedOpenView.setVisibility(View.GONE);
        // Refresh taps on the error page go to a WebViewReloader bound to this viewer.
        mFailedOpenView.setOnRefreshWebview(new WebViewReloader(this));
        addView(mFailedOpenView);

        mNetController = new NetController(mFailedOpenView);
        NetController netController = mNetController;
        Activity activity = mContext;
        if (activity != null) {
            netController.activity = activity;
            // drop a previously registered receiver before registering a new one
            if (netController.apnReceiver != null) {
                netController.unregisterApnReceiver();
            }
            netController.apnReceiver = new NetApnChangeReceiver(activity, netController);
            netController.intentFilter = new IntentFilter();
            // This string is the value of ConnectivityManager.CONNECTIVITY_ACTION, the only action
            // the receiver acts on.
            netController.intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            // The receiver stays registered with the Activity until destory unregisters it through
            // mNetController.
            activity.registerReceiver(netController.apnReceiver, netController.intentFilter);
        }
    }

    private void initLoadUrl(String url) {
        mReqUrl = url;
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebview() {
        mWebView = new WebView(mContext);
        mWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        // With these off, WebView does not store passwords or form data typed into pages.
        mWebView.getSettings().setSavePassword(false);
        mWebView.getSettings().setSaveFormData(false);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setWebViewClient(mWebViewClient);
        mWebView.setWebChromeClient(mWebChromeClient);
        mWebView.setVisibility(View.GONE);
        addView(mWebView);
    }

    public void addJavascriptInterface(Object object, String name) {
        mWebView.addJavascriptInterface(object, name);
    }

    /**
     * Removes every cookie in the process-wide CookieManager, not only this page's. createInstance
     * has to run before CookieSyncManager.getInstance, and any exception is printed and swallowed.
     */
    public void clear() {
        Logger.logError();
        try {
            CookieSyncManager.createInstance(mContext);
            CookieManager.getInstance().removeAllCookie();
            CookieSyncManager.getInstance().sync();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void destory() {
        Logger.log();
        // Pending cookie checks and timeouts are cancelled first, so no later message reaches the
        // WebView after it is destroyed.
        mHandler.removeCallbacksAndMessages(null);
        try {
            mWebView.removeAllViews();
            mWebView.clearHistory();

            // The WebView is detached from its parent before destroy is called on it.
            ViewGroup mWebViewParent = (ViewGroup) mWebView.getParent();
            if (mWebViewParent != null) {
                mWebViewParent.removeView(mWebView);
            }

            mWebView.destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (null != mNetController) {
            mNetController.unregisterApnReceiver();
        }
    }

    public boolean goBack() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        } else {
            // With no history left, this returns false and has already wiped all cookies.
            clear();
            return false;
        }
    }

    public void loadUrlWithCookie(String url) {
        mReqUrl = url;
        mTryTimes = 1;
        String cookiesLog = "getCookieArray() --> Cookies:" + CookieUtils.cookie;
        Logger.log();
        String[] cookies;
        // A single trailing semicolon is removed before splitting. For example, "a=1;b=2;" gives
        // ["a=1", "b=2"]. A null or empty stored cookie passes null to attachCookies.
        if (!TextUtils.isEmpty(CookieUtils.cookie)) {
            String cookieString = CookieUtils.cookie;
            if (CookieUtils.cookie.endsWith(";")) {
                cookieString = CookieUtils.cookie.substring(0, CookieUtils.cookie.length() - 1);
            }
            String trimmedLog = "getCookieArray() --> Cookies:" + cookieString;
            Logger.log();
            cookies = cookieString.split(";");
        } else {
            cookies = null;
        }
        // On success the load waits for the cookie-check loop; otherwise the page loads at once.
        if (CookieSyncer.attachCookies(mContext, url, cookies)) {
            Logger.logDebug();
            mHandler.sendEmptyMessageDelayed(MSG_COOKIES_SYNCED, CHECK_COOKIES_INTERNAL);
        } else {
            Logger.logDebug();
            mMaxClearTimes = 3;
            mWebView.loadUrl(url);
        }
    }

    public void loadUrlWithoutCookie(String url) {
        Logger.logDebug();

        mMaxClearTimes = 3;
        mReqUrl = url;
        mWebView.loadUrl(url);
    }

    public final void loadTimeout() {
        String logger = "loadTimeout() ----------------> " + mWebView.getProgress();
        Logger.log();

        // Progress runs from 0 to 100. At 40 or below the load is abandoned and the error page
        // replaces the WebView; above 40 the page is left to finish. For example, 35 shows the
        // error page and 60 changes nothing.
        if (mWebView.getProgress() <= 40) {
            mWebView.stopLoading();
            mWebView.setVisibility(View.GONE);
            mFailedOpenView.setVisibility(View.VISIBLE);
        }
    }

    public final void tryLoadWithCookie() {
        if (mTryTimes >= MAX_TRY_TIMES) {
            mMaxClearTimes = 3;
            Logger.log();
            mWebView.loadUrl(mReqUrl);
        } else {
            String reqUrl = mReqUrl;
            String urlLog = "The request url: " + reqUrl;
            Logger.log();
            boolean cookiesSynced;
            if (TextUtils.isEmpty(reqUrl)) {
                Logger.log();
                cookiesSynced = false;
            } else {
                // Reads what the cookie store now holds for the exact request URL.
                String cookie = CookieManager.getInstance().getCookie(reqUrl);
                String cookieLog = "The Synced Cookie: " + cookie;
                Logger.log();
                // both the Q and T cookies must be present
                cookiesSynced = !TextUtils.isEmpty(cookie) && cookie.indexOf("Q=") != -1 && cookie.indexOf("T=") != -1;
            }
            // If both are found, the page loads with mMaxClearTimes 4. If not, the count goes up
            // and a new check is posted 100 ms later; a cookie holding only Q= keeps this looping
            // until the count reaches 6.
            if (cookiesSynced) {
                mMaxClearTimes = 4;
                Logger.log();
                mWebView.loadUrl(mReqUrl);
            } else {
                mTryTimes++;
                mHandler.sendEmptyMessageDelayed(MSG_COOKIES_SYNCED, CHECK_COOKIES_INTERNAL);
                Logger.log();
            }
        }
    }

    public void pause() {
        // disablePlatformNotifications is a static WebView call, so it applies to the whole
        // process, not only this view.
        WebView.disablePlatformNotifications();

        // Pending messages are removed so they do not fire while paused; the flags let resume post
        // them again.
        if (mHandler.hasMessages(MSG_COOKIES_SYNCED)) {
            mHandler.removeMessages(MSG_COOKIES_SYNCED);
            mIsSynedMsgRemoved = true;
        }

        if (mHandler.hasMessages(MSG_LOAD_TIMEOUT)) {
            mHandler.removeMessages(MSG_LOAD_TIMEOUT);
            mIsTimeoutMsgRemoved = true;
        }
    }

    /**
     * A remembered cookie check is re-sent at once. A remembered timeout is restarted with the
     * full LOAD_TIMEOUT delay.
     */
    public void resume() {
        WebView.enablePlatformNotifications();

        if (mIsSynedMsgRemoved) {
            mHandler.sendEmptyMessage(MSG_COOKIES_SYNCED);
            mIsSynedMsgRemoved = false;
        }

        if (mIsTimeoutMsgRemoved) {
            mHandler.sendEmptyMessageDelayed(MSG_LOAD_TIMEOUT, LOAD_TIMEOUT);
            mIsTimeoutMsgRemoved = false;
        }
    }

    public void setOnWebChromeClient(WebChromeListener l) {
        mOnWebChromeClient = l;
    }

    public void setOnWebViewClient(LoadingListener l) {
        mOnWebViewClient = l;
    }

    /**
     * Only stores the flag; this class never reads mReloadAble itself.
     */
    public void setReload(boolean reload) {
        mReloadAble = reload;
    }

    public void setUserAgentString(String userAgentString) {
        mWebView.getSettings().setUserAgentString(userAgentString);
    }
}
