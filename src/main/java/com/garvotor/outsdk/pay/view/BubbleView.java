/*
 * Shows a small amount label floating over the screen next to a chosen view. The layout fills its
 * parent, pins its single child to the top-left corner and starts invisible. showAt moves the
 * label by rewriting its margins to the anchor's window position and then reveals the whole
 * layout; hide makes it invisible again.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;

public class BubbleView extends LinearLayout
{
	private Activity activity;
	private Intent intent;
	private DrawableLoader drawableLoader;
	private String insdkVersion;
	private TextView moneyTextView;

	public BubbleView(Activity activity, Handler outHandler, Intent intent)
	{
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.insdkVersion = this.intent
				.getStringExtra("insdk_version");
		this.drawableLoader = DrawableLoader.getInstance(this.activity);
		setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setGravity(Gravity.LEFT | Gravity.TOP);
		// INVISIBLE still takes part in layout, so the full-size container keeps its place while
		// hidden until showAt runs.
		setVisibility(View.INVISIBLE);
		LinearLayout.LayoutParams frameLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		frameLayoutParams.leftMargin = DisplayUtil.dpToPx(this.activity, 3);
		frameLayoutParams.rightMargin = DisplayUtil.dpToPx(this.activity, 3);
		moneyTextView = new TextView(this.activity);
		moneyTextView.setLayoutParams(frameLayoutParams);
		moneyTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
		moneyTextView.setTextColor(0xff766f19);
		moneyTextView.setGravity(Gravity.CENTER);
		drawableLoader.setBackgroundImage(moneyTextView,
				"bubble_bg_h.9.png", insdkVersion);
		addView(moneyTextView);
	}
	
	public final void hide()
	{
		// Only a bubble that is currently VISIBLE is switched; an INVISIBLE or GONE state is left
		// unchanged.
		boolean isHide = this.getVisibility() != View.VISIBLE;
		if (isHide == false)
		{
			this.setVisibility(View.INVISIBLE);
		}
	}

	public final void showAt(View view, String moneyStr, int offset)
	{
		int loc[] = DisplayUtil.getLocationInWindow(view);
		if (view != null)
		{
			// Lifts the label one anchor height above the anchor's top, and offset then moves it
			// back down; e.g. top 500, height 40 and offset 10 give 470.
			loc[1] -= view.getHeight();
		}
		loc[1] += offset;
		if (loc.length >= 2)
		{
			moneyTextView.setText(moneyStr);
			// Half the label's current height pulls it further up so its middle is not on the
			// point; before the label's first layout getHeight() is 0 and only the 4dp gap
			// applies. E.g. 470 with a 30px label gives topMargin 470 - 15 - dp(4).
			int viewOffset = moneyTextView.getHeight() / 2;

			LinearLayout.LayoutParams pl = (LinearLayout.LayoutParams) moneyTextView.getLayoutParams();
			pl.leftMargin = loc[0];
			pl.topMargin = loc[1] - viewOffset
					- DisplayUtil.dpToPx(activity, 4);
			moneyTextView.setLayoutParams(pl);

			setVisibility(View.VISIBLE);
			String log = "setLoacation= " + loc[0] + " " + loc[1] + " offset="
					+ viewOffset + " " + moneyStr;
			Logger.log();
		}
	}

}
