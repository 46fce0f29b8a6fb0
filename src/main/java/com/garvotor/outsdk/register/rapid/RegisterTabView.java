/*
 * Shows a row of tabs above a content area and swaps in the selected tab's page. The bar is a
 * fixed 40dp high and the content takes the rest. setTabs builds one equal-width text tab per
 * holder, all sharing one click listener and tagged with their index, then forces a first
 * selection. selectTab restyles the old and new tabs and tells their pages when they are hidden
 * and shown.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.TabClickListener;
import com.garvotor.outsdk.TabHolder;

public class RegisterTabView extends LinearLayout {
	private Activity activity;
	private String sdkVersion;

	private LinearLayout tabBar;
	private FrameLayout contentContainer;
	private LinearLayout.LayoutParams contentParams;

	private TabHolder[] tabs;
	private int currentTab;
	private TextView[] tabViews;

	private DrawableLoader imageLoader;
	private View.OnClickListener tabClickListener = new TabClickListener(this);

	public RegisterTabView(Context context, String sdkVersion) {
		super(context);
		activity = (Activity) context;
		this.sdkVersion = sdkVersion;
		contentParams = new LinearLayout.LayoutParams(-1, -1);
		imageLoader = DrawableLoader.getInstance(activity);
		setOrientation(LinearLayout.VERTICAL);
		tabBar = new LinearLayout(activity);
		addView(tabBar, new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 40.0F)));
		contentContainer = new FrameLayout(activity);
		// The content gets zero height and weight 1, so it fills whatever the 40dp bar leaves.
		LinearLayout.LayoutParams localLayoutParams = new LinearLayout.LayoutParams(-1, 0);
		localLayoutParams.weight = 1.0F;
		addView(contentContainer, localLayoutParams);
	}


	/**
	 * setTabs must have run first, since tabs and tabViews are only created there. On the first
	 * forced call currentTab is still 0, so tab 0 is reset and then, if it is also the target,
	 * restyled as selected, and its page gets onHide followed by onShow. The old page is hidden
	 * only after the new one is added.
	 */
	public final void selectTab(int position, boolean forceSelect) {
		if (currentTab != position || forceSelect) {
			contentContainer.removeAllViews();
			tabViews[currentTab].setTextColor(Color.parseColor("#979797"));
			tabViews[position].setTextColor(Color.parseColor("#32a124"));
			imageLoader.setBackgroundImage(tabViews[currentTab], tabs[currentTab].hints[0], sdkVersion);
			imageLoader.setBackgroundImage(tabViews[position], tabs[position].hints[1], sdkVersion);
			contentContainer.addView(tabs[position].info.getView(), contentParams);
			tabs[currentTab].info.onHide();
			tabs[position].info.onShow();
			currentTab = position;
		}
	}

	public void setTabs(TabHolder[] tabHolderList, int currPosTabHolder) {
		if ((tabHolderList != null) && (tabHolderList.length > 0)) {
			int i = tabHolderList.length;
			tabs = new TabHolder[i];
			tabViews = new TextView[i];
			System.arraycopy(tabHolderList, 0, tabs, 0, i);
			// An index outside the array falls back to 0; with three holders and index 5, tab 0 is
			// selected.
			if ((currPosTabHolder < 0) || (currPosTabHolder >= i)) {
				currPosTabHolder = 0;
			}

			LinearLayout.LayoutParams TabParams = new LinearLayout.LayoutParams(0, -1);
			// Each tab gets weight 1/i; for three tabs each gets one third of the bar's width.
			TabParams.weight = 1.0F / i;
			TabParams.gravity = Gravity.CENTER_VERTICAL;
			int idx = 0;
			for (TabHolder holder: tabs) {
				TextView tab = new TextView(activity);
				tab.setText(holder.title);
				tab.setGravity(Gravity.CENTER);
				tab.setTextColor(Color.parseColor("#979797"));
				tab.setBackgroundColor(Color.WHITE);
				tab.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7F);
				// The shared listener can tell the tabs apart only through this Integer tag.
				tab.setTag(Integer.valueOf(idx)); // tab index
				tab.setOnClickListener(tabClickListener);
				imageLoader.setStateBackgroundImages(tab, holder.hints[0], holder.hints[1], null, sdkVersion);
				tabBar.addView(tab, TabParams);
				tabViews[idx] = tab;
				idx++;
			}
			selectTab(currPosTabHolder, true);
		}
	}
}
