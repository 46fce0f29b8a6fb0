/*
 * State holder and entry point for rapid registration. run() takes the activity and intent,
 * applies orientation and a white window background, and fetches the PaymentRouter singleton. It
 * then installs a RapidRegisterControl through the activity's declared setActivityControl method.
 * After that, the control and RapidServiceConnection share the fields here.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.garvotor.outsdk.register.rapid.RegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class RapidRegisterHost implements ActivityRunnable {

	Intent intent;

	Activity activity;

	RegisterMainLayout layout;

	PaymentRouter accountHelper;

	AccountService accountService;

	ServiceConnection connection;

	long bindStartTime;

	/**
	 * Sets layout as the full-screen content. It is called either from onCreateControl or from
	 * RapidServiceConnection after connecting, and in both cases layout must already exist.
	 */
	final void showLayout() {
		activity.setContentView(layout, new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public final void run(ActivityControlInterface producer, int callbackId,
			Intent intent) {
		this.activity = (Activity) producer;
		this.intent = intent;
		String qidMessage = "qid=" + this.intent.getStringExtra("try_account_qid");
		SdkLogger.log();
		// Reads screen_orientation from the extras bundle, defaulting to true, so the intent must
		// carry extras.
		ScreenUtils.setOrientation(this.intent.getExtras().getBoolean(
				"screen_orientation", true), this.activity);
		this.activity.getWindow().getDecorView()
				.setBackgroundColor(Color.WHITE);
		accountHelper = PaymentRouter.getInstance();
		// Reflection failures are only printed; the activity then runs without this control.
		try {
			Method methodActivityControl = this.activity.getClass()
					.getDeclaredMethod("setActivityControl",
							ActivityControlInterface.class);
			methodActivityControl.invoke(this.activity,
					new RapidRegisterControl(this, producer));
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
