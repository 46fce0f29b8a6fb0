/*
 * Runs the vertical-layout variant of the payment screen. run stores the activity and intent,
 * applies the orientation extra, sets keyboard behaviour, and passes a VerticalPayActivityControl
 * to the activity's setActivityControl by reflection. VerticalPayHandler and
 * VerticalPayActivityControl receive this object and reach its fields through the static accessors
 * and setters. This class owns one VerticalPayOperationCallback, which getEventHandler returns.
 * The three state checks read which panel of the vertical PayMainLayout is visible, so mainLayout
 * must be set first.
 */
package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;

import com.garvotor.outsdk.ActivityRunnable;
import com.garvotor.outsdk.VerticalPayHandler;
import com.garvotor.outsdk.VerticalPayActivityControl;
import com.garvotor.outsdk.VerticalPayOperationCallback;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.ScreenUtils;
import com.garvotor.outsdk.pay.verticalview.PayMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PayVertical implements ActivityRunnable {
	private Activity activity;
	private PaymentRouter config;
	private Intent intent;
	private PayMainLayout mainLayout;
	/**
	 * Created once per instance, so every caller of getEventHandler gets the same callback object.
	 */
	private VerticalPayOperationCallback eventHandler = new VerticalPayOperationCallback(this, (byte) 0);
	public Handler handler = new VerticalPayHandler(this);

	public static Activity getActivity(PayVertical vertical) {
		return vertical.activity;
	}

	public static PaymentRouter setConfig(PayVertical vertical, PaymentRouter config) {
		vertical.config = config;
		return config;
	}

	public static PayMainLayout setMainLayout(PayVertical vertical, PayMainLayout mainLayout) {
		vertical.mainLayout = mainLayout;
		return mainLayout;
	}

	public static PayMainLayout getMainLayout(PayVertical vertical) {
		return vertical.mainLayout;
	}

	public static Intent getIntent(PayVertical vertical) {
		return vertical.intent;
	}

	public static PaymentRouter getConfig(PayVertical vertical) {
		return vertical.config;
	}

	public static VerticalPayOperationCallback getEventHandler(PayVertical vertical) {
		return vertical.eventHandler;
	}

	/**
	 * Throws NullPointerException if setMainLayout has not been called.
	 */
	public static boolean isReady(PayVertical vertical) {
		return vertical.mainLayout.getProgressVisibility() == View.VISIBLE;
	}

	public static boolean isFinished(PayVertical vertical) {
		return vertical.mainLayout.getExplainVisibility() == View.VISIBLE;
	}

	/**
	 * Unlike the horizontal variant, this check reads the visibility of the choice-card-money
	 * panel.
	 */
	public static boolean isCancelled(PayVertical vertical) {
		return vertical.mainLayout.getChoiceCardMoneyVisibility() == View.VISIBLE;
	}

	@Override
	public void run(ActivityControlInterface call, int protocolVersion, Intent data) {
		activity = (Activity) call;
		intent = data;
		// getExtras() must be non-null; an absent "screen_orientation" key defaults to true.
		ScreenUtils.setOrientation(intent.getExtras().getBoolean("screen_orientation", true), activity);
		// Resize the window for the soft keyboard so input fields stay visible; the keyboard starts hidden
		activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE
				| WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		try {
			// Only a method declared on the activity's own class is found. The reflection failures
			// listed below are printed and do not stop the activity.
			Method localMethod = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			localMethod.invoke(activity, new VerticalPayActivityControl(this, call));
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
