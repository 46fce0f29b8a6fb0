/*
 * Shows a full-screen payment web page and reports its outcome to the hosting Activity. The
 * constructor reads "insdk_version" and "pay_url" from the Intent, builds a web viewer with a
 * translucent loading overlay above it, and starts loading the URL. Page script reaches this view
 * through the object registered as "Android". Its callbacks set the success and repeat-order flags
 * and call paySuccess, which returns both flags as the Activity result and finishes it. The host
 * Activity is expected to forward pause, resume and destroy to the matching methods here.
 */
package com.garvotor.outsdk.pay.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.SdkLogger;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.WebPayLoadingListener;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;

public class WebPayView extends FrameLayout
{
	public ProgressView mLoading;
	private WebViewer mWebViewer;
	private Activity mContainer;
	private String mReqUrl;
	private String mInSDKVer;
	private static final String TAG = "PayWebView";
	
	boolean mIsSuccess = false;
	boolean mIsRepeatOrder = false;
	
	private WebPayView(Context context)
	{
		super(context);
	}
	
	public WebPayView(Activity act , Intent intent)
	{
		// Both fields must be set before initView, because the viewer and the overlay are built
		// from mContainer and mInSDKVer. loadView comes last because it needs mWebViewer to exist.
		this((Context) act); 
		mContainer = act;
		mInSDKVer = intent.getStringExtra("insdk_version");
		mReqUrl = intent.getStringExtra("pay_url");
		initView();
		loadView();
	}
	
	private void initView()
	{
		LayoutParams layoutParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		
		setLayoutParams(layoutParams);
		// Opaque light-grey backdrop, visible until the page paints.
		setBackgroundColor(0xfff6f6f6);
		// The order matters: FrameLayout draws later children on top, so the loading overlay added
		// second covers the web viewer.
		initWebViewer();
		initLoading();
		SdkLogger.log();
	}
	
	//初始化加载
	private void initLoading()
	{
		mLoading = new ProgressView(mContainer,mInSDKVer); 
		// Dark grey at alpha 80 of 255, so the page stays faintly visible under the overlay.
		mLoading.setBackgroundColor(Color.argb(80, 40, 40, 40));
		mLoading.setViewTips(StringResolver.getString(ResourceKey.loading_tip)); 
		mLoading.setVisibility(View.VISIBLE);
		addView(mLoading);//加载提示
	}
	
	private void initWebViewer()
	{
		mWebViewer = new WebViewer(mContainer,mInSDKVer);
		mWebViewer.setReload(false);
		mWebViewer.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		mWebViewer.setUserAgentString(DisplayUtil.getUserAgent(mContainer));
		// The listener is given this view, not just the viewer.
		mWebViewer.setOnWebViewClient(new WebPayLoadingListener(this));//添加加载监听
		
		//注入js句柄
	    JSObject obj = new JSObject(this, mContainer);
	    // Page script calls these methods as Android.paySucceed() and so on; only the
	    // @JavascriptInterface methods of JSObject are reachable from script.
	    mWebViewer.addJavascriptInterface(obj, "Android");
		addView(mWebViewer);
	}
	
	//发起加载
	private void loadView()
	{
		String log = "Start to load bbs url :" + mReqUrl;
		SdkLogger.log();
		mWebViewer.loadUrlWithCookie(mReqUrl);
	}
	
	//销毁当前webview
	public void onDestory()
	{
		mWebViewer.destory();
	}
	
	//暂停当前webview
	public void onPause()
	{
		mWebViewer.pause();
	}
	
	//继续当前webview
	public void onResume()
	{
		mWebViewer.resume();
	}
	//返回结果界面
	public void paySuccess()
	{
				
		// The launching Intent is reused, so the result carries its original extras plus "status"
		// and "repeat".
		Intent orgIntend = mContainer.getIntent();
		orgIntend.putExtra("status", mIsSuccess);
		orgIntend.putExtra("repeat", mIsRepeatOrder);
		mContainer.setResult(Activity.RESULT_OK, orgIntend);
		// Clears the viewer before finishing, while the Activity still exists.
		mWebViewer.clear();
		mContainer.finish();
	}
	
	//web页面的js句柄
	public class JSObject
	{
		final WebPayView payView;
		Context mContext;

		JSObject(WebPayView view, Context act)
		{
			payView = view;
			mContext = act;
		}
	
		//js回调返回支付界面
		@JavascriptInterface
		public void backToPayUI()
		{
			SdkLogger.log();
			payView.paySuccess();
		}
	
		//js回调支付成功
		@JavascriptInterface
		public void onPaySuccess()
		{
			SdkLogger.log();
			payView.mIsSuccess = true;
		}
		//js回调重复下单
		@JavascriptInterface
		public void onRepeatOrderError()
		{
			SdkLogger.log();
			payView.mIsRepeatOrder = true;
		}
	
		//JS回调支付成功
		@JavascriptInterface
		public void paySucceed()
		{
			SdkLogger.log();
			payView.mIsSuccess = true;
			payView.paySuccess();
		}
	
		//JS回调重复下单
		@JavascriptInterface
		public void repeatOrderError()
		{
			SdkLogger.log();
			payView.mIsRepeatOrder = true;
			payView.paySuccess();
		}
	}
}
