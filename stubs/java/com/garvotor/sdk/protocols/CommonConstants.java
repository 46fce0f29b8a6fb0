/*
 * Stand-in for the host SDK's constants: where the host keeps the plug-in's downloaded files.
 */
package com.garvotor.sdk.protocols;

import android.content.Context;

import java.io.File;

public final class CommonConstants {
	private CommonConstants() {
	}

	/** The host's private storage for the plug-in, ending with a separator. */
	public static String getProInternalStorageBase(Context context) {
		return context.getFilesDir().getAbsolutePath() + File.separator + "outsdk" + File.separator;
	}
}
