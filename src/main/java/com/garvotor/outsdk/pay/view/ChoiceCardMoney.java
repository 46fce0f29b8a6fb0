/*
 * Builds a fixed-size 253x270dp panel that lists card face values as single-choice rows inside a
 * scroll view. The constructor sets up the framed panel, a title and an empty ScrollView.
 * showMoneyOptions must be called to fill it. When the pay type yields no code, setPayTplView must
 * have been called first, since the fallback reads payTplView.payTpl.bankCode. Every row shares
 * one click listener that is built with this view, and code holding the view can reach its state
 * through the static getters.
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
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.ChoiceCardMoneyClickListener2;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.util.ArrayList;
import java.util.List;

public class ChoiceCardMoney extends LinearLayout
{
	private Activity activity;
	private Intent intent;
	private String insdkVersion;
	private DrawableLoader drawableLoader;
	private ScrollView scrollView;
	/**
	 * Each entry is "qihucard value:other value"; e.g. "200:300" lists 200 for qihucard and 300
	 * for every other card type.
	 */
	private String[] moneyOptions = new String[] { "5:10", "10:20", "30:30",
			"50:50", "100:100", "200:300", "500:500" };
	private PayTplView payTplView;
	/**
	 * showMoneyOptions appends every row TextView it builds here; the list is returned live by
	 * getMoneyViews.
	 */
	private List moneyViews = new ArrayList();
	private String curCardMoney;
	private ChoiceCardMoney self;
	/**
	 * Field initializers run before the constructor body, so the listener receives this instance
	 * while activity, intent and the loader are still unset.
	 */
	private ChoiceCardMoneyClickListener2 clickListener = new ChoiceCardMoneyClickListener2(
			this, (byte) 0);

	public ChoiceCardMoney(Activity activity, Handler outHandler, Intent intent)
	{
		super(activity);
		this.activity = activity;
		this.intent = intent;
		this.insdkVersion = this.intent
				.getStringExtra("insdk_version");
		this.drawableLoader = DrawableLoader.getInstance(this.activity);
		setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		setGravity(Gravity.CENTER);
		LinearLayout linearLayout = new LinearLayout(this.activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				DisplayUtil.dpToPx(this.activity, 253), DisplayUtil
						.dpToPx(this.activity, 270)));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		linearLayout.setGravity(Gravity.CENTER);
		drawableLoader.setBackgroundImage(linearLayout,
				"select_money_bg.9.png", insdkVersion);
		addView(linearLayout);
		LinearLayout.LayoutParams titleLayoutParams = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				DisplayUtil.dpToPx(this.activity, 31));
		titleLayoutParams.gravity = Gravity.CENTER_VERTICAL;
		TextView titleTextView = new TextView(this.activity);
		titleTextView.setLayoutParams(titleLayoutParams);
		titleTextView.setText(StringResolver
				.getString(ResourceKey.card_money_choice));
		titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
		titleTextView.setTextColor(0xffa7842b);
		titleTextView.setBackgroundDrawable(this.drawableLoader
				.loadDrawable("select_money_title.9.png",
						this.insdkVersion));
		titleTextView.setPadding(DisplayUtil.dpToPx(this.activity, 22), 0, 0,
				0);
		titleTextView.setGravity(Gravity.CENTER_VERTICAL);
		linearLayout.addView(titleTextView);
		RelativeLayout.LayoutParams centerScrollViewLayoutParams = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		this.scrollView = new ScrollView(this.activity);
		this.scrollView.setLayoutParams(centerScrollViewLayoutParams);
		this.scrollView.setClickable(true);
		this.scrollView.setFillViewport(true);
		linearLayout.addView(this.scrollView);
		// self only ever holds this instance; getSelf returns it.
		self = this;
	}

	/**
	 * Compares curCardMoney as a string with the half of each entry chosen by isQihuCard and
	 * returns the first matching index, falling back to 0, the first row. E.g. "20" on a
	 * non-qihucard type matches "10:20" at index 1, while "0" matches nothing and yields 0.
	 * curCardMoney must be set before the call, as showMoneyOptions does.
	 */
	private int indexOfMoney(boolean isQihuCard)
	{
		for (int i = 0; i < moneyOptions.length; i++)
		{
			String mOptions = moneyOptions[i];
			String[] qihupayMoneys = mOptions.split(":");
			if (isQihuCard)
			{
				mOptions = qihupayMoneys[0];
			}
			else
			{
				mOptions = qihupayMoneys[1];
			}
			if (curCardMoney.equals(mOptions))
			{
				return i;
			}
		}
		return 0;
	}

	/**
	 * Returns the text before the first occurrence of the unit string, e.g. "50" followed by the
	 * unit gives "50". split treats the unit as a regular expression. An input that is only the
	 * unit splits into an empty array and returns null.
	 */
	public static String parseYuanAmount(String amount)
	{
		if (amount == null)
			return null;
		String payyuan = StringResolver.getString(ResourceKey.yuan);
		String[] amounts = amount.split(payyuan);
		if (amounts.length > 0)
		{
			return amounts[0];
		}
		return null;
	}

	public final void showMoneyOptions(PayType curType)
	{
		this.scrollView.removeAllViews();
		// The pay type's own code is the preselected value; when it is null a default chosen by
		// card type is used.
		this.curCardMoney = curType.resolveTypeCode();
		if (this.curCardMoney == null)
		{
			String cardType = this.payTplView.payTpl.bankCode;
			// "10" for mobile_card and "5" for qihucard both exist in moneyOptions; "0" matches no
			// entry, so indexOfMoney then checks the first row.
			if ("mobile_card".equalsIgnoreCase(cardType))
			{
				curCardMoney = "10";
			}
			else if ("qihucard".equalsIgnoreCase(cardType))
			{
				curCardMoney = "5";
			}
			else
			{
				curCardMoney = "0";
			}
		}
		String log = "createChoiceCardMoney: mCurCardmoney= " + curCardMoney
				+ " paytype=" + curType.bankCode;
		Logger.log();
		// Decides which half of every moneyOptions entry is both shown and matched.
		boolean isQihuCard = "qihucard".equalsIgnoreCase(curType.bankCode);
		int indexRow = this.indexOfMoney(isQihuCard);
		String log2 = "createChoiceCardMoney: index=" + indexRow;
		Logger.log();
		LinearLayout linearLayout = new LinearLayout(this.activity);
		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));
		linearLayout.setOrientation(LinearLayout.VERTICAL);
		this.scrollView.addView(linearLayout);
		for (int i = 0; i < this.moneyOptions.length; i++)
		{
			String str[] = moneyOptions[i].split(":");
			String mOptions;
			// A 1px divider goes before every row except the first, so n options yield n-1
			// dividers.
			if (i > 0)
			{
				View view = new View(this.activity);
				view.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.FILL_PARENT, 1));
				view.setBackgroundDrawable(this.drawableLoader.loadDrawable(
						"money_line.9.png", this.insdkVersion));
				linearLayout.addView(view);
			}
			if (isQihuCard)
			{
				mOptions = str[0];
			}
			else
			{
				mOptions = str[1];
			}
			String text = mOptions + StringResolver.getString(ResourceKey.yuan);
			// Exactly one row gets the checked icon: the one at indexOfMoney's result.
			boolean checked = i == indexRow;
			String icon = "single_choice_unchecked.png";
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.FILL_PARENT,
					DisplayUtil.dpToPx(this.activity, 40));
			textParams.gravity = Gravity.CENTER_VERTICAL;
			TextView textView = new TextView(this.activity);
			textView.setLayoutParams(textParams);
			textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
			textView.setTextColor(0xff78622a);
			textView.setText(text);
			textView.setGravity(Gravity.CENTER_VERTICAL);
			
			// -1 is 0xFFFFFFFF, opaque white.
			textView.setBackgroundColor(-1);
			textView.setPadding(DisplayUtil.dpToPx(this.activity, 22), 0,
					DisplayUtil.dpToPx(this.activity, 22), 0);
			if (checked)
			{
				icon = "single_choice_checked.png";
			}
			this.drawableLoader
					.setCompoundDrawableImages(textView, null, null, icon,
							this.insdkVersion);
			// One listener instance serves every row; its onClick receives the clicked TextView.
			textView.setOnClickListener(this.clickListener);
			this.moneyViews.add(textView);
			linearLayout.addView(textView);
		}
	}

	/**
	 * A null callback is ignored, so an earlier one stays in place.
	 */
	public  void setPayTplOperationChanges(PayCallback payTplOperation){
		if(payTplOperation!= null){
			this.payTplOperation = payTplOperation;
		}
	}
	public void setPayTplView(PayTplView payTplView)
	{
		this.payTplView = payTplView;
	}
	public PayCallback payTplOperation = null;

	/**
	 * These static accessors give code holding a ChoiceCardMoney read access to its private
	 * fields; getMoneyViews hands out the live list itself.
	 */
	public static ChoiceCardMoney getSelf(ChoiceCardMoney paramChoiceCardMoney)
	{
		return paramChoiceCardMoney.self;
	}

	public static DrawableLoader getDrawableLoader(
			ChoiceCardMoney paramChoiceCardMoney)
	{
		return paramChoiceCardMoney.drawableLoader;
	}

	public static List getMoneyViews(ChoiceCardMoney paramChoiceCardMoney)
	{
		return paramChoiceCardMoney.moneyViews;
	}

	public static PayTplView getPayTplView(ChoiceCardMoney paramChoiceCardMoney)
	{
		return paramChoiceCardMoney.payTplView;
	}

	public static String getInsdkVersion(ChoiceCardMoney paramChoiceCardMoney)
	{
		return paramChoiceCardMoney.insdkVersion;
	}
}
