/*
 * Runs the web-page variant of the payment screen. run stores the activity and intent, applies the
 * orientation extra, and requests no-title and progress window features. It then gives the
 * activity a WebPayActivityControl through setActivityControl by reflection. The web view is kept
 * only through setWebView and getWebView, so getWebView returns null until setWebView is called.
 */
package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.garvotor.outsdk.ActivityRunnable;
import com.garvotor.outsdk.WebPayActivityControl;
import com.garvotor.outsdk.ScreenUtils;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.pay.web.WebPayView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayWeb implements ActivityRunnable {
	private Activity activity; 
	private Intent intent;
	private WebPayView webView;

	public static Activity getActivity(PayWeb web) {
		return web.activity;
	}

	public static WebPayView setWebView(PayWeb web, WebPayView webView) {
		web.webView = webView;
		return webView;
	}

	public static Intent getIntent(PayWeb web) {
		return web.intent;
	}

	public static WebPayView getWebView(PayWeb web) {
		return web.webView;
	}

	@Override
	public void run(ActivityControlInterface actCtr, int apiVersion, Intent data) {
		String message = "Enter run: protocolVer=" + apiVersion;
		Logger.isDebugEnabled();
		activity = (Activity) actCtr;
		intent = data;
		ScreenUtils.setOrientation(intent.getExtras().getBoolean("screen_orientation", true), activity);
		// Window features must be requested before the activity sets its content view, otherwise
		// Android throws, so run has to execute before any setContentView.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		// FEATURE_PROGRESS lets the window show a progress indicator for page loading.
		activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);
		try {
			Class<? extends Activity> actClass = activity.getClass();
			// Reflection finds setActivityControl only if the activity's own class declares it;
			// failures are printed and run returns normally.
			Method localMethod = actClass.getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			localMethod.invoke(activity, new WebPayActivityControl(this, actCtr));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
}
