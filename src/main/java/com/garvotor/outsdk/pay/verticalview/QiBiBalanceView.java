/*
 * Shows a single balance row made of a label, a spinning loading icon, the balance amount and a
 * refresh button, optionally followed by a dotted divider. show() starts a silent balance query
 * the first time the view is shown. queryBalance swaps the amount for the spinner, disables
 * refresh and launches a QiBiBalanceQueryTask with a signed request URL built from intent extras.
 * showIdleState returns the row to its resting layout, and static accessors expose it and the
 * fields to other classes. queryStarted is the shared flag that keeps show() from querying again
 * until clearQueryStarted resets it.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.BalanceManager;
import com.garvotor.outsdk.HttpImageAgentImpl;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.QiBiBalanceRefreshListener;
import com.garvotor.outsdk.QiBiBalanceQueryTask;
import com.garvotor.outsdk.QiBiBalanceCallback;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.DisplayUtil;

import java.util.TreeMap;

public class QiBiBalanceView extends LinearLayout {

	private TextView balanceText;
	private String sdkVersion;
	private BalanceManager balanceManager;
	/**
	 * Stays 0 until setBalance stores a value; both getBalance methods return whatever was stored
	 * last.
	 */
	private long balance = 0L;;
	private Activity activity;
	private Intent intent;
	/**
	 * show() sets this flag even when the first query bails out for lack of network, so later
	 * show() calls do not retry on their own.
	 */
	private boolean queryStarted = false;
	private ImageView loadingIcon;
	private Button refreshButton;
	/**
	 * Only the most recently started task is kept here, and it is the one hide() cancels.
	 */
	private AsyncTask queryTask;
	private String appKey;
	/**
	 * Holds a single callback; a later setOnQueryListener replaces it.
	 */
	private QiBiBalanceCallback queryListener;
	private String privateKey;
	private String userId;
	private DrawableLoader drawables;

	/**
	 * When isLast is true, the dotted divider below the row is left out.
	 */
	public QiBiBalanceView(Activity activity, Intent intent, boolean isLast) {
		this(activity);
		this.activity = activity;
		this.intent = intent;
		// Any of these four extras may be absent and leave a null field. queryBalance later puts
		// appKey, userId and privateKey into the signing map as they are.
		this.sdkVersion = this.intent.getStringExtra("insdk_version");
		this.appKey = this.intent.getStringExtra("app_key");
		this.userId = this.intent.getStringExtra("qihoo_user_id");
		this.privateKey = this.intent.getStringExtra("private_key");
		this.drawables = DrawableLoader.getInstance(this.activity);
		this.balanceManager = HttpImageAgentImpl.getInstance(this.activity);
		// -1 and -2 are MATCH_PARENT and WRAP_CONTENT; the 5dp top margin spaces stacked rows
		// apart.
		LinearLayout.LayoutParams rootParams = new LinearLayout.LayoutParams(
				-1, -2);
		rootParams.setMargins(0,
				DisplayUtil.dpToPx(this.activity, 5.0F), 0, 0);
		setLayoutParams(rootParams);
		setOrientation(VERTICAL);
		RelativeLayout balanceRow = new RelativeLayout(this.activity);
		RelativeLayout.LayoutParams rowParams = new RelativeLayout.LayoutParams(
				-1, DisplayUtil.dpToPx(this.activity, 28.0F));
		balanceRow.setLayoutParams(rowParams);
		addView(balanceRow);

		// init one row

		RelativeLayout.LayoutParams labelParams = new RelativeLayout.LayoutParams(
				-2, -2);
		labelParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
		labelParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		TextView labelText = new TextView(this.activity);
		labelText.setLayoutParams(labelParams);
		labelText.setId(PayViewId.QIB_LABEL_ID.ordinal());
		labelText.setText(StringResolver.getString(ResourceKey.qib_balance_label));
		labelText.setTextSize(1, 14.7F);
		labelText.setTextColor(-11842741);
		balanceRow.addView(labelText);
		RelativeLayout.LayoutParams loadingParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx(this.activity, 25.0F),
				DisplayUtil.dpToPx(this.activity, 25.0F));
		loadingParams.rightMargin = DisplayUtil.dpToPx(this.activity, 8.0F);
		// The loading icon and the balance text both sit right of the label in
		// the same spot, and querying toggles which one shows.
		loadingParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.QIB_LABEL_ID.ordinal());
		loadingParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.loadingIcon = new ImageView(this.activity);
		this.loadingIcon.setLayoutParams(loadingParams);
		// The spinner, the amount and the refresh button all start GONE, so at first the row shows
		// only the label.
		this.loadingIcon.setVisibility(View.GONE);
		balanceRow.addView(this.loadingIcon);

		// coin amount
		RelativeLayout.LayoutParams balanceParams = new RelativeLayout.LayoutParams(
				-2, -2);
		balanceParams.setMargins(
				DisplayUtil.dpToPx(this.activity, 5.0F), 0,
				DisplayUtil.dpToPx(this.activity, 5.0F), 0);
		balanceParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.QIB_LABEL_ID.ordinal());
		balanceParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.balanceText = new TextView(this.activity);
		this.balanceText.setLayoutParams(balanceParams);
		this.balanceText.setVisibility(android.view.View.GONE);
		// The initial text is "0" plus the coin unit, matching balance's starting value of 0.
		this.balanceText.setText("0" + StringResolver.getString(ResourceKey.coin));
		this.balanceText.setTextSize(1, 14.7F);
		this.balanceText.setTextColor(-1150450);
		balanceRow.addView(this.balanceText);
		RelativeLayout.LayoutParams refreshParams = new RelativeLayout.LayoutParams(
				DisplayUtil.dpToPx(this.activity, 48.0F),
				DisplayUtil.dpToPx(this.activity, 28.0F));
		refreshParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
		refreshParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
		this.refreshButton = new Button(this.activity);
		this.refreshButton.setLayoutParams(refreshParams);
		this.refreshButton.setTextSize(1, 13.3f);
		this.refreshButton.setTextColor(-8884656);
		this.refreshButton.setText(StringResolver.getString(ResourceKey.refresh));
		this.refreshButton.setVisibility(android.view.View.GONE);
		this.refreshButton.setGravity(Gravity.CENTER);
		this.refreshButton.setOnClickListener(new QiBiBalanceRefreshListener(
				this));
		// The pressed and disabled images matter here because queryBalance disables the button
		// while a request runs.
		this.drawables.setStateBackgroundImages(this.refreshButton,
				"qib_refresh_btn_normal.9.png",
				"qib_refresh_btn_pressed.9.png",
				"qib_refresh_btn_disabled.9.png", this.sdkVersion);
		balanceRow.addView(this.refreshButton);
		if (!isLast) {
			LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(
					-1, DisplayUtil.dpToPx(this.activity, 1.0F));
			dividerParams.topMargin = DisplayUtil.dpToPx(this.activity,
					10.0F);
			View divider = new View(this.activity);
			divider.setLayoutParams(dividerParams);
			this.drawables.setTiledBackground(divider,
					"qib_balance_dot.png",
					this.sdkVersion);
			addView(divider);
		}
	}

	private QiBiBalanceView(Context context) {
		super(context);
	}

	/**
	 * Returns the value it stored, so a caller can assign it and use it in one expression.
	 */
	public static long setBalance(QiBiBalanceView qibalanceView, long balance) {
		qibalanceView.balance = balance;
		return balance;
	}

	public static BalanceManager getBalanceManager(QiBiBalanceView qiBalanceView) {
		return qiBalanceView.balanceManager;
	}

	/**
	 * Resetting the flag lets the next show() start a fresh silent query. The method always
	 * returns false.
	 */
	public static boolean clearQueryStarted(QiBiBalanceView qiBalanceView) {
		qiBalanceView.queryStarted = false;
		return false;
	}

	public static long getBalance(QiBiBalanceView qibalanceView) {
		return qibalanceView.balance;
	}

	public static TextView getBalanceText(QiBiBalanceView qiBalanceView) {
		return qiBalanceView.balanceText;
	}

	/**
	 * Undoes the loading state that queryBalance set: the spinner is hidden and its animation
	 * cleared, the amount becomes visible, and refresh is enabled again with its normal text
	 * color.
	 */
	private void showIdleState() {
		this.loadingIcon.setVisibility(View.GONE);
		this.balanceText.setVisibility(View.VISIBLE);
		this.refreshButton.setEnabled(true);
		this.refreshButton.setTextColor(-8884656);
		this.loadingIcon.clearAnimation();
	}

	public static Activity getActivity(QiBiBalanceView qiBalanceView) {
		return qiBalanceView.activity;
	}

	public static String getSdkVersion(QiBiBalanceView qiBalanceView) {
		return qiBalanceView.sdkVersion;
	}

	public static void showIdleState(QiBiBalanceView qiBalanceView) {
		qiBalanceView.showIdleState();
	}

	public static Button getRefreshButton(QiBiBalanceView qiBalanceView) {
		return qiBalanceView.refreshButton;
	}

	public static QiBiBalanceCallback getQueryListener(
			QiBiBalanceView qiBalanceView) {
		return qiBalanceView.queryListener;
	}

	public final void show() {
		setVisibility(View.VISIBLE);
		// Only the first show() after construction, or after clearQueryStarted, queries, and that
		// query is silent.
		if (!this.queryStarted) {
			this.queryBalance(true);
		}
		this.queryStarted = true;
	}

	/**
	 * silent is only passed on to the task. Without network, the toast appears whatever silent is,
	 * and the refresh button is revealed for a manual retry without entering the loading state.
	 */
	public final void queryBalance(boolean silent) {
		if (!DisplayUtil.isNetworkAvailable(this.activity)) {
			ToastUtils.showToast(
					this.activity,
					this.sdkVersion,
					StringResolver
							.getString(ResourceKey.network_not_connected),
					0, 80);
			this.refreshButton.setVisibility(View.VISIBLE);
			return;
		}
		this.drawables.setBackgroundImage(this.loadingIcon,
				"qihoo_loadingmotion.png",
				this.sdkVersion);
		// RELATIVE_TO_SELF with 0.5 spins the icon around its own center, one full turn per
		// second. The count -1 is INFINITE, so it repeats until showIdleState clears it.
		RotateAnimation rotation = new RotateAnimation(0.0F,
				360.0F, 1, 0.5F, 1, 0.5F);
		rotation.setRepeatCount(-1);
		rotation.setDuration(1000L);
		rotation.setInterpolator(new LinearInterpolator());
		this.loadingIcon.setAnimation(rotation);
		// INVISIBLE rather than GONE keeps the amount's space in the layout while the spinner
		// shows.
		this.balanceText.setVisibility(android.view.View.INVISIBLE);
		this.refreshButton.setEnabled(false);
		this.refreshButton.setTextColor(-6710887);
		this.loadingIcon.setVisibility(android.view.View.VISIBLE);
		// onClosed fires before every request is launched, including those started from refresh.
		if (this.queryListener != null) {
			this.queryListener.onClosed();
		}
		// Each call creates a new task, and the previous one is no longer referenced here.
		this.queryTask = new QiBiBalanceQueryTask(this, silent);
		AsyncTask task = this.queryTask;
		String[] urls = new String[1];
		// The TreeMap hands the parameters to DisplayUtil.buildSignedParams in key order: app_key, sign_attr,
		// user_id.
		TreeMap signParams = new TreeMap();
		signParams.put("app_key", this.appKey);
		signParams.put("user_id", this.userId);
		signParams.put("sign_attr", "1");
		// The signed query string is appended to a fixed endpoint, and the task receives it as its
		// only URL.
		urls[0] = ("https://api.example/internal/pay_user_balance.json?" + DisplayUtil.buildSignedParams(
				signParams, this.privateKey));
		task.execute(urls);
	}

	/**
	 * Cancels the running task with interruption, hides the whole view and resets the row to idle.
	 * queryStarted is left as it is, so showing the view again does not start a new query.
	 */
	public final void hide() {
		if (this.queryTask != null) {
			this.queryTask.cancel(true);
		}
		setVisibility(View.GONE);
		this.showIdleState();
	}

	public final long getBalance() {
		return this.balance;
	}

	/**
	 * Passing null removes the callback; queryBalance checks for null before calling it.
	 */
	public void setOnQueryListener(QiBiBalanceCallback qiBalanceCallBack) {
		this.queryListener = qiBalanceCallBack;
	}
}
