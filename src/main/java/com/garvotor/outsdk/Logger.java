package com.garvotor.outsdk;

import android.util.Log;

/**
 * The SDK's log. Callers pass no message: each call logs the class, method and line that made it,
 * and only while debug mode is on. Debug mode is read again by refreshDebugMode(), from the
 * system property "outsdk.debug" or Android's log level for the tag.
 */
public class Logger {
	static final String TAG = "outsdk";

	private static boolean debug;

	public static void refreshDebugMode() {
		debug = Boolean.getBoolean("outsdk.debug") || Log.isLoggable(TAG, Log.DEBUG);
	}

	public static boolean isDebugEnabled() {
		return debug;
	}

	static void write(int priority) {
		if (!debug) {
			return;
		}
		StackTraceElement[] stack = new Throwable().getStackTrace();
		// stack[0] is write, stack[1] the level method, stack[2] the caller.
		StackTraceElement caller = stack.length > 2 ? stack[2] : stack[stack.length - 1];
		Log.println(priority, TAG, caller.getClassName() + "." + caller.getMethodName() + ":" + caller.getLineNumber());
	}

	public static void verbose() {
		write(Log.VERBOSE);
	}

	public static void trace() {
		write(Log.VERBOSE);
	}

	public static void d() {
		write(Log.DEBUG);
	}

	public static void debug() {
		write(Log.DEBUG);
	}

	public static void logDebug() {
		write(Log.DEBUG);
	}

	public static void log() {
		write(Log.INFO);
	}

	public static void warn() {
		write(Log.WARN);
	}

	public static void e() {
		write(Log.ERROR);
	}

	public static void error() {
		write(Log.ERROR);
	}

	public static void logError() {
		write(Log.ERROR);
	}
}
