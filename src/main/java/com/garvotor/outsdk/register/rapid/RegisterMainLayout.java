package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.garvotor.outsdk.AccountService;
import com.garvotor.outsdk.CheckedCallback;
import com.garvotor.outsdk.CryptoUtils;
import com.garvotor.outsdk.DeviceIdGenerator;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.HttpImageAgentImpl;
import com.garvotor.outsdk.IntentUtils;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.RegisterCheckboxListener;
import com.garvotor.outsdk.RegisterFlagHandler;
import com.garvotor.outsdk.RegisterLongClickBlocker;
import com.garvotor.outsdk.RegisterRequestHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.TabHolder;
import com.garvotor.outsdk.register.view.CustomCheckBox;
import com.garvotor.outsdk.utils.ProgressView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Root view of the rapid registration screen: the title bar over a content column that holds the
 * two registration tabs (phone, name), or in their place the agreement page with, for the
 * experience plan, its "join" box. A progress overlay covers everything while a request runs.
 * One RegisterFlagHandler serves the title bar and both pages.
 */
public class RegisterMainLayout extends FrameLayout {
	private Activity activity;
	private Intent intent;
	private String sdkVer;
	private RegisterFlagHandler flagHandler;
	private RegisterTitleBar titleBar;
	private LinearLayout contentLayout;
	private RegisterTabView tabView;
	private WebView webView;
	private LinearLayout experienceLayout;
	private CustomCheckBox agreeCheckBox;
	private ProgressView progressView;
	// False while a request that may not be cancelled runs: back presses are swallowed then.
	private boolean cancelable = true;
	private AccountService accountService;

	public RegisterMainLayout(Activity activity, Intent intent) {
		super(activity);
		this.activity = activity;
		this.intent = intent;
		sdkVer = IntentUtils.getSdkVersion(intent);
		// The pages take a portrait flag, the intent carries a landscape one (default true).
		boolean portrait = !intent.getBooleanExtra("screen_orientation", true);
		flagHandler = new RegisterFlagHandler(this);
		LinearLayout mainLayout = new LinearLayout(activity);
		mainLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.setBackgroundColor(Color.WHITE);
		addView(mainLayout, new FrameLayout.LayoutParams(-1, -1));
		titleBar = new RegisterTitleBar(activity, sdkVer);
		titleBar.setOperationListener(flagHandler);
		mainLayout.addView(titleBar, new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 44.0F)));
		contentLayout = new LinearLayout(activity);
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		mainLayout.addView(contentLayout, new LinearLayout.LayoutParams(-1, -1));
		tabView = new RegisterTabView(activity, sdkVer);
		contentLayout.addView(tabView, new LinearLayout.LayoutParams(-1, -1));
		RegisterSMS smsPage = new RegisterSMS(activity, sdkVer, portrait);
		smsPage.setOperationListener(flagHandler);
		RegisterName namePage = new RegisterName(activity, sdkVer, portrait);
		namePage.setOperationListener(flagHandler);
		// Tab 0 is the phone page, tab 1 the name page ("to_name_register" selects 1).
		TabHolder smsTab = new TabHolder(tabView);
		smsTab.title = StringResolver.getString(ResourceKey.reg_phone_tab);
		smsTab.info = smsPage;
		TabHolder nameTab = new TabHolder(tabView);
		nameTab.title = StringResolver.getString(ResourceKey.reg_name_tab);
		nameTab.info = namePage;
		tabView.setTabs(new TabHolder[] { smsTab, nameTab }, 0);
	}

	/**
	 * Back while a request runs is swallowed; back over a cancelable progress hides it; back over
	 * the agreement page returns to the tabs, as the title bar's back does. Otherwise false, and
	 * the activity handles back itself.
	 */
	public final boolean handleBack() {
		if (!cancelable) {
			return true;
		}
		if (progressView != null && progressView.getVisibility() == View.VISIBLE) {
			hideProgress(true);
			return true;
		}
		if (webView != null) {
			flagHandler.operate("to_back_by_titlebar", "", null);
			return true;
		}
		return false;
	}

	/**
	 * The account-center service, bound by the host before this layout shows; null when it is not
	 * bound or is lost.
	 */
	public void setAccountService(AccountService service) {
		accountService = service;
	}

	/**
	 * Shows the progress overlay with the message. A cancelable progress is hidden by back; a
	 * non-cancelable one keeps back swallowed until enableCancel.
	 */
	public final void showProgress(String message, String sdkVersion, boolean cancelable) {
		if (progressView == null) {
			progressView = new ProgressView(activity, sdkVersion);
			progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
			addView(progressView);
		}
		this.cancelable = cancelable;
		progressView.setViewTips(message);
		progressView.startAnimation();
	}

	/**
	 * Hides the progress overlay; the flag is the cancel state left behind.
	 */
	public final void hideProgress(boolean cancelable) {
		if (progressView != null) {
			progressView.stopAnimation();
		}
		this.cancelable = cancelable;
	}

	public static void enableCancel(RegisterMainLayout layout) {
		layout.cancelable = true;
	}

	public static Activity getActivity(RegisterMainLayout layout) {
		return layout.activity;
	}

	public static Context getHostContext(RegisterMainLayout layout) {
		return layout.activity;
	}

	public static String getInsdkVersion(RegisterMainLayout layout) {
		return layout.sdkVer;
	}

	public static RegisterTabView getTabView(RegisterMainLayout layout) {
		return layout.tabView;
	}

	public static RegisterTitleBar getTitleBar(RegisterMainLayout layout) {
		return layout.titleBar;
	}

	public static WebView getWebView(RegisterMainLayout layout) {
		return layout.webView;
	}

	public static void clearWebView(RegisterMainLayout layout) {
		layout.webView = null;
	}

	public static LinearLayout getContentLayout(RegisterMainLayout layout) {
		return layout.contentLayout;
	}

	public static LinearLayout getExperienceLayout(RegisterMainLayout layout) {
		return layout.experienceLayout;
	}

	public static CustomCheckBox getAgreeCheckBox(RegisterMainLayout layout) {
		return layout.agreeCheckBox;
	}

	/**
	 * Puts the page in place of the tabs. With a callback (the experience plan) a "join" box
	 * follows the page: it starts from the saved choice, and RegisterCheckboxListener saves each
	 * change and reports it to the callback. The title-bar back returns to the tabs.
	 */
	public static void showAgreement(RegisterMainLayout layout, String html, CheckedCallback callback) {
		Activity activity = layout.activity;
		layout.tabView.setVisibility(View.GONE);
		layout.webView = new WebView(activity);
		layout.webView.setOnLongClickListener(new RegisterLongClickBlocker(layout));
		layout.webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);
		LinearLayout.LayoutParams webParams = new LinearLayout.LayoutParams(-1, 0);
		webParams.weight = 1.0F;
		layout.contentLayout.addView(layout.webView, webParams);
		layout.experienceLayout = null;
		if (callback != null) {
			layout.experienceLayout = new LinearLayout(activity);
			layout.experienceLayout.setGravity(Gravity.CENTER_VERTICAL);
			layout.experienceLayout.setPadding(DisplayUtil.dpToPx(activity, 30.0F), DisplayUtil.dpToPx(activity, 5.0F),
					DisplayUtil.dpToPx(activity, 30.0F), DisplayUtil.dpToPx(activity, 5.0F));
			layout.agreeCheckBox = new CustomCheckBox(activity);
			layout.agreeCheckBox.setInSdkVer(layout.sdkVer);
			layout.agreeCheckBox.setChecked(PreferencesHelper.isUserExperience(activity), true);
			layout.agreeCheckBox.setText(StringResolver.getString(ResourceKey.reg_user_experience_join));
			layout.agreeCheckBox.setTextColor(Color.BLACK);
			layout.agreeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
			layout.agreeCheckBox.setOnClickListener(new RegisterCheckboxListener(layout, callback));
			layout.experienceLayout.addView(layout.agreeCheckBox, new LinearLayout.LayoutParams(-2, -2));
			layout.contentLayout.addView(layout.experienceLayout, new LinearLayout.LayoutParams(-1, -2));
		}
		layout.titleBar.setTitle(StringResolver.getString(callback != null ? ResourceKey.page_tile_experience
				: ResourceKey.page_title_contract));
	}

	/**
	 * Name registration (RegisterTask's worker thread): CommonAccount.register, or trialRegister
	 * when the intent carries the try account's qid that becomes the registered account.
	 */
	public static Map submitNameRegister(RegisterMainLayout layout, String account, String password, String code,
			String token) {
		String appKey = IntentUtils.getAppKey(layout.intent);
		String tryQid = layout.intent.getStringExtra("try_account_qid");
		String url;
		if (TextUtils.isEmpty(tryQid)) {
			url = RegisterRequestHelper.buildRegisterParams(layout.activity, account, password, code, token, appKey);
		} else {
			url = RegisterRequestHelper.buildTrialRegisterParams(layout.activity, account, password, tryQid, code,
					token, appKey);
		}
		return toResultMap(url == null ? null : HttpImageAgentImpl.getInstance(layout.activity).getHttpResp(url));
	}

	/**
	 * Phone registration (RegisterTask's worker thread). The phone number is the account. The
	 * code names no SMS number and no SMS text, and the answer it reads (regist_errno, qid) is
	 * the server's, so the registration is asked of the server: the SIM's number, the password
	 * encoded as the login sends it, and the request's random number.
	 */
	public static Map sendSmsRegister(RegisterMainLayout layout, String password, String randomNumber) {
		TelephonyManager telephony = (TelephonyManager) layout.activity.getSystemService(Context.TELEPHONY_SERVICE);
		String mobile = telephony.getLine1Number();
		String url = "https://openapi.example/internal/mobile_register.json?client_id="
				+ IntentUtils.getAppKey(layout.intent) + "&mobile=" + (TextUtils.isEmpty(mobile) ? "" : CryptoUtils.urlEncode(mobile))
				+ "&password=" + DeviceIdGenerator.encodePassword(password) + "&rand=" + randomNumber;
		return toResultMap(HttpImageAgentImpl.getInstance(layout.activity).getHttpResp(url));
	}

	/**
	 * The pages read "http_error_code" (the transport code, "0" when the server answered) and
	 * "result" (the server's JSON, empty when there is none).
	 */
	private static Map toResultMap(String response) {
		Map map = new HashMap();
		String errorCode = "-1";
		String result = "";
		if (response != null) {
			try {
				JSONObject json = new JSONObject(response);
				errorCode = json.optString("error_code", "-1");
				result = json.optString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		map.put("http_error_code", errorCode);
		map.put("result", result);
		return map;
	}
}
