/*
 * Prepares the host activity for the quit dialog: keeps the activity and intent that
 * ExitActivityControl reads, sets the orientation and a title-less window, then installs that
 * control through the activity's setActivityControl.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.Window;

import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Function code 9: shows the quit dialog through ExitActivityControl.
 */
public class ExitActivityFunction implements ActivityRunnable {
	Activity activity;
	Intent intent;

	@Override
	public void run(ActivityControlInterface actCtr, int requestCode, Intent data) {
		activity = (Activity) actCtr;
		intent = data;
		// A missing screen_orientation extra reads as true.
		ScreenUtils.setOrientation(intent.getExtras().getBoolean("screen_orientation", true), activity);
		// Asked for before ExitActivityControl.onCreateControl sets the content view, since
		// Android takes window features only before content exists.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		try {
			// getDeclaredMethod only sees methods declared on the activity's own class.
			Method localMethod = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			localMethod.invoke(activity, new ExitActivityControl(this, actCtr));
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
