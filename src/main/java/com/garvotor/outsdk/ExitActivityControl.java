package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;

import com.garvotor.outsdk.quit.view.QuitView;
import com.garvotor.sdk.protocols.ActivityControlInterface;

/**
 * Activity control of the quit dialog: shows a QuitView and opens the browser picked in the
 * system chooser that QuitOpenBrowserListener starts for request 1.
 */
final class ExitActivityControl extends BaseActivityControl {
	final ExitActivityFunction function;

	public ExitActivityControl(ExitActivityFunction exitActivityFunction, ActivityControlInterface activityControl) {
		super(activityControl);
		this.function = exitActivityFunction;
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		// The chooser returns the browser intent with the picked component; a cancelled chooser
		// returns no data and the dialog stays.
		if (requestCode == 1 && data != null) {
			function.activity.startActivity(data);
			QuitView.notifyActivityInit(function.activity);
			function.activity.finish();
		}
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		function.activity.setContentView(new QuitView(function.activity, function.intent));
	}
}
