/*
 * Holds all state for the anonymous login screen and runs its setup. run() stores the activity and
 * intent and applies orientation, window features and background. It then installs an
 * AnonymousLoginControl through a reflective setActivityControl call; after that, the control and
 * its helpers share these package-private fields. handleResponse turns a login reply into either a
 * finished activity with a JSON result or an error toast followed by a null result.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public final class AnonymousLoginHost implements ActivityRunnable {

	Intent intent;

	Activity activity;

	RelativeLayout rootLayout;

	AnonymousLoginProgress progress;

	long startTime;

	long bindStartTime;

	PaymentRouter accountHelper;

	AccountService accountService;

	LoginCallback2 loginCallback;

	SdkLoginFlow loginController;

	ServiceConnection connection;

	int appStoreVersion;

	private DrawableLoader config;

	String insdkVersion;

	private void showMessage(ResourceKey key) {
		String msg = StringResolver.getString(key);
		ToastUtils.showToast(activity, insdkVersion, msg, 1,
				Gravity.BOTTOM);
	}

	/**
	 * Reports the result through the activity's ActivityInitInterface and always finishes the
	 * activity; an empty string is passed on as null. The activity must implement
	 * ActivityInitInterface, or the cast throws ClassCastException.
	 */
	final void finishWithData(String data) {
		ActivityInitInterface initInterface = (ActivityInitInterface) activity;
		if (TextUtils.isEmpty(data)) {
			initInterface.execCallback(null);
		} else {
			initInterface.execCallback(data);

		}
		String finishMessage = "setFinish , data is " + data;
		SdkLogger.log();
		activity.finish();
	}

	/**
	 * Returns true only when errno is 0, and finishes the activity in every case. Example:
	 * {"errno":0,"data":{...}} becomes {"error_code":0,"content":{...}} and is passed on; errno
	 * 5007 shows the name-or-password toast, returns false and finishes with null.
	 */
	final boolean handleResponse(JSONObject json) {
		String dataMessage = "return data = " + (json == null ? "null" : json.toString());
		SdkLogger.log();
		boolean sucess = false;
		if (json != null) {
			try {
				// remove is used instead of get, so errno is stripped before the reply is
				// forwarded; a reply without errno is handled like a parse failure.
				Object errnoValue = json.remove("errno");
				if (errnoValue == null) {
					throw new JSONException("missing errno");
				}
				int errno = (Integer) errnoValue;
				if (errno == 0) {
					// 登录成功，
					sucess = true;
					json.put("error_code", errno);
					// data is renamed to content; if data is absent, remove returns null, and put
					// with a null value removes the key, so content is simply missing.
					json.put("content", json.remove("data"));
					finishWithData(json.toString());
				} else if (errno == 5006) {
					// 用户名不能为空
					showMessage(ResourceKey.pay_login_name_can_not_be_empty);
				} else if (errno == 5007) {
					// 用户名或密码有误
					showMessage(ResourceKey.pay_login_name_or_pwd_error);
				} else if (errno == 5008) {
					// 用户名不合法
					showMessage(ResourceKey.pay_login_account_invalid);
				} else if (errno == 5009) {
					// 用户名或密码有误
					showMessage(ResourceKey.pay_login_name_or_pwd_error);
				} else if (errno == 5011) {
					// 验证码输入有误，请重试
					showMessage(ResourceKey.pay_security_code_error);
				} else if (errno == 5012) {
					// 登录失败，请重试
					showMessage(ResourceKey.pay_login_fail);
				} else if (errno == 5025) {
					// 登录过于频繁
					showMessage(ResourceKey.pay_login_too_times);
				} else if (errno == 5099) {
					// 登录失败，请重试
					showMessage(ResourceKey.pay_login_fail);
				} else if (errno == 99101) {
					// 登录失败，请重试
					showMessage(ResourceKey.pay_login_fail);
				} else if (errno == 99102) {
					// 登录失败，请重试
					showMessage(ResourceKey.pay_login_fail);
				} else if (errno == 4010206) {
					// 用户名或密码有误
					showMessage(ResourceKey.pay_login_name_or_pwd_error);
				} else if (errno == 4010207) {
					// 登录已过期，请重试
					showMessage(ResourceKey.pay_login_expiry);
				} else {
					// Any errno not listed above falls back to the name-or-password message.
					showMessage(ResourceKey.pay_login_name_or_pwd_error);
				}
			} catch (JSONException e) {
				// A missing errno or a failed put ends up here without a toast, and the activity
				// then finishes with a null result.
				sucess = false;
				e.printStackTrace();
			}
		} else {
			// A null reply shows the generic login-failure toast before finishing with null.
			showMessage(ResourceKey.pay_login_fail);
		}
		if (!sucess) {
			finishWithData(null);
		}
		return sucess;
	}

	@Override
	public final void run(ActivityControlInterface producer, int callbackId,
			Intent intent) {
		SdkLogger.log();
		startTime = System.currentTimeMillis();
		this.intent = intent;
		// insdk_version is read early because the toasts and the window background both need it.
		insdkVersion = this.intent.getStringExtra("insdk_version");
		activity = (Activity) producer;
		config = DrawableLoader.getInstance(activity);
		SdkLogger.log();
		ScreenUtils.setOrientation(
				this.intent.getBooleanExtra("screen_orientation", true),
				activity);
		activity.requestWindowFeature(1);
		activity.getWindow().requestFeature(2);
		SdkLogger.log();
		ScreenUtils.setWindowBackground(this.intent.getBooleanExtra("login_bg_transparent", true),
				insdkVersion, config, activity);
		SdkLogger.log();
		Method methodActivityControl;
		try {
			// getDeclaredMethod searches only the activity's own class, not its superclasses; any
			// reflection failure is printed, and the activity keeps running without this control.
			methodActivityControl = activity.getClass().getDeclaredMethod("setActivityControl", ActivityControlInterface.class);
			methodActivityControl.invoke(activity, new AnonymousLoginControl(this, producer));
		} catch (SecurityException e) {
			e.printStackTrace();
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		SdkLogger.log();
		// The network check runs last, after the control is installed, and only shows a toast.
		DisplayUtil.checkNetworkAndToastBottom(activity, StringResolver.getString(ResourceKey.network_not_connected), insdkVersion);
		SdkLogger.log();
	}

}
