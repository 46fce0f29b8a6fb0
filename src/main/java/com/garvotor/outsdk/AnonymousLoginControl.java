/*
 * Drives the activity lifecycle for a login that needs both a try_account_name and a
 * try_account_qid extra. On create it builds a progress screen. It then tries each
 * RegisterStrategy in turn, so either an account service is bound or a registration screen is
 * launched with request code 102. A 102 result relaunches the same activity with request code 103
 * and function_code 10. The 103 result supplies the login name, password and type, which go to the
 * host's SdkLoginFlow. All state lives on the shared AnonymousLoginHost, and onCreateControl must
 * fill it in before the other callbacks read it.
 */
package com.garvotor.outsdk;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.login.view.AnonymousLoginProgress;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.util.Arrays;
import java.util.List;

final class AnonymousLoginControl extends BaseActivityControl {

	/**
	 * Shared state holder; every callback here reads and writes its fields instead of keeping its
	 * own.
	 */
	final AnonymousLoginHost host;

	public AnonymousLoginControl(AnonymousLoginHost producer, ActivityControlInterface base) {
		super(base);
		host = producer;
	}

	@Override
	public final void onActivityResultControl(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResultControl(requestCode, resultCode, data);
		String resultMessage = "requestCode=" + requestCode + " resultCode="
				+ resultCode;
		SdkLogger.log();
		// Request code 102 is started by DirectLoginStrategy or LoginServiceConnection, and 103 is
		// started from the 102 branch below; other request codes are passed to the base class and
		// otherwise ignored.
		switch (requestCode) {
		case 102:
			switch (resultCode) {
			// Only result code 102 with non-null data goes on to the second launch; any other
			// result code, or null data, ends the activity with a null callback.
			case 102:
				String registerMessage = "注册 data is null=" + (data == null);
				SdkLogger.log();
				if (data != null) {
					AnonymousLoginHost host = this.host;
					Intent myIntent = new Intent(host.activity, host.activity.getClass());
					// Extras are layered: the original launch extras go in first, then the
					// registration result's extras, which replace any keys the two share.
					myIntent.putExtras(host.intent.getExtras());
					myIntent.putExtras(data.getExtras());
					myIntent.putExtra("is_internal_invoke", true);
					// callback_id is removed after copying, so the child launch never carries the
					// caller's callback id.
					myIntent.removeExtra("callback_id");
					myIntent.putExtra("function_code", 10);
					host.activity.startActivityForResult(myIntent, 103);
				} else {
					host.finishWithData(null);
				}
				break;
			default:
				host.finishWithData(null);
				break;
			}
			break;
		case 103:
			String realNameMessage = "实名注册 data is null=" + (data == null);
			SdkLogger.log();
			if (data != null) {
				String loginName = data.getStringExtra("login_name");
				String loginPwd = data.getStringExtra("login_pwd");
				String loginType = data.getStringExtra("login_type");
				AnonymousLoginHost host = this.host;
				// This loading state makes onBackPressedControl swallow back presses until
				// LoginResultCallback stops it.
				host.progress.startLoading();
				LoginParams loginParams = new LoginParams();
				loginParams.setLoginName(loginName);
				// Only the encoded password goes into the request; the plain one is kept in the
				// callback, which encodes it again before saving history.
				loginParams.setPassword(DeviceIdGenerator.encodePassword(loginPwd));
				LoginParams.setLoginType(loginType);
				// The callback is stored on the host before runTask starts the request, so the
				// host already holds it when the reply arrives.
				host.loginCallback = new LoginResultCallback(host, loginPwd,
						loginName);
				host.loginController.runTask(host.loginCallback,
						loginParams, false);
				host.accountHelper.normalizeTypeCode(LoginParams
						.getLoginType());
				PaymentRouter accountHelper = host.accountHelper;
				DisplayUtil.hideKeyboard(host.activity);
				accountHelper.onClose();
			} else {
				host.finishWithData(null);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void onBackPressedControl() {
		// While a login request is in flight, back presses are consumed and the activity stays
		// open.
		if (host.progress.isLoading()) {
			return;
		}
		super.onBackPressedControl();
	}

	@Override
	public final void onCreateControl(Bundle savedInstanceState) {
		super.onCreateControl(savedInstanceState);
		String createMessage = "onCreateControl COST="
				+ (System.currentTimeMillis() - host.startTime);
		SdkLogger.log();
		boolean variableExists = host.intent
				.getStringExtra("try_account_name") != null;
		boolean variableExists2 = host.intent.getStringExtra("try_account_qid") != null;
		// Both extras are required; if either is missing, a toast is shown and the activity
		// finishes with a null result before any view or controller exists.
		if (!variableExists || !variableExists2) {
			String msg = StringResolver.getString(ResourceKey.missing_try_account_name_or_id);
			ToastUtils.showToast(host.activity, host.insdkVersion, msg, 1,
					Gravity.BOTTOM);
			host.finishWithData(null);
			return;
		}
		SdkLogger.log();
		host.rootLayout = new RelativeLayout(host.activity);
		host.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT));
		host.activity.setContentView(host.rootLayout);
		host.progress = new AnonymousLoginProgress(host.activity, host.insdkVersion);
		// The progress view starts idle; loading begins only when the 103 result submits a login.
		host.progress.stopLoading();
		host.rootLayout.addView(host.progress);
		host.accountHelper = PaymentRouter.getInstance();
		SdkLogger.log();
		host.loginController = new SdkLoginFlow(host.activity, host.intent);
		SdkLogger.log();
		host.appStoreVersion = AccountUtils.getAppstoreVersionCode(host.activity);
		String log = "mAppStoreServiceVer=" + host.appStoreVersion;
		SdkLogger.log();
		// try binding the account service first, else start registering directly
		List<RegisterStrategy> defError = Arrays.asList(new RegisterStrategy[] {
				new VersionStrategy(host), new DirectLoginStrategy(host) });
		// Strategies run in list order and stop at the first true tryBind. VersionStrategy is
		// skipped below app-store version 40, and DirectLoginStrategy is always supported and
		// always returns true, so the loop always ends with a bind or a launch.
		for (RegisterStrategy strategy : defError) {
			boolean isVersionValid = strategy.isVersionSupported();
			boolean isSuccess = isVersionValid ? strategy.tryBind() : false;
			if (isSuccess) {
				break;
			}
		}
		log = "tryToConnectAccountService COST="
				+ (System.currentTimeMillis() - host.startTime);
		SdkLogger.log();
		SdkLogger.log();
	}

	@Override
	public final void onDestroyControl() {
		super.onDestroyControl();
		SdkLogger.log();
		// connection is non-null only after VersionStrategy's bindService succeeded, because it
		// clears the field on failure.
		if (host.connection != null) {
			host.activity.unbindService(host.connection);
		}
		// Clears the bind_target marker that VersionStrategy puts on the shared intent after a
		// successful bind.
		host.intent.removeExtra("bind_target");
	}

	@Override
	public final void onPauseControl() {
		SdkLogger.log();
		// accountHelper is the PaymentRouter singleton set in onCreateControl; it is reset on
		// every pause.
		host.accountHelper.onReset();
		super.onPauseControl();
	}

	@Override
	public final void onResumeControl() {
		super.onResumeControl();
		SdkLogger.log();
	}
}
