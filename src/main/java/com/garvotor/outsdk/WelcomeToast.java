/*
 * Shows one welcome banner through WindowManager that names the user, and removes it after a
 * delay. getInstance shares a single instance. showWelcome removes any banner still showing,
 * builds a new view, adds it and schedules WelcomeToastDismisser. removeView detaches the view and
 * cancels that pending dismissal, so the two methods share view, handler and dismissTask.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

// 窗口顶部悬浮的欢迎提示，3秒后自动消失
public final class WelcomeToast {
	/**
	 * Created on the first getInstance call. Later calls return it unchanged and ignore the
	 * context and appId they pass.
	 */
	private static WelcomeToast instance = null;
	
	private Context context;
	private DrawableLoader resourceLoader;
	private Handler handler;
	private Runnable dismissTask;
	private TextView welcomeText;
	private WindowManager windowManager;
	private WindowManager.LayoutParams layoutParams;
	private String appId;
	private float textSize;
	View view;

	private WelcomeToast(Context context, String appId) {
		view = null;
		// A Handler built with no arguments uses the looper of the thread that first calls
		// getInstance, so the dismiss task runs on that thread.
		handler = new Handler();
		dismissTask = new WelcomeToastDismisser(this);
		this.context = context;
		windowManager = (WindowManager)this.context.getApplicationContext()
			.getSystemService(Context.WINDOW_SERVICE);
		// Height is a fixed 55 dp, while the width wraps the content.
		layoutParams = new WindowManager.LayoutParams(
				WindowManager.LayoutParams.WRAP_CONTENT,
				DisplayUtil.dpToPx(this.context, 55.0F),
				2003,
				40,
				-2);
		layoutParams.gravity= 49;
		// y adds a 20 dp offset to the position chosen by gravity.
		layoutParams.y = DisplayUtil.dpToPx(this.context, 20.0F);
		resourceLoader = DrawableLoader.getInstance(this.context);
		this.appId = appId;
		textSize = 13.0F;
	}

	public static synchronized WelcomeToast getInstance(Context context, String appId) {
		if (instance == null)
			instance = new WelcomeToast(context, appId);
		return instance;
	}

	/**
	 * Setting view to null after removal makes a second call, from the dismiss task or from
	 * showWelcome, do nothing.
	 */
	final synchronized void removeView() {
		if (view != null) {
			windowManager.removeView(view);
			handler.removeCallbacks(dismissTask);
			view = null;
		}
	}

	public final void showWelcome(String userName) {
		// A null or empty name shows nothing and leaves any current banner in place.
		if (!TextUtils.isEmpty(userName)) {
			removeView();
			// removeView has just set view to null, so the layout is rebuilt for each welcome
			// shown.
			if (view == null) {
				// the root layout
				LinearLayout rootLayout = new LinearLayout(context);
				rootLayout.setOrientation(LinearLayout.HORIZONTAL);
				rootLayout.setGravity(Gravity.CENTER);
				rootLayout.setBackgroundDrawable(resourceLoader.loadDrawable("login_bg.9.png", appId));
				// layout that contains the welcome text
				final LinearLayout textLayout = new LinearLayout(context);
				textLayout.setOrientation(LinearLayout.HORIZONTAL);
				textLayout.setGravity(Gravity.CENTER);
				LinearLayout.LayoutParams textLaytoutParams = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				textLaytoutParams.leftMargin = DisplayUtil.dpToPx(context, 10.0F);
				textLaytoutParams.rightMargin = DisplayUtil.dpToPx(context, 10.0F);
				textLayout.setLayoutParams(textLaytoutParams);
				rootLayout.addView(textLayout);
				
				textLayout.setOnClickListener(new WelcomeToastClickListener(this));
				
				welcomeText = new TextView(context);
				welcomeText.setLayoutParams(new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.FILL_PARENT,
						LinearLayout.LayoutParams.WRAP_CONTENT));
				welcomeText.setGravity(Gravity.CENTER);
				welcomeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
				// Long names are cut in the middle on a single line, so both ends of the text stay
				// visible.
				welcomeText.setEllipsize(TextUtils.TruncateAt.MIDDLE);
				welcomeText.setSingleLine(true);
				// The logo is added to the left of the text only when loadResourceDrawable returns
				// non-null.
				Drawable logoDrawable = resourceLoader.loadResourceDrawable("reg_logo.png", appId);
				if (logoDrawable != null) {
					welcomeText.setCompoundDrawablesWithIntrinsicBounds(logoDrawable, null, null, null);
					welcomeText.setCompoundDrawablePadding(DisplayUtil.dpToPx(context, 2.0F));
				}
				textLayout.addView(welcomeText);
				view = rootLayout;
			}
			// The name appears in its own colour between the two localized strings.
			welcomeText.setText(Html.fromHtml("<font color='black'>"
					+ StringResolver.getString(ResourceKey.user360)
					+ "</font><font color='#019a35'>" + userName
					+ "</font><font color='black'>"
					+ StringResolver.getString(ResourceKey.welcome)
					+ "</font>"));
			windowManager.addView(view, layoutParams);
			// Each show schedules a dismissal 3000 ms later. removeView cancels any pending one,
			// so an earlier timer cannot close a newer banner.
			handler.postDelayed(dismissTask, 3000L);
		}
	}
}
