/*
 * Draws the registration page's title bar: a 42dp back button on the left and a centered logo and
 * title. Clicking the back button is handled by TitleBackListener, which receives this bar and can
 * read the operation listener through the static getter.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.RegisterOperationListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.TitleBackListener;

public class RegisterTitleBar extends FrameLayout {
	private Activity activity;
	private String sdkVersion;
	private DrawableLoader imageLoader;
	private RegisterOperationListener operationListener;
	private TextView titleView;

	/**
	 * This constructor only calls the superclass, so no child views exist and setTitle would fail
	 * because titleView is null.
	 */
	public RegisterTitleBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RegisterTitleBar(Context context, String sdkVersion) {
		super(context);
		activity = (Activity) context;
		this.sdkVersion = sdkVersion;
		imageLoader = DrawableLoader.getInstance(activity);
		imageLoader.setBackgroundImage(this, "reg_title_bg.9.png", this.sdkVersion);
		FrameLayout backFrame = new FrameLayout(activity);
		// The back area spans the full bar height and is 42dp wide; its normal and pressed images
		// give click feedback.
		addView(backFrame, new FrameLayout.LayoutParams(DisplayUtil.dpToPx(activity, 42.0F), -1));
		imageLoader.setStateBackgroundImages(backFrame, "reg_title_btn_back_normal.9.png", "reg_title_btn_back_press.9.png", null, this.sdkVersion);
		ImageView backImage = new ImageView(activity);
		backImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
		imageLoader.setBackgroundImage(backImage, "reg_title_back.png", this.sdkVersion);
		// The arrow is a fixed 10 by 14dp, centered in the back area.
		FrameLayout.LayoutParams backImageParams = new FrameLayout.LayoutParams(DisplayUtil.dpToPx(activity, 10.0F), DisplayUtil.dpToPx(activity, 14.0F));
		backImageParams.gravity = Gravity.CENTER;
		backFrame.addView(backImage, backImageParams);
		backFrame.setOnClickListener(new TitleBackListener(this));

		LinearLayout titleLayout = new LinearLayout(activity);
		titleLayout.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));
		titleLayout.setGravity(Gravity.CENTER);
		ImageView iconImage = new ImageView(activity);
		// The logo is a square of 18dp per side and is stretched to fit it.
		int y = DisplayUtil.dpToPx(activity, 18.0F);
		iconImage.setLayoutParams(new FrameLayout.LayoutParams(y, y));
		iconImage.setScaleType(ImageView.ScaleType.FIT_XY);
		iconImage.setBackgroundDrawable(imageLoader.loadDrawable("reg_logo.png", this.sdkVersion));
		titleLayout.addView(iconImage);
		TextView titleText = new TextView(activity);
		titleText.setGravity(Gravity.CENTER);
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
		titleText.setText(StringResolver.getString(ResourceKey.page_title_reg));
		titleView = titleText;
		titleLayout.addView(titleView);
		// The title row is 34dp high and centered in the bar, so the back button does not shift
		// it.
		FrameLayout.LayoutParams titleParams = new FrameLayout.LayoutParams(-2, DisplayUtil.dpToPx(activity, 34.0F));
		titleParams.gravity = Gravity.CENTER;
		addView(titleLayout, titleParams);
	}

	public static RegisterOperationListener getOperationListener(RegisterTitleBar titleBar) {
		return titleBar.operationListener;
	}

	public void setOperationListener(RegisterOperationListener operationListener) {
		this.operationListener = operationListener;
	}

	/**
	 * Works only after the (Context, String) constructor has created titleView.
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
}
