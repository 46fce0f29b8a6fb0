/*
 * Builds a full-screen page with the same layout as BBSView. A 38dp title bar with a back button
 * sits above a WebViewer, with a translucent progress overlay stacked on top of both. It loads the
 * same forum URL built from the app_key extra. The URL is built only after all views exist. Static
 * accessors expose the web viewer, activity and overlay to other classes.
 */
package com.garvotor.outsdk.bbs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.FeedBackBackClickListener;
import com.garvotor.outsdk.FeedBackWebClient;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.utils.ProgressView;
import com.garvotor.outsdk.web.view.WebViewer;

public class FeedBackView extends FrameLayout
{
	private String insdkVersion;
	private Activity activity;
	private Intent intent;
	private DrawableLoader resourceLoader;
	private LinearLayout contentLayout;
	private WebViewer webViewer;
	private ProgressView progressView;

	public FeedBackView(Activity activity, Intent intent)
	{
		// The private constructor only runs the FrameLayout constructor, so every field is set
		// after it returns.
		this(activity);
		this.activity = activity;
		this.intent = intent;
		this.insdkVersion = this.intent.getStringExtra("insdk_version");
		this.resourceLoader = DrawableLoader.getInstance(activity);
		this.contentLayout = new LinearLayout(this.activity);
		this.contentLayout.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
		this.contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(this.contentLayout);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(this.activity, 38.0F));
		LinearLayout titleLayout = new LinearLayout(this.activity);
		titleLayout.setLayoutParams(titleLayoutParams);
		titleLayout.setOrientation(LinearLayout.HORIZONTAL);
		titleLayout.setGravity(Gravity.CENTER_VERTICAL);
		titleLayout.setBackgroundDrawable(this.resourceLoader.loadDrawable("reg_title_bg.9.png", this.insdkVersion));
		this.contentLayout.addView(titleLayout);
		LinearLayout backLayout = new LinearLayout(this.activity);
		// The back button is 42dp wide and fills the height of the title bar.
		LinearLayout.LayoutParams backLayoutParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 42.0F), -1);
		backLayout.setLayoutParams(backLayoutParams);
		backLayout.setGravity(Gravity.CENTER);
		backLayout.setOnClickListener(new FeedBackBackClickListener(this));
		// The pressed image is passed twice, so two of the button's states share it.
		this.resourceLoader.setStateBackgroundImages(backLayout, "reg_title_btn_back_normal.9.png", "reg_title_btn_back_press.9.png", "reg_title_btn_back_press.9.png", this.insdkVersion);
		titleLayout.addView(backLayout);
		ImageView backImage = new ImageView(this.activity);
		backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		backImage.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 10.0F), DisplayUtil.dpToPx(this.activity, 14.0F)));
		backImage.setImageDrawable(this.resourceLoader.loadDrawable("reg_title_back.png", this.insdkVersion));
		backLayout.addView(backImage);

		TextView titleText = new TextView(this.activity);
		// A width of 0 with weight 1 gives the title all the width left after the back button.
		titleText.setLayoutParams(new LinearLayout.LayoutParams(0, -2, 1.0F));
		titleText.setPadding(DisplayUtil.dpToPx(this.activity, 5.0F), 0, 0, 0);
		titleText.setText("");
		titleText.setTextColor(-1);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 16dp white text.
		titleText.setTextSize(1, 16.0F);
		titleLayout.addView(titleText);

		this.webViewer = new WebViewer(this.activity, this.insdkVersion);
		// A height of 0 with weight 1 fills the height below the title bar.
		LinearLayout.LayoutParams webLayoutParams = new LinearLayout.LayoutParams(-1, 0, 1.0F);
		this.webViewer.setLayoutParams(webLayoutParams);
		this.webViewer.setOnWebViewClient(new FeedBackWebClient(this));
		this.contentLayout.addView(this.webViewer);
		this.progressView = new ProgressView(this.activity, this.insdkVersion);
		// An alpha of 80 out of 255 leaves the page visible under the overlay.
		this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		this.progressView.setViewTips(StringResolver.getString(ResourceKey.loading_tip));
		this.progressView.setVisibility(View.VISIBLE);
		// Added after the content layout, so the overlay draws above it.
		addView(this.progressView);
		String appKey = this.intent.getStringExtra("app_key");
		// A null or empty key becomes "", and Uri.encode escapes any other key, so "a&b" becomes
		// "a%26b".
		if (TextUtils.isEmpty(appKey))
			appKey = "";
		String bbsUrl = String.format("http://openapi.example/internal/mobile_go?type=forum&app_key=%1$s", new Object[] { Uri.encode(appKey) });
		// the message is built but not passed to the logger
		String logMessage = "Start to load bbs url :" + bbsUrl;
		Logger.log();
		// The web client is attached before the load starts, so it receives this page's callbacks.
		this.webViewer.loadUrlWithCookie(bbsUrl);
	}

	private FeedBackView(Context context)
	{
		super(context);
	}

	public static WebViewer getWebViewer(FeedBackView view)
	{
		return view.webViewer;
	}

	public static Activity getActivity(FeedBackView view)
	{
		return view.activity;
	}

	public static ProgressView getProgressView(FeedBackView view)
	{
		return view.progressView;
	}
}
