/*
 * Builds a horizontal row with an icon on the left and a single-line dark-grey title beside it.
 * Both children sit in an inner layout that fills the width and centres them vertically.
 */
package com.garvotor.outsdk.quit.view;

import android.content.Context;
import android.content.pm.PackageManager;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;

public class ChoiceItemView extends LinearLayout{

	private TextView titleView;
	private ImageView icon;
	private Context context;
	private PackageManager packageManager;
	
	public ChoiceItemView(Context context) {
		super(context);
		this.context = context;
		packageManager = this.context.getPackageManager();
		// The 8dp value, converted to pixels, sets the row's top and bottom padding. It is doubled
		// to 16dp for the gap between icon and title.
		int padding = DisplayUtil.dpToPx(this.context, 8);
		
		LinearLayout infoLayout = new LinearLayout(this.context);
		infoLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		infoLayout.setOrientation(LinearLayout.HORIZONTAL);
		infoLayout.setGravity(Gravity.CENTER_VERTICAL);
		infoLayout.setPadding(0, padding, 0, padding);
		this.addView(infoLayout);
		
		icon = new ImageView(this.context);
		// CENTER does no scaling: the image keeps its own size and is centred in the view.
		icon.setScaleType(ScaleType.CENTER);
		icon.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		infoLayout.addView(icon);
		
		titleView = new TextView(this.context);
		titleView.setSingleLine(true);
		titleView.setTextColor(0xff353535);
		titleView.setPadding(padding*2, 0, 0, 0);
		titleView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		infoLayout.addView(titleView);
		
	}
}
