/*
 * Shows a server-supplied notice as a floating system-alert window. showNotice starts a NoticeTask
 * on the activity's own intent. NoticeResultCallback then adds noticeView to the WindowManager and
 * schedules message 100. NoticeTimeoutHandler polls once a second until the app's activities are
 * no longer on top, and then removeNotice detaches the view. The view, layout params and handler
 * are built once in the constructor and reused for every notice.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.garvotor.outsdk.notice.view.NoticeView;

public final class NoticeManager {

	private Activity activity;

	private Intent intent;

	String packageName;

	ActivityManager activityManager;

	Handler handler;

	WindowManager windowManager;

	WindowManager.LayoutParams layoutParams;

	NoticeView noticeView;

	private NoticeManager(Activity act, Intent old) {
		activity = act;
		intent = old;
		packageName = act.getPackageName();
		activityManager = (ActivityManager) act
				.getSystemService("activity");
		// The handler holds this manager only through a WeakReference, so pending messages do not
		// keep it alive.
		handler = new NoticeTimeoutHandler(this);
		// Uses the application context's WindowManager, so the view is not tied to this activity's
		// window.
		windowManager = (WindowManager) this.activity.getApplicationContext()
				.getSystemService("window");
		layoutParams = new WindowManager.LayoutParams();
		layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
		layoutParams.gravity = Gravity.CENTER;
		layoutParams.format = PixelFormat.TRANSPARENT;
		noticeView = new NoticeView(this.activity, this.intent);
		noticeView.setNoticeGravity(Gravity.TOP | Gravity.LEFT);
		noticeView.setNoticeListener(new NoticeDismissListener(this));
	}

	public static NoticeManager create(Activity act, Intent old) {
		return new NoticeManager(act, old);
	}

	final void removeNotice() {
		SdkLogger.log();
		// The getParent check makes removing a view that was never added, or was already removed,
		// a no-op.
		if (noticeView != null && noticeView.getParent() != null) {
			windowManager.removeView(noticeView);
		}
		if (handler.hasMessages(100)) {
			handler.removeMessages(100);
		}
	}

	public final void showNotice(String userId) {
		// Writes type_id and user_id into the activity's own intent, not a copy, so they stay on
		// it. An empty userId leaves any earlier user_id in place.
		Intent myIntent = activity.getIntent();
		myIntent.putExtra("type_id", "1");
		if (!TextUtils.isEmpty(userId)) {
			myIntent.putExtra("user_id", userId);
		}
		new NoticeTask(activity, myIntent).executeWith(new NoticeResultCallback(this));
	}
}
