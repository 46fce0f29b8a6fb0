/*
 * Lifecycle control for the real-name registration screen, which keeps its state on a
 * PayResultActivityFunction. onCreateControl builds a centred LinearLayout root holding a
 * ScrollView. The ScrollView wraps a RealNameRegisterMainLayout of fixed width, so the form
 * scrolls when it is taller than the screen. Destroying the activity always reports a null result
 * through ActivityInitInterface.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

final class RealNameRegisterControl extends BaseActivityControl {

	final PayResultActivityFunction host;

	public RealNameRegisterControl(PayResultActivityFunction producer,
			ActivityControlInterface activityControl) {
		super(activityControl);
		host = producer;
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode,
			Intent data) {
		// Only delegates to the base class; no request codes are handled here.
		super.onActivityResultControl(requestCode, resultCode, data);
	}

	@Override
	public final void onBackPressedControl() {
		// The form gets the first chance at a back press; only when handleBack returns false does
		// the activity handle it.
		if (host.layout.handleBack()) {
			return;
		}
		super.onBackPressedControl();
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		host.rootLayout = new LinearLayout(host.activity);
		host.rootLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		host.rootLayout.setGravity(Gravity.CENTER);
		host.activity.setContentView(host.rootLayout);
		// The width is 320 dp passed through DisplayUtil.dpToPx, and the height follows the
		// content; the root's gravity centres the result.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				DisplayUtil.dpToPx(host.activity, 320.0F),
				LinearLayout.LayoutParams.WRAP_CONTENT);
		host.layout = new RealNameRegisterMainLayout(host.activity, host.intent);
		host.layout.setLayoutParams(params);
		ScrollView scrollview = new ScrollView(host.activity);
		scrollview.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT));
		scrollview.addView(host.layout);
		host.rootLayout.addView(scrollview);
		// router must be set here, because onPauseControl calls onReset on it.
		host.router = PaymentRouter.getInstance();
		host.activity.getWindow().setSoftInputMode(18); // hex 0x00012
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		((ActivityInitInterface) host.activity).execCallback(null);
		host.activity.finish();
	}

	@Override
	public final void onPauseControl() {
		host.router.onReset();
		super.onPauseControl();
	}
}
