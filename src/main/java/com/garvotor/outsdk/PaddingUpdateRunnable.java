/*
 * Positions a label inside a frame layout once sizes are known. It sets 30dp side padding and a
 * top padding that puts the label's bottom at targetTop, then shows the label.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.register.rapid.RegisterName;

public final class PaddingUpdateRunnable implements Runnable {
	final RegisterName registerName;
	final FrameLayout layout;
	final int targetTop;
	final TextView label;

	public PaddingUpdateRunnable(RegisterName registerName, FrameLayout layout, int targetTop, TextView label) {
		this.registerName = registerName;
		this.layout = layout;
		this.targetTop = targetTop;
		this.label = label;
	}

	@Override
	public final void run() {
		// getHeight is 0 before layout; with targetTop 200 and a 40px label, the top padding is
		// 160.
		this.layout.setPadding(DisplayUtil.dpToPx(RegisterName.getActivity(this.registerName), (float)30), this.targetTop - this.label.getHeight(), DisplayUtil.dpToPx(RegisterName.getActivity(this.registerName), (float)30), 0);
		this.label.setVisibility(View.VISIBLE);
	}
}
