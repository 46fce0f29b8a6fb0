/*
 * Routes clicks on the login input page to the matching LoginInputDialog action through its static
 * accessors. The source is identified by comparing the clicked view with each known widget in
 * turn. Most branches send a statistics code before acting. The login-button branch checks
 * network, empty fields, illegal characters and captcha in that order, and returns at the first
 * failure.
 */
package com.garvotor.outsdk;

import android.text.TextUtils;
import android.view.View;

import com.garvotor.outsdk.login.view.LoginInputDialog;

public final class LoginButtonClickListener implements View.OnClickListener {
	final LoginInputDialog dialog;

    public LoginButtonClickListener(LoginInputDialog loginInputDialog) {
    	this.dialog = loginInputDialog;
    }

    //按钮点击回调
    @Override
    public final void onClick(View v) {
    	LoginInputDialog loginView = dialog;
    	// 仅在登录输入状态下处理点击
    	if (LoginInputDialog.getPageController(loginView).getState() != 2) {
    		// Any other state, such as 3 for find password or 4 for auto-login progress, turns
    		// every click into a no-op.
    		return;
    	}
    	// A click on anything other than the drop-down button closes the account drop-down first,
    	// so the list never stays open behind another action.
    	if (LoginInputDialog.getDropDownButton(loginView) != v) {
    		LoginInputDialog.refreshDropDownFor(loginView, false);
    	}
    	if (LoginInputDialog.getDropDownButton(loginView) == v) {
    		LoginInputDialog.getStatistics(loginView).dispatchCode100Series("104-");
    		// The flag is toggled and the view is redrawn with the new value, so two clicks
    		// restore the original state.
    		LoginInputDialog.setDropDownShown(loginView, !LoginInputDialog.isDropDownShown(loginView));
    		LoginInputDialog.refreshDropDownFor(loginView, LoginInputDialog.isDropDownShown(loginView));
    	} else if (LoginInputDialog.getMemoryPwdText(loginView) == v) {
    		LoginInputDialog.getStatistics(loginView).dispatchCode100Series("105-");
            LoginInputDialog.setSavePwdChecked(loginView, !LoginInputDialog.isSavePwdChecked(loginView));
    		LoginInputDialog.refreshCheckBoxFor(loginView);
    	} else if (LoginInputDialog.getForgetPwdText(loginView) == v) {
    		LoginInputDialog.getStatistics(loginView).dispatchCode100Series("106-");
    		// State 3 goes through switchState, which shows the find-password page and hides the
    		// login dialog.
    		LoginInputDialog.getPageController(loginView).setState(3);
    	} else if (LoginInputDialog.getCaptchaLayout(loginView) == v) {
    		LoginInputDialog.getStatistics(loginView).dispatchCode100Series("119-");
    		new CaptchaTask(LoginInputDialog.getActivity(loginView), LoginInputDialog.getLaunchIntent(loginView))
    			.executeWith(LoginInputDialog.getLoginListenerOf(loginView));
    	} else if (LoginInputDialog.getRootLayout(loginView) == v) {
    		LoginInputDialog.refreshDropDownFor(loginView, false);
    	} else if (LoginInputDialog.getClearPwdButton(loginView) == v) {
    		// Only the field is cleared here, and no statistics code is sent for this button.
    		LoginInputDialog.getPwdEdit(loginView).setText("");
    	} else if (LoginInputDialog.getRegisterButton(loginView) == v) {
    		LoginInputDialog.getStatistics(loginView).dispatchCode100Series("108-");
    		LoginInputDialog.relaunchWithFunction6(loginView);
    		Logger.log();
    	} else if (LoginInputDialog.getLoginButton(loginView) == v) {
    		// login button on click
    		// check network
            if (DisplayUtil.checkNetworkAndToastBottom(LoginInputDialog.getActivity(loginView)
            		, StringResolver.getString(ResourceKey.network_not_connected)
                    , LoginInputDialog.getSkinName(loginView))) {

                String userName = loginView.getUserName();
                String password = LoginInputDialog.getPasswordOf(loginView);
                LoginInputDialog.getStatistics(loginView).dispatchCode100Series("102-");

                // The literal "none" counts as an empty password, so it also blocks login and
                // shows the empty-input tip.
                if (TextUtils.isEmpty(userName)
                		|| TextUtils.isEmpty(password)
                		|| password.equals("none")) {
                    LoginInputDialog.getTipView(loginView).setVisibility(View.VISIBLE);
                    LoginInputDialog.getTipView(loginView).setText(StringResolver.getString(ResourceKey.pay_username_or_password_null));
                    return;
                }

                // A tip left from an earlier empty submission is hidden once both fields pass.
                LoginInputDialog.hideTipText(loginView);

                if (LoginInputDialog.containsIllegalChar(userName)) {
                    LoginInputDialog.showErrorFor(loginView, ResourceKey.reg_name_with_special);
                    return;
                }

                // 验证码处理
                if (LoginInputDialog.isMainLayoutVisible(loginView)) {
                    // The captcha is required only while the captcha layout is visible. A null or
                    // empty captcha shows the security code tip.
                    String captcha = LoginInputDialog.getCaptchaText(loginView);
                    if (captcha == null || captcha.length() == 0) {
                        LoginInputDialog.showErrorFor(loginView, ResourceKey.security_code_tip);
                        return;
                    }
                }
                LoginInputDialog.doLoginFor(loginView, true);
                // "103-" is sent only after doLoginFor has started. "102-" is sent for every press
                // that passes the network check.
                LoginInputDialog.getStatistics(loginView).dispatchCode100Series("103-");
            }
    	}
    }
}
