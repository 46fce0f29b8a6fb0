/*
 * Routes SDK requests by numeric code: execute sends action codes 11 to 13 to an IntentDispatcher,
 * and startOutSDK picks an ActivityRunnable for a function code and runs it on the calling
 * activity. Before choosing a runnable, startOutSDK checks static state shared by every Dispatcher
 * instance: the last accepted function code, a weak reference to its activity and the orientation
 * at that time. A repeat of the same screen in the same orientation is finished at once instead of
 * being run again.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.garvotor.outsdk.modules.Pay;
import com.garvotor.outsdk.modules.PayVertical;
import com.garvotor.outsdk.modules.PayWeb;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.IDispatcherCallback;
import com.garvotor.sdk.protocols.OutDispatcherInterface;

import java.lang.ref.WeakReference;

public class Dispatcher implements OutDispatcherInterface {
	/**
	 * Function code of the last accepted startOutSDK call; static, so shared across all instances.
	 */
	private static int functionCode = 0;
	
	private static int screenOrientation = ActivityInfo.SCREEN_ORIENTATION_USER;
	
	/**
	 * Weak, so it does not keep the previous activity alive; it starts empty, so the first call
	 * can never be treated as a repeat.
	 */
	private static WeakReference activityRef = new WeakReference(null);
	
	public void execute(Context context, int flags, int actionID, Intent intent, IDispatcherCallback callback) {
		String message = "execute() called, functionCode is " + actionID;
		Logger.debug();
		StringResolver.getString(ResourceKey.debug_mode_pro);
		Logger.refreshDebugMode();
		
		IntentDispatcher dispatcher = null;
		// Only 11, 12 and 13 map to a dispatcher; any other code is logged and nothing runs, so
		// the callback is not invoked here.
		switch (actionID) {
			case 11:
				dispatcher = new AntiAddictionDispatcher(context);
				break;
			case 12:
				dispatcher = new UpdateDispatcher();
				break;
			case 13:
				dispatcher = new SelfCheckDispatcher();
				break;
			default:
				String error = "Unrecognized execute function code: " + actionID;
				Logger.error();
		}
		
		if (dispatcher != null) {
			dispatcher.dispatch(context, intent, callback);
		}
		
	}

	public void startOutSDK(ActivityControlInterface activity, int requestCode, int functionCode, Intent data) {
		String message = "startOutSDK() called, functionCode is " + functionCode;
		Logger.debug();
		StringResolver.getString(ResourceKey.debug_mode_pro);
		Logger.refreshDebugMode();
		
		synchronized (activityRef) {
			Activity acAlive = (Activity) activityRef.get();
			
			// activity must really be an Activity, or this cast throws ClassCastException.
			int currentOrientation = ((Activity) activity).getResources().getConfiguration().orientation;
			
			// the same function is already showing in the same orientation
			if (Dispatcher.functionCode == functionCode && acAlive != null && !acAlive.isFinishing() && screenOrientation == currentOrientation) {
				((Activity) activity).finish();
				// Rejected only when all four checks hold: same code, previous activity still
				// referenced, not finishing, same orientation. Example: code 2 sent twice while
				// the first pay screen is open in one orientation finishes the second activity.
				return;
			}
			else {
				// Otherwise this call becomes the reference point for the next repeat check, even
				// if its code turns out below to run nothing.
				Dispatcher.functionCode = functionCode;
				activityRef = new WeakReference((Activity) activity);
				screenOrientation = currentOrientation;
			}
		}
		
		// An intent with no extras, or a missing key, defaults to true,
		// which picks the landscape Pay screen.
		boolean isLandscape = data.getBooleanExtra("screen_orientation", true);
		
		ActivityRunnable runnable = null;
		// 1, 14 and 16 share one login controller; 15 and 17 use one runner class with argument 0
		// or 1; 5 and 7 are accepted but run nothing.
		switch (functionCode) {
			case 1:
			case 14:
			case 16:
				runnable = new LoginFlowController();
				break;
			case 2:
				runnable = isLandscape ? new Pay() : new PayVertical();
				break;
			case 3:
				runnable = new PayWeb();
				break;
			case 6:
				runnable = new RapidRegisterHost();
				break;
			case 15:
				runnable = new LoginFlowRunner(0);
				break;
			case 18:
				runnable = new AnonymousLoginHost();
				break;
			case 5:
			case 7:
				break;
			case 17:
				runnable = new LoginFlowRunner(1);
				break;
			case 8:
				runnable = new CashierActivityFunction();
				break;
			case 9:
				runnable = new ExitActivityFunction();
				break;
			case 10:
				runnable = new PayResultActivityFunction();
				break;
			default:
				String error = "Unrecognized function code: " + functionCode;
				Logger.error();
		}
		if (runnable != null) {
			runnable.run(activity, requestCode, data);
		}
	}
}
