/*
 * Builds a payment title bar: a full-width frame with a stretchable background, a centered 88x20dp
 * logo, and a back button at the left edge. The button uses pressed and normal state images,
 * carries a fixed view id, and sends clicks to a listener that receives this bar. setMainLayout
 * stores a PayMainLayout that getMainLayout returns, and getActivity exposes the hosting activity.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PayTitleBarClickListener2;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

/**
 * 充值界面的标题栏视图 继承自FrameLayout
 */
public class PayTitleBarView extends FrameLayout {
	/** Activity */
	private Activity activity;
	/** 主布局 */
	private PayMainLayout mainLayout;

	/**
	 * PayTitleBarView的构造函数，在界面显示充值标题栏
	 * 
	 * @param activity
	 * @param orderParam
	 */
	public PayTitleBarView(Activity activity, String orderParam) {
		super(activity);
		// 设置FrameLayout参数
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		setLayoutParams(layoutParams);
		this.activity = activity;
		// 加载资源类
		DrawableLoader resourceLoader = DrawableLoader.getInstance(this.activity);
		// 设置背景
		resourceLoader.setBackgroundImage(this, "title.9.png", orderParam);

		//两个并列的sub View，子控件
		layoutParams = new FrameLayout.LayoutParams(
				DisplayUtil.dpToPx(this.activity, 88),
				DisplayUtil.dpToPx(this.activity, 20));
		//设定子视图的位置
		layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
		// 设置图标显示在标题栏
		TextView logoTextView = new TextView(this.activity);
		resourceLoader.setBackgroundImage(logoTextView, "title_logo.png",
				orderParam);
		// A single space gives the logo view text content, so it lays out at its fixed 88x20dp
		// size with the image drawn as background.
		logoTextView.setText(" ");
		//加入标题栏图标
		addView(logoTextView, layoutParams);

		int leftPadding=DisplayUtil.dpToPx(this.activity, 8);
		int rightPadding=DisplayUtil.dpToPx(this.activity, 8);
		int topPadding=DisplayUtil.dpToPx(this.activity, 3);
		int bottomPadding=DisplayUtil.dpToPx(this.activity, 4);
		layoutParams = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Left and vertically centered, with 5dp margins on the left, top and bottom.
		layoutParams.gravity = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		layoutParams.topMargin=DisplayUtil.dpToPx(this.activity, 5);
		layoutParams.leftMargin=DisplayUtil.dpToPx(this.activity, 5);
		layoutParams.bottomMargin=DisplayUtil.dpToPx(this.activity, 5);
		layoutParams.rightMargin=DisplayUtil.dpToPx(this.activity, 8);
		
		Button titleName = new Button(this.activity);
		resourceLoader.setStateBackgroundImages(titleName, "btn_back_normal.9.png", "btn_back_pressed.9.png", "btn_back_pressed.9.png", orderParam);
		// A fixed id taken from the enum ordinal, so the button can be looked up by that id.
		titleName.setId(PayViewId.TITLENAME_ID.ordinal());
		titleName.setPadding(leftPadding, topPadding, rightPadding, bottomPadding);
		titleName.setLayoutParams(layoutParams);
		titleName.setGravity(Gravity.CENTER);
		// Two spaces on each side widen the button beyond its 8dp side padding.
		titleName.setText("  "+StringResolver.getString(ResourceKey.go_back)+"  ");
		titleName.setTextColor(0xFFFFFFFF);
		// The listener is given this bar, which exposes mainLayout and activity through the static
		// getters.
		titleName.setOnClickListener(new PayTitleBarClickListener2(this));
		addView(titleName);
	}

	/**
	 * 设置mainLayout
	 */
	public void setMainLayout(PayMainLayout mainLayout) {
		// Stays null until set; getMainLayout returns whatever was last stored here.
		this.mainLayout = mainLayout;
	}

	/**
	 * 获取mainLayout和activity
	 * 
	 */
	public static PayMainLayout getMainLayout(PayTitleBarView payTitleBarView) {
		return payTitleBarView.mainLayout;
	}
	public static Activity getActivity(PayTitleBarView payTitleBarView) {
		return payTitleBarView.activity;
	}
	
}
