/*
 * Shows the available pay types as a vertical, scrollable list of selectable items, followed by a
 * fixed recharge-record entry. setPayTypes filters the list by the intent's pay_type_definition,
 * picks a default item and selects it; selection restyles the old and new items, then notifies
 * PaymentRouter and each registered listener with the chosen PayType. Items carry their PayType as
 * their view tag, and clicks go through one shared listener to selectView.
 */
package com.garvotor.outsdk.pay.view;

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

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayTypeListener2;
import com.garvotor.outsdk.PayTypeClickListener2;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class PayTypeView extends LinearLayout {
	private Context context;
	public View selectedView;
	private LinearLayout payTypeContainer;
	/**
	 * Listeners told of each selection, in registration order, without duplicates.
	 */
	private ArrayList payTypeChangeCallbacks = new ArrayList();
	private DrawableLoader resourceLoader;
	private String insdkVersion;
	/**
	 * Optional whitelist of bank codes from the intent; null or empty means every type is shown.
	 */
	private List userPayTypes;
	private PaymentRouter payReporter;
	
	private PayTypeClickListener2 itemClickListener = new PayTypeClickListener2(this, (byte) 0);

	public PayTypeView(Intent data, Context context, String insdkVersion) {
		this(context);
		this.context = context;
		this.insdkVersion = insdkVersion;
		this.resourceLoader = DrawableLoader.getInstance(context);
		this.payReporter = PaymentRouter.getInstance();
		String[] arrayExtra = data.getStringArrayExtra("pay_type_definition");
		if (arrayExtra != null) {
			this.userPayTypes = Arrays.asList(arrayExtra);
			Logger.d();
		}
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT);
		setLayoutParams(lp);

		ScrollView scrollView = new ScrollView(this.context);
		scrollView.setLayoutParams(lp);
		scrollView.setVerticalScrollBarEnabled(true);
		scrollView.setVerticalFadingEdgeEnabled(false);
		addView(scrollView);

		this.payTypeContainer = new LinearLayout(this.context);
		this.payTypeContainer.setLayoutParams(lp);
		this.payTypeContainer.setOrientation(LinearLayout.VERTICAL);
		this.payTypeContainer.setGravity(Gravity.CENTER);
		scrollView.addView(this.payTypeContainer);
	}

	private PayTypeView(Context paramContext) {
		super(paramContext);
	}

	/**
	 * Builds one row: a stretched background image under a centred name, with the PayType stored
	 * as the tag that selection later reads back.
	 */
	private View createPayTypeItem(PayType info, LinearLayout.LayoutParams lp) {
		FrameLayout selectableView = new FrameLayout(this.context);
		selectableView.setPadding(0, DisplayUtil.dpToPx(this.context, 2.0F),
				0, 0);

		selectableView.setLayoutParams(lp);
		selectableView.setOnClickListener(this.itemClickListener);
		selectableView.setTag(info);

		FrameLayout.LayoutParams l = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);

		ImageView iv = new ImageView(this.context);
		iv.setId(PayViewId.PAY_TYPE_ITEM_VIEW_GB_ID.ordinal());
		iv.setLayoutParams(l);
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		selectableView.addView(iv);

		TextView tv = new TextView(this.context);
		tv.setId(PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID.ordinal());
		tv.setText(info.payTypeName);
		tv.setLayoutParams(l);
		tv.setTextColor(-6401536);
		tv.setTextSize(1, 13.3F);
		tv.setGravity(Gravity.CENTER_VERTICAL);
		tv.setPadding(DisplayUtil.dpToPx(this.context, 5.0F),
				0, 0, 0);
		tv.setGravity(Gravity.CENTER);
		selectableView.addView(tv);
		return selectableView;
	}

	/**
	 * A null or empty list leaves the current items and selection unchanged; otherwise the
	 * container is rebuilt from scratch.
	 */
	public final void setPayTypes(List payTypes) {
		if ((payTypes != null) && (!payTypes.isEmpty())) {
			this.selectedView = null;
			this.payTypeContainer.removeAllViews();
			String lastPaySuccessStatus = PreferencesHelper.getPaySuccessStatus(this.context);
			View lastView = null;

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.FILL_PARENT,
					DisplayUtil.dpToPx(this.context, 41.0F));

			for (Iterator localIterator1 = payTypes.iterator(); localIterator1
					.hasNext();) {
				PayType payType = (PayType) localIterator1.next();

				if (payType != null) {
					// The code is lower-cased before the whitelist lookup, so only lower-case
					// whitelist entries can match; 360bi passes the filter regardless.
					String currentPayTypeCode = payType.bankCode.toLowerCase(Locale.ROOT);
					Logger.d();

					if ((this.userPayTypes == null)
							|| (this.userPayTypes.isEmpty())
							|| ("360bi".equalsIgnoreCase(currentPayTypeCode))
							|| (this.userPayTypes.contains(currentPayTypeCode))) {
						View currentPayTypeView = createPayTypeItem(payType, lp);

						// The first shown item is the default, replaced by any later item whose
						// code matches the stored last-successful pay type; with several matches,
						// the last one wins.
						if (lastView == null) {
							lastView = currentPayTypeView;
						} else if ((!TextUtils.isEmpty(lastPaySuccessStatus))
								&& (lastPaySuccessStatus
										.equalsIgnoreCase(currentPayTypeCode))) {
							lastView = currentPayTypeView;
						}
						this.payTypeContainer.addView(currentPayTypeView);
					}
				}
			}

			// The recharge-record entry has an empty bank code, is always last, and is never
			// chosen as the default.
			PayType info = new PayType();
			info.bankCode = "";
			info.payTypeName = StringResolver
					.getString(ResourceKey.recharge_record);
			this.payTypeContainer.addView(createPayTypeItem(info, lp));

			// lastView is null only when the filter dropped every type, and then nothing is
			// selected or announced.
			if (lastView != null) {
				selectPayTypeItem(lastView);
			}
		}
	}

	/**
	 * Deselects the previous item first, so at most one item shows the selected style; selecting
	 * the same view again still notifies everyone.
	 */
	private void selectPayTypeItem(View item) {
		updateItemState(this.selectedView, false);
		this.selectedView = item;
		updateItemState(this.selectedView, true);
		PayType tag = (PayType) this.selectedView.getTag();
		Logger.d();
		notifyPayTypeChanged(tag);
	}

	private void updateItemState(View item, boolean activated) {
		if (item != null) {
			TextView tv = (TextView) item.findViewById(PayViewId.PAY_TYPE_ITEM_TIP_TEXT_ID
					.ordinal());
			if (activated) {
				this.resourceLoader.setBackgroundImage(item,
						"left_s_bg.9.png", this.insdkVersion);
				tv.setTextColor(-1);
			} else {
				// Clearing the background by colour replaces the drawable set when the item was
				// selected.
				item.setBackgroundColor(16777215);
				tv.setTextColor(-6401536);
			}
		}
	}

	private void notifyPayTypeChanged(PayType tag) {
		// The router hears of the change before any registered listener.
		this.payReporter.dispatchBankCardFourth(tag);
		Iterator localIterator = this.payTypeChangeCallbacks.iterator();
		while (localIterator.hasNext()) {
			PayTypeListener2 p = (PayTypeListener2) localIterator.next();
			p.onPayTypeSelected(tag);
		}
	}

	public void setPayTypeItemChangesCallBack(PayTypeListener2 listener) {
		// Null listeners and ones already registered are skipped, so each is called once per
		// selection.
		if ((listener != null) && (!this.payTypeChangeCallbacks.contains(listener)))
			this.payTypeChangeCallbacks.add(listener);
	}

	public static void selectView(PayTypeView view, View selectedView) {
		view.selectPayTypeItem(selectedView);
	}
}
