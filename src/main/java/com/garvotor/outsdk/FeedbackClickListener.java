/*
 * On tap, marks the payment router handled and restarts the current activity class with a copy of
 * its own extras plus function_code set to 7.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

final class FeedbackClickListener implements View.OnClickListener {

	final Intent intent;
	final Activity activity;
	
	/**
	 * Constructor of FeedbackClickListener.
	 */
	FeedbackClickListener(final Intent intent, final Activity activity) {
		super();
		this.intent = intent;
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		PaymentRouter.getInstance().markHandled();
		PaymentRouter.getInstance().markHandled();
		
		Intent newIntent = new Intent(activity, activity.getClass());
		// Copies the running activity's extras, not those of the intent passed to the constructor.
		newIntent.putExtras(activity.getIntent().getExtras());
		newIntent.putExtra("function_code", 7);
		activity.startActivity(newIntent);
	}

}
