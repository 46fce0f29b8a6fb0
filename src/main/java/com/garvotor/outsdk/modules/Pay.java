/*
 * Serves as the entry point a host activity runs to start the payment screen. run stores the
 * activity and the launch intent and applies the orientation from the "screen_orientation" extra.
 * It then calls the activity's own setActivityControl by reflection, passing a PayActivityControl
 * that wraps this object and the original control. PayHandler and PayActivityControl receive this
 * object and use the static accessors and setters to share its fields. The three state checks read
 * which panel of mainLayout is visible, so they need setMainLayout to have been called first.
 */
package com.garvotor.outsdk.modules;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.view.View;

import com.garvotor.outsdk.ActivityRunnable;
import com.garvotor.outsdk.PayHandler;
import com.garvotor.outsdk.PayActivityControl;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.ScreenUtils;
import com.garvotor.outsdk.pay.view.PayMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class Pay implements ActivityRunnable {
	private Activity activity;
	private PaymentRouter config;
	private Intent intent;
	private PayMainLayout mainLayout;
	public Handler handler = new PayHandler(this);

	public static Activity getActivity(Pay pay) {
		return pay.activity;
	}

	/**
	 * Each setter returns the value it was given, so the caller can store it and use it in one
	 * expression.
	 */
	public static PaymentRouter setConfig(Pay pay, PaymentRouter config) {
		pay.config = config;
		return config;
	}

	public static PayMainLayout setMainLayout(Pay pay, PayMainLayout mainLayout) {
		pay.mainLayout = mainLayout;
		return mainLayout;
	}

	public static PayMainLayout getMainLayout(Pay pay) {
		return pay.mainLayout;
	}

	public static Intent getIntent(Pay pay) {
		return pay.intent;
	}

	public static PaymentRouter getConfig(Pay pay) {
		return pay.config;
	}

	/**
	 * Throws NullPointerException if mainLayout has not yet been set.
	 */
	public static boolean isReady(Pay pay) {
		return pay.mainLayout.getProgressVisibility() == View.VISIBLE;
	}

	public static boolean isFinished(Pay pay) {
		return pay.mainLayout.getExplainVisibility() == View.VISIBLE;
	}

	public static boolean isCancelled(Pay pay) {
		return pay.mainLayout.getChoiceCardVisibility() == View.VISIBLE;
	}

	@Override
	public void run(ActivityControlInterface call, int protocolVersion, Intent data) {
		activity = (Activity) call;
		intent = data;
		// The intent must carry extras, otherwise getExtras() is null; a missing key defaults to
		// true.
		ScreenUtils.setOrientation(intent.getExtras().getBoolean("screen_orientation", true), activity);
		try {
			// getDeclaredMethod sees only methods declared on the activity's exact class. If the
			// method is missing, the exception is only printed and the activity gets no control.
			Method localMethod = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			localMethod.invoke(activity, new PayActivityControl(this, call));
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
