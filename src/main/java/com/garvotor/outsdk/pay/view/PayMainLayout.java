/*
 * Builds the whole payment screen as layers inside one FrameLayout and offers methods that switch
 * which layer or panel is showing. The base layer is a white vertical column with the title bar
 * above a content area. In that area a 100dp navigation strip holding the pay type list sits left
 * of a panel shared by the template view and the record view. Over it, in draw order, lie the
 * bubble view, the progress overlay, the explain/error view and the money choice overlay, since
 * later FrameLayout children draw on top. Activity results and back presses are forwarded here,
 * and listener classes reach private state through the static getters.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayTypeListener2;
import com.garvotor.outsdk.PayTypeUtil;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.PayMainActivityResultHandler;
import com.garvotor.outsdk.PayMainHideClickListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.utils.ProgressView;

public class PayMainLayout extends FrameLayout {
	private Activity activity;
	private Intent intent;
	/**
	 * Read from the "insdk_version" extra and passed to each skinned child and to DrawableLoader
	 * along with every asset name.
	 */
	private String version;
	private Handler handler;
	private DrawableLoader skinResources;

	private PayTitleBarView titleBar;
	private RelativeLayout contentLayout;
	private PayTypeView payTypeView;
	private PayTplView payTplView;
	private PayRecordView payRecordView;
	private BubbleView bubbleView;
	private ProgressView progressView;
	private PayExplainOrErrorView explainOrErrorView;
	private ChoiceCardMoney choiceCardMoney;

	public PayMainLayout(Activity activity, Intent intent, Handler handler) {
		super(activity);

		this.activity = activity;
		this.intent = intent;
		this.handler = handler;
		version = intent.getStringExtra("insdk_version");
		skinResources = DrawableLoader.getInstance(activity);

		LinearLayout mainLayout = new LinearLayout(this.activity);
		mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		// Added first, so every later addView on this FrameLayout draws above it.
		addView(mainLayout);

		titleBar = new PayTitleBarView(this.activity, version);
		// The title bar keeps a back-reference to this layout.
		titleBar.setMainLayout(this);
		mainLayout.addView(titleBar);

		contentLayout = new RelativeLayout(this.activity);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
		mainLayout.addView(contentLayout);

		LinearLayout navigationLayout = new LinearLayout(this.activity);
		// Fixed 100dp wide and full height; the template panel takes whatever width is left.
		navigationLayout.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 100f), LayoutParams.FILL_PARENT));
		// This id is the anchor for the RIGHT_OF rule on the template panel, so it must be set
		// before the layout pass.
		navigationLayout.setId(PayViewId.PAY_NAVIGATION_ID.ordinal());
		skinResources.setBackgroundImage(navigationLayout, "left_bg.9.png", version);
		contentLayout.addView(navigationLayout);

		payTypeView = new PayTypeView(this.intent, this.activity, version);
		navigationLayout.addView(payTypeView);

		LinearLayout payTplLayout = new LinearLayout(this.activity);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		params.addRule(RelativeLayout.RIGHT_OF, PayViewId.PAY_NAVIGATION_ID.ordinal());

		payTplLayout.setLayoutParams(params);
		payTplLayout.setId(PayViewId.PAY_CONTENT_ID.ordinal());
		contentLayout.addView(payTplLayout);

		LinearLayout.LayoutParams tplParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		payTplView = new PayTplView(this.activity, this.intent, handler);
		payTplLayout.addView(payTplView, tplParams);

		LinearLayout.LayoutParams recordParams = new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		payRecordView = new PayRecordView(this.activity, this.intent, version, this.handler);
		payRecordView.setLayoutParams(recordParams);
		payTplLayout.addView(payRecordView);
		// Starts hidden, so the template view shows first; switchToRecord swaps the two views
		// inside the same panel.
		payRecordView.setVisibility(View.GONE);

		bubbleView = new BubbleView(this.activity, handler, this.intent);
		// One bubble instance is shared: the template view holds a reference to it, and it is also
		// added here as an overlay layer.
		payTplView.setBubbleView(bubbleView);
		addView(bubbleView);

		progressView = new ProgressView(this.activity, version);
		progressView.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		progressView.setVisibility(View.GONE);
		progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
		// Clickable so that taps on the dim overlay are consumed while it shows instead of
		// reaching the content beneath.
		progressView.setClickable(true);
		addView(progressView);

		explainOrErrorView = new PayExplainOrErrorView(this.activity,
				this.intent);
		explainOrErrorView.setOnExplainFinish(new PayMainActivityResultHandler(this));
		addView(explainOrErrorView);

		choiceCardMoney = new ChoiceCardMoney(this.activity, handler, this.intent);
		choiceCardMoney.setLayoutParams(new LinearLayout.LayoutParams(
				LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		if (this.payTplView != null) {
			choiceCardMoney.setPayTplView(payTplView);
		}
		// Taps on the overlay's translucent background go to a listener that holds this layout.
		choiceCardMoney.setOnClickListener(new PayMainHideClickListener(this));
		choiceCardMoney.setVisibility(View.GONE);
		choiceCardMoney.setBackgroundColor(Color.argb(80, 40, 40, 40));
		addView(choiceCardMoney);
	}

	public final int getProgressVisibility() {
		return progressView.getVisibility();
	}

	public final void handleActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 2 passes only the data Intent on, 1048577 passes the result code and data,
		// and any other code is ignored.
		switch (requestCode) {
		case 2:
			payTplView.onPayComplete360Bi(data);
			break;
		case 1048577:
			payTplView.onActivityResult(resultCode, data);
			break;
		default:
			break;
		}
	}

	/**
	 * Closes the money choice overlay and stops the progress animation before loading the
	 * template, so neither stays over the new content.
	 */
	public final void showPayTpl(PayType tpl, Intent infoIntent) {
		hideChoiceCard();
		progressView.stopAnimation();
		payTplView.setPayInfo(infoIntent);
		payTplView.setPayTpl(tpl);
	}

	public final void showTips(String info) {
		progressView.setViewTips(info);

		progressView.startAnimation();
	}

	/**
	 * Going forward also clears the overlays and refreshes the record list on every switch; going
	 * back only swaps the two panels' visibility.
	 */
	public final void switchToRecord(boolean forward) {
		if (forward) {
			hideChoiceCard();
			progressView.stopAnimation();
			payTplView.setVisibility(View.GONE);
			payRecordView.setVisibility(View.VISIBLE);
			payRecordView.refresh();
		} else {
			payRecordView.setVisibility(View.GONE);
			payTplView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * On success the url is joined with the illustration string and shown as the explanation;
	 * otherwise a fixed title is shown with the url as the error's second argument.
	 */
	public final void showExplain(boolean isOk, String url, String waiyured_url) {
		if (isOk)
			explainOrErrorView.showExplain(url + StringResolver.getString(ResourceKey.recharge_illustration),
					waiyured_url);
		else
			explainOrErrorView
					.showError(StringResolver.getString(ResourceKey.recharge_center), url);
	}

	public final void hideProgress() {
		progressView.stopAnimation();
	}

	public final int getExplainVisibility() {
		return explainOrErrorView.getVisibility();
	}

	public final void hideExplain() {
		explainOrErrorView.setVisibility(View.GONE);
	}

	public final void showChoiceCard() {
		// The options are built from the template the template view currently holds, before the
		// overlay is made visible.
		choiceCardMoney.showMoneyOptions(payTplView.payTpl);
		choiceCardMoney.setVisibility(View.VISIBLE);
	}

	public final void hideChoiceCard() {
		choiceCardMoney.setVisibility(View.GONE);
	}

	public final int getChoiceCardVisibility() {
		return choiceCardMoney.getVisibility();
	}

	public final void reloadPayTpl() {
		payTplView.resetView();
	}

	/**
	 * Always returns true, so every back press counts as handled after the result is handed to the
	 * activity.
	 */
	public final boolean handleBack() {
		returnResult();
		return true;
	}

	public final void returnResult() {
		payTplView.setResult(activity);
	}

	public void setPayTplOperationChanges(PayCallback paramPayCallback) {
		payTplView.setPayTplOperationChanges(paramPayCallback);
	}

	/**
	 * The item listener is registered first; the pay type list is then built from the given
	 * context and this layout's intent.
	 */
	public void setPayType(Context paramContext,
			PayTypeListener2 paramPayTypeListener) {
		this.payTypeView.setPayTypeItemChangesCallBack(paramPayTypeListener);
		this.payTypeView.setPayTypes(PayTypeUtil.getPayTypeList(paramContext,
				intent));
	}

	/**
	 * Static getters give listener classes access to private fields.
	 */
	public static Intent getIntent(PayMainLayout paramPayMainLayout) {
		return paramPayMainLayout.intent;
	}

	public static PayTplView getPayTplView(PayMainLayout paramPayMainLayout) {
		return paramPayMainLayout.payTplView;
	}

	public static ChoiceCardMoney getChoiceCardMoney(
			PayMainLayout payMainLayout) {
		return payMainLayout.choiceCardMoney;
	}
}
