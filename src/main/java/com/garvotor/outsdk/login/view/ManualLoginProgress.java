/*
 * Shows a full-screen translucent overlay that centres a ProgressView labelled with the
 * login-in-progress text. show and hide change the visibility and the animation together and keep
 * the loading flag in step, so callers can ask isLoading instead of checking the view's
 * visibility.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.utils.ProgressView;

/**
 * Manual login process waiting animation
 */
public class ManualLoginProgress extends RelativeLayout {
	private ProgressView progressView;
	private boolean loading;

	public ManualLoginProgress(Context context, String skin) {
		super(context);
		setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// An alpha of 80 out of 255 dims the screen behind without hiding it.
		setBackgroundColor(Color.argb(80, 40, 40, 40));
		setGravity(Gravity.CENTER);
		// Being clickable lets the overlay consume taps, so views underneath cannot be used during
		// login.
		setClickable(true);
		progressView = new ProgressView(context, skin);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 320.0f), ViewGroup.LayoutParams.WRAP_CONTENT);
		progressView.setLayoutParams(params);
		progressView.setViewTips(StringResolver.getString(ResourceKey.login_ongoing));
		addView(progressView);
		loading = false;
	}

	public final boolean isLoading() {
		return loading;
	}

	public final void show() {
		progressView.startAnimation();
		setVisibility(View.VISIBLE);
		loading = true;
	}

	public final void hide() {
		// GONE also removes the overlay from layout; the animation is stopped so it does not keep
		// running while hidden.
		setVisibility(View.GONE);
		progressView.stopAnimation();
		loading = false;
	}
}
