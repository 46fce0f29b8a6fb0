package com.garvotor.outsdk.register.realname;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.garvotor.outsdk.IntentUtils;
import com.garvotor.outsdk.RealNameAuthTask;
import com.garvotor.outsdk.RealNameMainLayoutListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.utils.ProgressView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Real-name registration (function code 10): the form of RealNameRegisterView and the check of
 * its values by the server (RealNameAuthTask, authentication.json). A passed check returns the
 * account the registration handed in (login_name, login_pwd, login_type) so the caller logs in
 * with it.
 */
public class RealNameRegisterMainLayout extends LinearLayout implements DialogInterface.OnCancelListener {
	private Activity activity;
	private Intent intent;
	private String sdkVersion;
	private RealNameRegisterView registerView;
	private ProgressView progressView;
	private DialogInterface.OnCancelListener cancelListener;
	private RealNameAuthTask authTask;
	private boolean requesting = false;
	// True when the request runs without the progress overlay.
	private boolean silent = false;

	public RealNameRegisterMainLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		sdkVersion = IntentUtils.getSdkVersion(intent);
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		registerView = new RealNameRegisterView(activity, sdkVersion, new RealNameMainLayoutListener(this));
		addView(registerView, new LinearLayout.LayoutParams(-1, -2));
	}

	/**
	 * Back over the progress hides it and cancels the request; otherwise back is swallowed while a
	 * request runs.
	 */
	public final boolean handleBack() {
		if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
			progressView.stopAnimation();
			cancelListener.onCancel(null);
			return true;
		}
		return requesting;
	}

	/**
	 * Shows or hides the progress overlay for the running request; a silent request shows none.
	 */
	public final void setLoading(boolean loading) {
		if (progressView != null) {
			if (loading && !silent) {
				progressView.startAnimation();
			} else {
				progressView.stopAnimation();
			}
		}
	}

	/**
	 * Shows the progress overlay over the whole screen with the message; back cancels it through
	 * the listener.
	 */
	public final void showProgress(String message, DialogInterface.OnCancelListener cancelListener) {
		if (progressView == null) {
			progressView = new ProgressView(activity, sdkVersion);
			progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
			activity.addContentView(progressView, new ViewGroup.LayoutParams(-1, -1));
		}
		this.cancelListener = cancelListener;
		progressView.setViewTips(message);
		progressView.startAnimation();
	}

	/**
	 * Cancelling the progress drops the running request; the form stays for another try.
	 */
	@Override
	public void onCancel(DialogInterface dialog) {
		if (authTask != null) {
			authTask.cancel(true);
			authTask = null;
		}
		requesting = false;
	}

	public static DialogInterface.OnCancelListener getProgressCancelListener(RealNameRegisterMainLayout layout) {
		return layout;
	}

	public static Activity getActivity(RealNameRegisterMainLayout layout) {
		return layout.activity;
	}

	public static Intent getIntent(RealNameRegisterMainLayout layout) {
		return layout.intent;
	}

	/**
	 * True when the registration handed in no user id: the check then goes out with qid 1000.
	 */
	public static boolean useDefaultQid(RealNameRegisterMainLayout layout) {
		return TextUtils.isEmpty(layout.intent.getStringExtra("qihoo_user_id"));
	}

	public static boolean isRequesting(RealNameRegisterMainLayout layout) {
		return layout.requesting;
	}

	public static void setSilent(RealNameRegisterMainLayout layout, boolean silent) {
		layout.silent = silent;
	}

	public static void requestAuth(RealNameRegisterMainLayout layout, String name, String idNumber) {
		layout.requesting = true;
		layout.setLoading(true);
		layout.authTask = new RealNameAuthTask(layout, name, idNumber);
		layout.authTask.execute();
	}

	/**
	 * The reply is HttpImageAgentImpl's wrapper around the server's {error_code, error_msg}. A
	 * passed check returns the registered account to the caller and finishes; otherwise the
	 * server's message (or the invalid-ID text) is toasted and the form stays.
	 */
	public static void handleResult(RealNameRegisterMainLayout layout, String reply) {
		String message = StringResolver.getString(ResourceKey.reg_network_error);
		try {
			JSONObject content = new JSONObject(reply).optJSONObject("content");
			if (content != null) {
				if (content.optInt("error_code", -1) == 0) {
					Intent data = new Intent();
					data.putExtra("login_name", layout.intent.getStringExtra("login_name"));
					data.putExtra("login_pwd", layout.intent.getStringExtra("login_pwd"));
					data.putExtra("login_type", layout.intent.getStringExtra("login_type"));
					layout.activity.setResult(Activity.RESULT_OK, data);
					layout.activity.finish();
					return;
				}
				message = content.optString("error_msg");
				if (TextUtils.isEmpty(message)) {
					message = StringResolver.getString(ResourceKey.real_name_reg_id_number_invalid);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ToastUtils.showToast(layout.activity, layout.sdkVersion, message, 0, Gravity.BOTTOM);
	}

	public static void onAuthFinished(RealNameRegisterMainLayout layout) {
		layout.authTask = null;
		layout.requesting = false;
	}
}
