/*
 * Prepares the host activity for real-name registration: keeps the activity and intent that
 * RealNameRegisterControl reads, sets orientation and a title-less window, then installs that
 * control through setActivityControl. The other three fields start null and are left for that
 * control to set.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;
import android.widget.LinearLayout;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Function code 10: real-name registration. RealNameRegisterControl reads activity and intent,
 * and sets rootLayout, layout and router.
 */
public class PayResultActivityFunction implements ActivityRunnable {
	Activity activity;
	Intent intent;
	LinearLayout rootLayout;
	RealNameRegisterMainLayout layout;
	/**
	 * Null, like rootLayout and layout, until RealNameRegisterControl sets them.
	 */
	PaymentRouter router;

	@Override
	public void run(ActivityControlInterface actCtr, int requestCode, Intent data) {
		activity = (Activity) actCtr;
		intent = data;
		ScreenUtils.setOrientation(intent.getExtras().getBoolean("screen_orientation", true), activity);
		// Must come before the control sets the content view; Android takes window features only
		// before content exists.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// getDeclaredMethod only sees methods declared on the activity's own class.
			Method localMethod = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			localMethod.invoke(activity, new RealNameRegisterControl(this, actCtr));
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
