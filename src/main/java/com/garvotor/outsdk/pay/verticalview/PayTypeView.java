/*
 * Builds a scrollable vertical list of pay-type rows and keeps one row highlighted as the current
 * selection. The constructor reads an optional whitelist of bank codes from the intent and sets up
 * the scroll container. setPayTypes then fills the list, filters it by that whitelist, appends a
 * recharge-record row and selects a default row. Selection runs through onItemSelected, which
 * outside code reaches through selectItem; it moves the highlight and reports the pay type first
 * to the PaymentRouter singleton and then to each registered PayTypeListener2. Listeners
 * registered before setPayTypes also receive the default selection.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayTypeListener2;
import com.garvotor.outsdk.PayTypeClickListener;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.SdkLogger;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.DisplayUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PayTypeView extends LinearLayout {

	private Context context;
	private DrawableLoader drawables;
	private LinearLayout listContainer;
	private PaymentRouter payTypeManager;
	/**
	 * Holds the highlighted row, or null before any selection and right after setPayTypes clears
	 * the list. Only rows whose pay type has a non-empty bank code are ever stored here.
	 */
	public View selectedView;
	/**
	 * Holds the bank codes a pay type must match to be shown. It stays empty when the intent has
	 * no definition, and an empty list turns filtering off.
	 */
	private List allowedTypes = new ArrayList();
	private String sdkVersion;
	private ArrayList listeners = new ArrayList();
	/**
	 * One listener instance is shared by every row; rows are told apart by the PayType stored as
	 * their tag.
	 */
	private PayTypeClickListener clickListener = new PayTypeClickListener(this,
			(byte) 0);

	public PayTypeView(Intent intent, Context context, String sdkVersion) {
		this(context);
		this.context = context;
		this.sdkVersion = sdkVersion;
		this.drawables = DrawableLoader.getInstance(this.context);
		this.payTypeManager = PaymentRouter.getInstance();
		String[] definedTypes = intent
				.getStringArrayExtra("pay_type_definition");
		if (definedTypes != null) {
			// Arrays.asList returns a fixed-size view of the extra, so nothing may be added to
			// allowedTypes later.
			this.allowedTypes = Arrays.asList(definedTypes);
			String logMessage = "User defined pay type -- > "
					+ Arrays.toString(definedTypes);
			SdkLogger.debug();
		}
		// -1 is MATCH_PARENT. The same params object is reused for this view, the scroll view and
		// the list container.
		LinearLayout.LayoutParams fillParams = new LinearLayout.LayoutParams(
				-1, -1);
		fillParams.leftMargin = 0;
		setLayoutParams(fillParams);
		this.drawables
				.setBackgroundImage(this, "vertical_paytype_bg.9.png",sdkVersion);
		ScrollView scrollView = new ScrollView(this.context);
		scrollView.setLayoutParams(fillParams);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setVerticalFadingEdgeEnabled(false);
		addView(scrollView);
		this.listContainer = new LinearLayout(this.context);
		this.listContainer.setLayoutParams(fillParams);
		this.listContainer.setOrientation(LinearLayout.VERTICAL);
		this.listContainer.setGravity(Gravity.CENTER);
		scrollView.addView(this.listContainer);
	}

	private PayTypeView(Context context) {
		super(context);
	}

	/**
	 * Each row is a FrameLayout that stacks a full-size background image under a centered name
	 * label. The PayType goes in the tag so onItemSelected can recover it from the clicked view,
	 * and setItemSelected finds the label again by its PayViewId ordinal.
	 */
	private View createItemView(PayType payType,
			LinearLayout.LayoutParams layoutParams) {
		FrameLayout itemView = new FrameLayout(this.context);
		itemView
				.setPadding(
						0,
						DisplayUtil.dpToPx(this.context, 2.0F), 0, 0);
		itemView.setLayoutParams(layoutParams);
		itemView.setOnClickListener(this.clickListener);
		itemView.setTag(payType);
		FrameLayout.LayoutParams fillParams = new FrameLayout.LayoutParams(
				-1, -1);
		ImageView backgroundImage = new ImageView(this.context);
		backgroundImage
				.setId(PayViewId.PAY_TYPE_ITEM_VIEW_GB_ID.ordinal());
		backgroundImage.setLayoutParams(fillParams);
		backgroundImage.setScaleType(ImageView.ScaleType.FIT_XY);
		itemView.addView(backgroundImage);
		TextView nameText = new TextView(this.context);
		nameText
				.setId(PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
		nameText.setText(payType.payTypeName);
		nameText.setLayoutParams(fillParams);
		// setItemSelected restores this same color on deselection, so changing one means changing
		// both.
		nameText.setTextColor(-6401536);
		nameText.setTextSize(1, 13.3F);
		nameText.setGravity(Gravity.CENTER);
		itemView.addView(nameText);
		String logMessage = "Generate Type Name ---> "
				+ payType.payTypeName;
		SdkLogger.debug();
		return itemView;
	}

	private void onItemSelected(View view) {
		PayType payType = (PayType) view.getTag();
		String logMessage = "Selected Pay Type --->"
				+ payType.payTypeName;
		SdkLogger.debug();
		// The trailing recharge-record row has an empty bank code, so tapping it leaves the
		// highlight where it was but still notifies listeners. Example: with wechat highlighted,
		// tapping the record row keeps wechat highlighted and sends the record PayType out.
		if (!TextUtils.isEmpty(payType.bankCode)) {
			setItemSelected(this.selectedView, false);
			this.selectedView = view;
			setItemSelected(view, true);
		}
		notifyListeners(payType);
	}

	/**
	 * A null view does nothing, which covers the first selection while selectedView is still null.
	 * Deselecting replaces the background image with a plain color.
	 */
	private void setItemSelected(View view, boolean isSelect) {
		if (view != null) {
			TextView tipText = (TextView) view
					.findViewById(PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID
							.ordinal());
			if (isSelect) {
				this.drawables.setBackgroundImage(view,
						"vertical_leftbutton.png",this.sdkVersion);
				tipText.setTextColor(-1021184);
			} else {
				view.setBackgroundColor(16777215);
				tipText.setTextColor(-6401536);
			}
		}
	}

	/**
	 * The router is told before the listeners, and the listeners are called in registration order.
	 */
	private void notifyListeners(PayType payType) {
		this.payTypeManager.dispatchBankCardFourth(payType);
		Iterator iterator = this.listeners.iterator();
		while (iterator.hasNext()) {
			PayTypeListener2 currentListener = (PayTypeListener2) iterator
					.next();
			currentListener.onPayTypeSelected(payType);
		}
	}

	public static void selectItem(PayTypeView payTypeView, View view) {
		payTypeView.onItemSelected(view);
	}

	public final void setPayTypes(List payTypes) {
		// A null or empty list returns early and leaves the current rows and selection untouched.
		if ((payTypes == null) || (payTypes.isEmpty()))
			return;
		this.selectedView = null;
		this.listContainer.removeAllViews();
		String lastPaidCode = PreferencesHelper.getPaySuccessStatus(this.context);
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(
				-1, DisplayUtil.dpToPx(this.context, 41.0F));
		View defaultView = null;
		Iterator iterator = payTypes.iterator();
		while (true) {
			if (!iterator.hasNext())
				break;
			PayType payType = (PayType) iterator.next();
			if (payType == null)
				continue;
			// bankCode must be non-null here, or toLowerCase throws. Because of the lower-casing,
			// whitelist entries match only if they are lower-case themselves.
			String bankCode = payType.bankCode.toLowerCase(Locale.ROOT);
			// Only user-defined pay types are shown, "360bi" always is
			if ((this.allowedTypes == null) || (this.allowedTypes.isEmpty())
					|| ("360bi".equalsIgnoreCase(bankCode))
					|| (this.allowedTypes.contains(bankCode))) {
				View itemView = createItemView(payType, rowParams);
				// The first shown row is the fallback default. A row whose code matches the last
				// successful pay code replaces it, and the later of several matches wins. Example:
				// with codes [alipay, wechat], a saved "WECHAT" makes wechat the default, while a
				// saved "unionpay" leaves alipay.
				if (defaultView == null)
					defaultView = itemView;
				if ((!TextUtils.isEmpty(lastPaidCode)) && (lastPaidCode.equalsIgnoreCase(bankCode)))
					defaultView = itemView;
				this.listContainer.addView(itemView);
			}
		}
		// Trailing entry with an empty bank code for the recharge record
		PayType recordType = new PayType();
		recordType.bankCode = "";
		recordType.payTypeName = StringResolver
				.getString(ResourceKey.recharge_record);
		this.listContainer.addView(createItemView(recordType,rowParams));
		// defaultView stays null only when no row passed the filter; then nothing is selected and
		// no one is notified. The record row is never a candidate for default.
		if (defaultView != null)
			onItemSelected(defaultView);
	}

	public void setPayTypeItemChangesCallBack(PayTypeListener2 payTypeListener2) {
		// Null and already-registered listeners are ignored, so each listener is called at most
		// once per selection.
		if ((payTypeListener2 != null)
				&& (!this.listeners.contains(payTypeListener2)))
			this.listeners.add(payTypeListener2);
	}

	public static Context contextOf(PayTypeView payTypeView) {
		return payTypeView.context;
	}
}
