/*
 * Builds a card that explains how to recover a login password, shows a contact e-mail address and
 * offers one acknowledge button. The constructor sizes the card and adds three rows to an inner
 * RelativeLayout. The rows are stacked by BELOW rules that point at ids taken from LayoutId
 * ordinals. The e-mail view and the button share one DialogClickListener, and the tip link uses a
 * TipLinkListener. Both listeners receive this dialog and reach its private state through the
 * static accessors at the end. The site and the e-mail address become clickable only when the
 * device has an app that can handle them.
 */
package com.garvotor.outsdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.TipLinkListener;
import com.garvotor.outsdk.DialogClickListener;
import com.garvotor.outsdk.LayoutId;
import com.garvotor.outsdk.LoginStateController;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.DisplayUtil;

/**
 * Dialog with login password retrieval instructions
 */
public class FindPasswordDialog extends RelativeLayout {
	private Activity activity;
	private RelativeLayout container;
	private LoginStateController callback;
	private TextView emailView;
	private TextView tipView;
	private Button knowButton;
	private DrawableLoader resourceLoader;
	private String skinName;
	/**
	 * Shared by emailView and knowButton. Field initializers run after super() and before the
	 * constructor body, so this listener exists before the builder methods attach it.
	 */
	private OnClickListener clickListener = new DialogClickListener(this);
	private PaymentRouter config;
	private Intent intent;

	public FindPasswordDialog(Activity activity, String skin, Intent i, LoginStateController controller) {
		super(activity);
		this.activity = activity;
		skinName = skin;
		intent = i;
		callback = controller;
		// Must be set before createButtonView runs, because that method uses it to set the
		// button's state backgrounds.
		resourceLoader = DrawableLoader.getInstance(this.activity);
		config = PaymentRouter.getInstance();
		setBackgroundDrawable(resourceLoader.loadDrawable("login_bg.9.png", skinName));
		// The card is 320 dp wide, and its height follows its content.
		setLayoutParams(new LayoutParams(DisplayUtil.dpToPx(this.activity, 320.0f), ViewGroup.LayoutParams.WRAP_CONTENT));
		setGravity(Gravity.CENTER);
		// The inner container gets 2 × 8 = 16 dp of margin on every side.
		int padding = DisplayUtil.dpToPx(this.activity, 8.0f);
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.leftMargin = 2 * padding;
		params.rightMargin = 2 * padding;
		params.topMargin = 2 * padding;
		params.bottomMargin = 2 * padding;
		container = new RelativeLayout(activity);
		container.setLayoutParams(params);
		addView(container);
		// Password retrieval tip, with the account site shown as a link where it can be opened.
		container.addView(createFindPasswordTip(activity));
		// Tip with the customer service e-mail address
		container.addView(createKefuEmailTip(activity));
		container.addView(createButtonView(activity));
	}

	private TextView createFindPasswordTip(Activity activity) {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		TextView tipView = new TextView(activity);
		tipView.setLayoutParams(params);
		// This id is the anchor for the e-mail row's BELOW rule, so changing it breaks the
		// vertical stacking.
		tipView.setId(LayoutId.FIND_PWD_TIP_VIEW_ID.ordinal());
		tipView.setGravity(Gravity.CENTER_VERTICAL);
		// Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text size is 16 dp-scaled units; the other
		// text views use the same unit.
		tipView.setTextSize(1, 16.0f);
		tipView.setTextColor(-9539986);
		// If some app can open the site, the site address in the tip becomes a link.
		SpannableString stringBuilder = null;
		if (DisplayUtil.canOpenUri(this.activity, Intent.ACTION_VIEW, Uri.parse("http://user.example"))) {
			stringBuilder = DisplayUtil.createHighlightSpan("user.example", StringResolver.getString(ResourceKey.pay_find_password_tip), -10116394,
					new TipLinkListener(this));
		}
		// TextUtils.isEmpty is true for null, so when no app handles the URI the tip falls back to
		// the unlinked resource string.
		if (TextUtils.isEmpty(stringBuilder)) {
			tipView.setText(StringResolver.getString(ResourceKey.pay_find_password_tip));
		} else {
			tipView.setText(stringBuilder);
			// Without LinkMovementMethod the clickable span draws, but taps never reach
			// TipLinkListener.
			tipView.setMovementMethod(LinkMovementMethod.getInstance());
		}
		return tipView;
	}

	/**
	 * "Questions do Mail to: xxxx" 
	 * */
	private LinearLayout createKefuEmailTip(Activity activity) {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// Places the e-mail row under the tip by the tip's id.
		params.addRule(RelativeLayout.BELOW, LayoutId.FIND_PWD_TIP_VIEW_ID.ordinal());
		// MATCH_PARENT equals -1, the value RelativeLayout treats as TRUE for rules that take no
		// anchor.
		params.addRule(RelativeLayout.CENTER_HORIZONTAL, LayoutParams.MATCH_PARENT);
		params.topMargin = DisplayUtil.dpToPx(activity, 16.0f);
		LinearLayout view = new LinearLayout(activity);
		// This id is the anchor for the button row's BELOW rule.
		view.setId(LayoutId.E_MAIL_TO_TIP_ID.ordinal());
		view.setLayoutParams(params);
		view.setOrientation(LinearLayout.HORIZONTAL);
		// "Questions do Mail to" Tip
		TextView tipView = new TextView(activity);
		tipView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		tipView.setPadding(DisplayUtil.dpToPx(activity, 4.0f), 0, 0, 0);
		tipView.setGravity(Gravity.CENTER);
		tipView.setTextSize(1, 16.0f);
		tipView.setTextColor(-9539986);
		tipView.setText(StringResolver.getString(ResourceKey.kefu_email_tips));
		view.addView(tipView);
		// online service email: if some app can send mail, show it as blue underlined text that can be clicked;
		// otherwise show it as plain gray text that can not be clicked.
		emailView = new TextView(activity);
		emailView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		emailView.setPadding(DisplayUtil.dpToPx(activity, 4.0f), 0, 0, 0);
		emailView.setGravity(Gravity.CENTER);
		emailView.setTextSize(1, 16.0f);
		emailView.setText(StringResolver.getString(ResourceKey.kefu_email));// Online Service Mail
		// Checks whether any app accepts ACTION_SEND with the type "plain/text"; the result picks
		// the clickable style or the plain style.
		if (DisplayUtil.canOpenAction(this.activity, Intent.ACTION_SEND, "plain/text")) {
			emailView.setTextColor(-10116394);
			// setFlags replaces every paint flag with the underline flag alone, which is why
			// anti-aliasing is switched back on in the next line.
			emailView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			emailView.getPaint().setAntiAlias(true);
			emailView.setOnClickListener(clickListener);
		} else {
			emailView.setTextColor(-9539986);
		}
		view.addView(emailView);
		return view;
	}

	/**"know already" button */
	private LinearLayout createButtonView(Activity activity) {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		params.addRule(RelativeLayout.BELOW, LayoutId.E_MAIL_TO_TIP_ID.ordinal());
		// Leaves a gap of 4 × 8 = 32 dp above the button.
		params.topMargin = 4 * DisplayUtil.dpToPx(activity, 8.0f);
		LinearLayout view = new LinearLayout(activity);
		view.setLayoutParams(params);
		view.setOrientation(LinearLayout.HORIZONTAL);
		view.setGravity(Gravity.CENTER);
		knowButton = new Button(activity);
		knowButton.setId(LayoutId.I_KNOW_VIEW_ID.ordinal());
		// The button is fixed at 170 × 47 dp.
		knowButton.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(activity, 170.0f), DisplayUtil.dpToPx(this.activity, 47.0f)));
		knowButton.setGravity(Gravity.CENTER);
		knowButton.setTextColor(-6184543);
		knowButton.setText(StringResolver.getString(ResourceKey.pay_iknow_btn)); //know already
		knowButton.setOnClickListener(clickListener);
		// background images for the button states
		resourceLoader.setStateBackgroundImages(knowButton, "known_btn_normal.9.png", "known_btn_press.9.png",
				"known_btn_press.9.png", skinName);
		view.addView(knowButton);
		return view;
	}

	/**
	 * These static accessors let the listener classes that receive this dialog read its private
	 * fields.
	 */
	public static Activity getActivity(FindPasswordDialog dialog) {
		return dialog.activity;
	}

	public static Button getKnowButton(FindPasswordDialog dialog) {
		return dialog.knowButton;
	}

	public static LoginStateController getCallback(FindPasswordDialog dialog) {
		return dialog.callback;
	}

	public static TextView getEmailView(FindPasswordDialog dialog) {
		return dialog.emailView;
	}

	public static PaymentRouter getConfig(FindPasswordDialog dialog) {
		return dialog.config;
	}

	public static TextView getTipView(FindPasswordDialog dialog) {
		return dialog.tipView;
	}

	public static Intent getIntent(FindPasswordDialog dialog) {
		return dialog.intent;
	}
}
