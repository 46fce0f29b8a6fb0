/*
 * Builds one pay record row in code and fills it from a PayRecord. The summary shows the product
 * name and status on one line, then the pay type, amount, currency label and time, with an arrow
 * icon at the side. Below that come a separator, an order section with the order id and note, and
 * a 1px footer line. bindRecord writes only texts and colors, so the section's visibility, the
 * arrow image and the row background come from whichever of expand or collapse ran last. Right
 * after construction, both the separator and the order section are visible.
 */
package com.garvotor.outsdk.pay.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.PayRecord;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.DisplayUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the pay record list. The summary is always shown; the order section below it is shown
 * by expand(PayRecord) and hidden by collapse().
 */
public class PayRecordListItemView extends LinearLayout {
	private TextView orderIdText;
	private TextView timeText;
	private TextView funText;
	private TextView moneyText;
	private TextView rmbText;
	private TextView statusText;
	private TextView detailText;
	private TextView noteText;
	private LinearLayout itemContainer;
	private LinearLayout separatorRow;
	private LinearLayout arrowRow;
	private LinearLayout orderRow;
	private Context context;
	private DrawableLoader skinResources;
	private ImageView arrowIcon;
	private String version;
	private RelativeLayout headerRow;
	private RelativeLayout funRow;
	private RelativeLayout orderInfoRow;
	private TextView orderTipText;
	private boolean landscape;

	public PayRecordListItemView(Context context, Intent intent, String version) {
		super(context);
		this.context = context;
		skinResources = DrawableLoader.getInstance(context);
		this.version = version;
		landscape = intent.getBooleanExtra("screen_orientation", true);

		itemContainer = new LinearLayout(context);
		LinearLayout.LayoutParams itemContainerParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		// A 1dp right margin keeps the row's background from touching the list's right edge.
		itemContainerParams.rightMargin = DisplayUtil.dpToPx(context, 1f);
		itemContainer.setLayoutParams(itemContainerParams);
		itemContainer.setOrientation(LinearLayout.VERTICAL);
		addView(itemContainer);

		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		rowParams.topMargin = DisplayUtil.dpToPx(context, 10f);
		rowParams.bottomMargin = DisplayUtil.dpToPx(context, 10f);
		// A horizontal LinearLayout by default: the info column wraps its width on the left, and
		// the arrow container fills the rest.
		arrowRow = new LinearLayout(context);
		arrowRow.setLayoutParams(rowParams);
		itemContainer.addView(arrowRow);

		LinearLayout.LayoutParams xWidthParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		LinearLayout infoContainer = new LinearLayout(context);
		infoContainer.setOrientation(LinearLayout.VERTICAL);
		infoContainer.setLayoutParams(xWidthParams);
		arrowRow.addView(infoContainer);

		LinearLayout.LayoutParams infoRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		{
			headerRow = new RelativeLayout(context);
			headerRow.setLayoutParams(infoRowParams);
			headerRow.setGravity(Gravity.CENTER_VERTICAL);
			infoContainer.addView(headerRow);

			// The product name gets a fixed 200dp width; the status is pinned to the right edge on
			// its own.
			RelativeLayout.LayoutParams detailParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this.context, 200.0f), LayoutParams.WRAP_CONTENT);
			detailText = new TextView(this.context);
			detailText.setLayoutParams(detailParams);
			detailText.setTextColor(-11909049);
			detailText.setTextSize(1, 13.3f);
			headerRow.addView(detailText);

			RelativeLayout.LayoutParams statusParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// Status sits on the right edge, 10dp in, on a single line.
			statusParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			statusParams.rightMargin = DisplayUtil.dpToPx(this.context, 10f);
			statusText = new TextView(this.context);
			statusText.setId(PayViewId.PAY_STATUS_ID.ordinal());
			statusText.setLayoutParams(statusParams);
			statusText.setTextColor(-12997325);
			statusText.setTextSize(1, 13.3f);
			statusText.setSingleLine(true);
			headerRow.addView(statusText);
		}

		LinearLayout.LayoutParams funRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		funRowParams.topMargin = DisplayUtil.dpToPx(context, 5f);
		{
			funRow = new RelativeLayout(context);
			funRow.setLayoutParams(funRowParams);
			funRow.setGravity(Gravity.CENTER_VERTICAL);
			infoContainer.addView(funRow);

			RelativeLayout.LayoutParams funParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			funText = new TextView(this.context);
			funText.setLayoutParams(funParams);
			funText.setId(PayViewId.PAY_FUN_ID.ordinal());
			funText.setSingleLine(true);
			funText.setTextColor(-11909049);
			funText.setTextSize(1, 13.3f);
			funRow.addView(funText);

			RelativeLayout.LayoutParams moneyParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			moneyParams.leftMargin = DisplayUtil.dpToPx(this.context, 2f);
			// Pay type, amount and currency label form a chain: each RIGHT_OF rule needs the id
			// set on the view before it.
			moneyParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.PAY_FUN_ID.ordinal());
			moneyText = new TextView(this.context);
			moneyText.setId(PayViewId.MONEY_ID.ordinal());
			moneyText.setLayoutParams(moneyParams);
			moneyText.setSingleLine(true);
			moneyText.setTextColor(-39424);
			moneyText.setTextSize(1, 13.3f);
			funRow.addView(moneyText);

			RelativeLayout.LayoutParams rmbParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			rmbParams.rightMargin = DisplayUtil.dpToPx(this.context, 2f);
			rmbParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.MONEY_ID.ordinal());
			rmbText = new TextView(this.context);
			rmbText.setId(PayViewId.RMB_ID.ordinal());
			rmbText.setLayoutParams(rmbParams);
			rmbText.setSingleLine(true);
			rmbText.setText(StringResolver.getString(ResourceKey.yuan));
			rmbText.setTextColor(-11909049);
			rmbText.setTextSize(1, 13.3f);
			funRow.addView(rmbText);

			RelativeLayout.LayoutParams timeParams = new RelativeLayout.LayoutParams(
					LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The time is pinned to the right of the same line as the pay type and amount.
			timeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			timeParams.rightMargin = DisplayUtil.dpToPx(this.context, 10f);
			timeText = new TextView(this.context);
			timeText.setId(PayViewId.PAY_TIME_ID.ordinal());
			timeText.setLayoutParams(timeParams);
			timeText.setTextColor(-5263441);
			timeText.setTextSize(1, 13.3f);
			timeText.setSingleLine(true);
			funRow.addView(timeText);
		}

		LinearLayout.LayoutParams arrowContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		// rowParams is the same object already set on arrowRow, so these 10dp side margins also
		// apply to arrowRow.
		rowParams.leftMargin = DisplayUtil.dpToPx(context, 10f);
		rowParams.rightMargin = DisplayUtil.dpToPx(context, 10f);
		{
			LinearLayout arrowContainer = new LinearLayout(context);
			arrowContainer.setLayoutParams(arrowContainerParams);
			arrowRow.addView(arrowContainer);

			LinearLayout.LayoutParams arrowIconParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			arrowIconParams.gravity = Gravity.CENTER;
			arrowIcon = new ImageView(this.context);
			arrowIcon.setLayoutParams(arrowIconParams);
			// The row starts with the down arrow; expand and collapse swap it.
			arrowIcon.setBackgroundDrawable(skinResources.loadDrawable("arrow_down.png", this.version));
			arrowContainer.addView(arrowIcon);
		}

		LinearLayout.LayoutParams separatorContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		separatorContainerParams.leftMargin = DisplayUtil.dpToPx(context, 10f);
		separatorContainerParams.rightMargin = DisplayUtil.dpToPx(context, 10f);
		separatorRow = new LinearLayout(context);
		separatorRow.setLayoutParams(separatorContainerParams);
		itemContainer.addView(separatorRow);

		LinearLayout.LayoutParams separatorParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		{
			ImageView separatorView = new ImageView(this.context);
			separatorView.setLayoutParams(separatorParams);
			separatorView.setScaleType(ImageView.ScaleType.FIT_XY);
			Drawable localDrawable = skinResources.loadDrawable("seperator_v.png", version);
			// Only a BitmapDrawable is tiled in both directions and set; any other drawable type
			// leaves the separator without a background.
			if ((localDrawable instanceof BitmapDrawable)) {
				((BitmapDrawable) localDrawable).setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
				localDrawable.setDither(true);
				separatorView.setBackgroundDrawable(localDrawable);
			}
			separatorRow.addView(separatorView);
		}

		//////////////////////////////////////order info
		LinearLayout.LayoutParams orderContainerParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		orderContainerParams.topMargin = DisplayUtil.dpToPx(context, 10f);
		orderContainerParams.bottomMargin = DisplayUtil.dpToPx(context, 10f);
		orderRow = new LinearLayout(context);
		orderRow.setLayoutParams(orderContainerParams);
		itemContainer.addView(orderRow);

		LinearLayout.LayoutParams orderInfoRowParams = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		orderInfoRowParams.rightMargin = DisplayUtil.dpToPx(context, 10f);

		{
			orderInfoRow = new RelativeLayout(this.context);
			orderInfoRow.setLayoutParams(orderInfoRowParams);
			orderInfoRow.setGravity(Gravity.CENTER_VERTICAL);
			orderRow.addView(orderInfoRow);

			RelativeLayout.LayoutParams orderTipParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			orderTipParams.leftMargin = DisplayUtil.dpToPx(this.context, 10f);
			orderTipText = new TextView(this.context);
			orderTipText.setId(PayViewId.ORDER_TIP_ID.ordinal());
			orderTipText.setLayoutParams(orderTipParams);
			orderTipText.setText(StringResolver.getString(ResourceKey.order_account));
			orderTipText.setTextColor(-11909049);
			orderTipText.setTextSize(1, 13.3f);
			orderInfoRow.addView(orderTipText);

			RelativeLayout.LayoutParams orderIdParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			orderIdParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.ORDER_TIP_ID.ordinal());
			orderIdText = new TextView(this.context);
			orderIdText.setId(PayViewId.ORDER_ID.ordinal());
			orderIdText.setLayoutParams(orderIdParams);
			orderIdText.setTextColor(-11909049);
			orderIdText.setTextSize(1, 13.3f);
			orderIdText.setSingleLine(true);
			orderInfoRow.addView(orderIdText);

			RelativeLayout.LayoutParams orderTipParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			orderTipParams2.addRule(RelativeLayout.BELOW, PayViewId.ORDER_TIP_ID.ordinal());
			orderTipParams2.leftMargin = DisplayUtil.dpToPx(this.context, 10f);
			orderTipParams2.topMargin = DisplayUtil.dpToPx(this.context, 5f);
			TextView orderTipText2 = new TextView(this.context);
			// This id repeats statusText's id, but statusText lives in headerRow; RelativeLayout
			// rules resolve among siblings, so the RIGHT_OF rule below anchors to this label.
			orderTipText2.setId(PayViewId.PAY_STATUS_ID.ordinal());
			orderTipText2.setLayoutParams(orderTipParams2);
			orderTipText2.setTextColor(-11909049);
			orderTipText2.setTextSize(1, 13.3f);
			orderTipText2.setText(StringResolver.getString(ResourceKey.note_tips));
			orderInfoRow.addView(orderTipText2);

			RelativeLayout.LayoutParams orderIdParams2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			// The note text sits below the order label and to the right of the note label, on the
			// same line as that label.
			orderIdParams2.addRule(RelativeLayout.BELOW, PayViewId.ORDER_TIP_ID.ordinal());
			orderIdParams2.addRule(RelativeLayout.RIGHT_OF, PayViewId.PAY_STATUS_ID.ordinal());
			orderIdParams2.topMargin = DisplayUtil.dpToPx(this.context, 5f);
			noteText = new TextView(this.context);
			noteText.setLayoutParams(orderIdParams2);
			noteText.setTextColor(-11909049);
			noteText.setTextSize(1, 13.3f);
			orderInfoRow.addView(noteText);
		}

		LinearLayout.LayoutParams footerLineParams = new LinearLayout.LayoutParams(-1, 1);
		footerLineParams.bottomMargin = 1;
		LinearLayout footerLine = new LinearLayout(context);
		footerLine.setLayoutParams(footerLineParams);
		footerLine.setBackgroundColor(-2697514);
		itemContainer.addView(footerLine);
		
		Logger.debug();
	}

	/**
	 * Hides the separator and order section, restores the down arrow and sets the row background
	 * from a null asset name.
	 */
	public final void collapse() {
		orderRow.setVisibility(View.GONE);
		separatorRow.setVisibility(View.GONE);
		arrowIcon.setBackgroundDrawable(skinResources
				.loadDrawable("arrow_down.png", this.version));
		itemContainer.setBackgroundDrawable(skinResources
				.loadDrawable(null, this.version));
	}

	/**
	 * Reverses collapse and uses the pressed-state background. For a selected record it also
	 * resets the product name to the default color, overriding any highlight from bindRecord.
	 */
	public final void expand(PayRecord payRecord) {
		orderRow.setVisibility(View.VISIBLE);
		separatorRow.setVisibility(View.VISIBLE);
		arrowIcon.setBackgroundDrawable(skinResources
				.loadDrawable("arrow_up.png", this.version));
		itemContainer.setBackgroundDrawable(skinResources.loadDrawable(
						"qihoo_listitem_bg_pressed_v.9.png", version));
		if (payRecord.selected) {
			detailText.setTextColor(-11909049);
		}
		Logger.debug();
	}

	public final void bindRecord(PayRecord payRecord, long delayTime) {
		// Only status 0 counts as success; any other value shows the failure text in the same
		// color used to highlight new records.
		boolean bool = payRecord.status==0;
		if (bool) {
			statusText.setText(StringResolver.getString(ResourceKey.pay_succeed));
			statusText.setTextColor(-12997325);
		} else {
			statusText.setText(StringResolver.getString(ResourceKey.pay_fail));
			statusText.setTextColor(-39424);
		}

		// Strict comparison: a record with createdTime 5000 and delayTime 5000 keeps the default
		// color, and only a later time is highlighted.
		if (payRecord.createdTime > delayTime) {
			detailText.setTextColor(-39424);
			String tips = "Color click="+payRecord.selected;
			Logger.debug();
		} else {
			detailText.setTextColor(-11909049);
			String tips = "Black click="+payRecord.selected;
			Logger.debug();
		}
		orderIdText.setText(payRecord.id);
		// createdTime is read as epoch milliseconds and formatted in the default locale and time
		// zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		String time = sdf.format(new Date(payRecord.createdTime));
		timeText.setText(time);
		// The amount is divided by 100 for display; if amount is an integer type the remainder is
		// dropped, so 1050 shows as 10.
		moneyText.setText(payRecord.amount / 100 + "");
		funText.setText(payRecord.payTypeName);
		detailText.setText(payRecord.productName);
		// A note not ending in "。", "." or "！" gets "。" added, so "Paid" becomes "Paid。". A null
		// statusText throws here.
		if (!payRecord.statusText.endsWith("。") && !payRecord.statusText.endsWith(".")
				&& !payRecord.statusText.endsWith("！")) {
			noteText.setText(payRecord.statusText + "。");
		} else {
			noteText.setText(payRecord.statusText);
		}
		String tips = "updateUi end!, record Id : "+payRecord.id;
		Logger.debug();
	}
	
	/**
	 * True while the row is expanded, meaning the order row is VISIBLE.
	 */
	public final boolean isExpanded() {
		return orderRow.getVisibility() == View.VISIBLE;
	}
}
