/*
 * Builds the title bar. It has a centered title with an optional logo, a recharge-record title
 * placed in the same centered spot, and a back button on the left whose clicks go to a
 * PayTitleBarClickListener built with this bar. setDefaultTitle and setPayRecordTitle switch which
 * centered title is visible and keep the back button visible in both cases. Both titles start
 * visible and overlap until one of those methods is called. setMainLayout stores the PayMainLayout
 * that getMainLayout returns, and it stays null until set.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PayTitleBarClickListener;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

public class PayTitleBarView extends RelativeLayout {

	// 标题
	private TextView titleText = null;
	
	// 切换到充值记录标题
	private TextView recordText = null;

	// 返回
	private TextView backText = null;

	// 标题布局
	private LayoutParams titleParams = null;

	// 返回布局
	private LayoutParams backParams = null;

	private Activity activity;

	// 主布局
	private PayMainLayout mainLayout = null;
	
	
	public static PayMainLayout getMainLayout(PayTitleBarView barView) {
		return barView.mainLayout;
	}
	
	public static Activity getActivity(PayTitleBarView barView) {
		return barView.activity;
	}
	

	public PayTitleBarView(Activity context, String version) {
		super(context);
		this.activity = context;
		DrawableLoader  drawableLoader = DrawableLoader.getInstance(this.activity);
		setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		
		drawableLoader.setBackgroundImage(this, "vertical_title_bg.9.png", version);
		
		titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		titleParams.addRule(CENTER_IN_PARENT, TRUE);
		titleText = new TextView(this.activity);
		// The id is the enum ordinal, so it depends on the declaration order of the constants in
		// PayViewId.
		titleText.setId(PayViewId.TITLENAME_ID.ordinal());
		titleText.setLayoutParams(titleParams);
		titleText.setGravity(Gravity.CENTER);
		
		Drawable dw = drawableLoader.loadResourceDrawable("reg_logo.png", version);
		// If the logo fails to load, the title shows text only, with no drawable padding.
		if (dw != null) {
			titleText.setCompoundDrawablesWithIntrinsicBounds(dw, null, null, null);
			titleText.setCompoundDrawablePadding(DisplayUtil.dpToPx(this.activity, 10));
		}
		titleText.setTextColor(Color.WHITE);
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		titleText.setText(StringResolver.getString(ResourceKey.recharge_center));
		addView(titleText);
		
		//充值记录标题
		LayoutParams titleParams2 = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Same centered rule as the main title, so visibility alone decides which of the two is
		// seen.
		titleParams2.addRule(CENTER_IN_PARENT,TRUE);
		recordText = new TextView(this.activity);
		recordText.setTextColor(Color.WHITE);
		recordText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16);
		recordText.setText(StringResolver.getString(ResourceKey.recharge_record));
		recordText.setLayoutParams(titleParams2);
		addView(recordText);

		backParams = new LayoutParams(DisplayUtil.dpToPx(this.activity,43),DisplayUtil.dpToPx(this.activity,36));
		backParams.addRule(ALIGN_PARENT_LEFT, TRUE);
		backParams.addRule(ALIGN_PARENT_TOP, TRUE);
		
		// These are the params the back text actually uses: 50x30dp, vertically centered, 6dp from
		// the left edge.
		LayoutParams backParams2 = new LayoutParams(DisplayUtil.dpToPx(this.activity,50), DisplayUtil.dpToPx(this.activity, 30));
		backParams2.addRule(ALIGN_PARENT_LEFT, TRUE);
		backParams2.addRule(CENTER_VERTICAL, TRUE);
		backParams2.leftMargin = DisplayUtil.dpToPx(this.activity, 6);

		backText = new TextView(this.activity);
		backText.setTextColor(Color.WHITE);
		backText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		backText.setText(StringResolver.getString(ResourceKey.go_back));
		backText.setLayoutParams(backParams2);
		//设置文字居中
		backText.setGravity(Gravity.CENTER);
		//设置选中背景
		drawableLoader.setStateBackgroundImages(backText, "back_btn_normal.9.png", "back_btn_pressed.9.png", null, version);
		
		// The listener is built with this bar, so it can reach the activity and main layout
		// through the static getters.
		PayTitleBarClickListener backClickListener = new PayTitleBarClickListener(this);
		backText.setOnClickListener(backClickListener);
		addView(backText);
	}
	
	///Default
	public void setDefaultTitle() {
		// Default mode shows the main title with the back button and hides the record title.
		recordText.setVisibility(GONE);
		backText.setVisibility(VISIBLE);
		titleText.setVisibility(VISIBLE);
	}

	public void setMainLayout(PayMainLayout payMainLayout) {
		this.mainLayout = payMainLayout;
	}
	
	///RechargeRecord
	public void setPayRecordTitle() {
		// Record mode swaps the titles; the back button stays visible in both modes.
		recordText.setVisibility(VISIBLE);
		backText.setVisibility(VISIBLE);
		titleText.setVisibility(GONE);
	}
}
