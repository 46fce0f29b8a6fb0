package com.garvotor.outsdk;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * Checks once per second whether the top task is still this app. It holds the manager weakly, so a
 * pending message does not keep the manager alive.
 */
final class NoticeTimeoutHandler extends Handler {

	private WeakReference hostRef;

	public NoticeTimeoutHandler(NoticeManager producer) {
		super();
		hostRef = new WeakReference(producer);
	}

	@Override
	public final void handleMessage(Message msg) {
		NoticeManager host = (NoticeManager) hostRef.get();
		if (host != null) {
			switch (msg.what) {
			case 100:
				List runingTask = host.activityManager
						.getRunningTasks(1);
				if (runingTask != null && !runingTask.isEmpty()) {
					ActivityManager.RunningTaskInfo task = (ActivityManager.RunningTaskInfo) runingTask
							.get(0);
					ComponentName cn = task.topActivity;
					// 获取最新运行的Activity
					String activityName = cn.getClassName();
					cn.getClassName();
					SdkLogger.log();
					String packageName = host.packageName;
					SdkLogger.log();
					// Keeps polling while the top activity's class name contains this app's
					// package or "com.garvotor.". Otherwise, or when there is no task info, it
					// removes the notice and stops polling.
					if (activityName.contains(host.packageName)
							|| activityName.contains("com.garvotor.")) {
						host.handler.sendEmptyMessageDelayed(100,
								1000L);
					} else {
						host.removeNotice();
					}
				} else {
					host.removeNotice();
				}
				break;
			}
		}
	}
}
