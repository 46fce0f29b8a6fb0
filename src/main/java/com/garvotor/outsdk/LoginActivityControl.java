/*
 * Runs the login screen through the activity lifecycle, keeping every view and all state on the
 * shared LoginFlowController rather than on itself. onCreateControl must run first: it builds the
 * root layout, the bottom action button, the login and find-password dialogs and the auto-login
 * progress. It stores them on the controller, enters state 0 and asks the controller to start with
 * the account service. Back presses branch on the controller's state. A result for request 102
 * relaunches this activity as request 103, and that result fills the login dialog and logs in.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AutoLoginProgress;
import com.garvotor.outsdk.login.view.FindPasswordDialog;
import com.garvotor.outsdk.login.view.LoginInputDialog;
import com.garvotor.sdk.protocols.ActivityControlInterface;
import com.garvotor.sdk.protocols.ActivityInitInterface;

final class LoginActivityControl extends BaseActivityControl {

    /**
     * Holds every view and state field this control reads and writes; the control has no fields of
     * its own.
     */
    final LoginFlowController host;

    public LoginActivityControl(LoginFlowController host, ActivityControlInterface activityControlInterface) {
        super(activityControlInterface);
        this.host = host;
    }

    @Override
    public final void onActivityResultControl(int requestCode, int resultCode, Intent data) {
        super.onActivityResultControl(requestCode, resultCode, data);
        String tips = "requestCode=" + requestCode + " resultCode=" + resultCode;
        Logger.log();
        // Both handled requests read extras from data, so a result without data is ignored
        // whatever its codes.
        if (data == null) {
            return;
        }

        switch (requestCode) {

            case 102: {
                // Only result code 102 continues; any other result for request 102 is dropped.
                if (102 == resultCode) {

                    if (host.progressLayout != null) {
                        host.progressLayout.setVisibility(View.GONE);
                    }

                    Intent intent = new Intent(host.activity, host.activity.getClass());

                    // The original extras go in first and the result's extras after, so a key
                    // present in both takes the result's value.
                    intent.putExtras(host.intent.getExtras());
                    intent.putExtras(data.getExtras());

                    intent.putExtra("is_internal_invoke", true);

                    // The relaunched activity gets no callback_id and runs with function code 10;
                    // its result returns here as request 103.
                    intent.removeExtra("callback_id");
                    intent.putExtra("function_code", 10);

                    host.activity.startActivityForResult(intent, 103);
                }
            }
            break;

            case 103: {

                // The result code is not checked for request 103; any result with data is read as
                // credentials, and a missing extra arrives as null.
                String username = data.getStringExtra("login_name");
                String password = data.getStringExtra("login_pwd");
                String wtype = data.getStringExtra("login_type");

                host.loginDialog.fillAndLogin(username, password, wtype);
                // Puts back the resize-and-hidden keyboard mode that onCreateControl sets, once
                // the relaunched activity has returned.
                host.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
            }
            break;

            default:
                break;
        }
    }

    @Override
    public final void onBackPressedControl() {

        switch (host.state) {

            case 2:
                if (host.loginDialog != null) {
                    // While a login is in progress, the back press is consumed and nothing closes.
                    if (!host.loginDialog.isLoginBusy()) {

                        // With function code 16, the screen closes with result 106 and the launch
                        // intent minus its data extra; with any other code, the callback runs with
                        // null.
                        boolean isLoginActivated = host.intent.getIntExtra("function_code", -1) == 16;

                        if (isLoginActivated) {
                            Intent intent = host.activity.getIntent();
                            intent.removeExtra("data");
                            host.activity.setResult(106, intent);

                        } else {
                            ((ActivityInitInterface) host.activity).execCallback(null);
                        }
                        host.activity.finish();
                    }
                    break;
                }
                // without a login dialog the web view handling below applies

            default: {
                String tips = "mWebView is " + host.webView;
                Logger.log();

                // An open web view is swapped back for the progress layout and the flow returns to
                // state 2; with no web view, the base back handling runs.
                if (host.webView != null) {
                    host.resizeLayout.removeView(host.webView);
                    host.resizeLayout.addView(host.progressLayout);
                    host.switchState(2, -1);
                    // Checked again after switchState before destroy, and set to null so that the
                    // next back press reaches the base handling.
                    if (host.webView != null) {
                        host.webView.destroy();
                        host.webView = null;
                    }
                } else {
                    super.onBackPressedControl();
                }
            }
            break;

            case 3: {
                // From state 3, a back press returns to state 2 instead of closing the screen.
                host.switchState(2, -1);
            }
            break;

            // State 4 ignores back presses.
            case 4: {
            }
            break;
        }
    }

    @Override
    public final void onCreateControl(Bundle savedInstanceState) {
        super.onCreateControl(savedInstanceState);
        String tips = "onCreateControl COST=" + (System.currentTimeMillis() - host.startTime);
        Logger.log();

        // The root reports its size changes to LoginResizeListener; the window is set below to
        // resize for the soft keyboard.
        host.resizeLayout = new ResizeRelativeLayout(host.activity);
        host.resizeLayout.setOnResizeListener(new LoginResizeListener(host));
        // The view id is the enum ordinal, so reordering LayoutId changes this id.
        host.resizeLayout.setId(LayoutId.MAIN_LAYOUT_ID.ordinal());
        host.resizeLayout.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));

        host.progressLayout = new LinearLayout(host.activity);

        RelativeLayout.LayoutParams alParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        alParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        alParams.addRule(RelativeLayout.BELOW, LayoutId.MAIN_LAYOUT_ID.ordinal());

        host.progressLayout.setGravity(Gravity.CENTER_HORIZONTAL);

        // When screenOrientation is false, the button row sits 7 dp above the bottom edge;
        // otherwise it has no margin.
        if (host.screenOrientation) {
            alParams.setMargins(0, 0, 0, 0);
        } else {
            alParams.setMargins(0, 0, 0, DisplayUtil.dpToPx(host.activity, 7.0F));
        }
        host.progressLayout.setLayoutParams(alParams);

        host.actionButton = new Button(host.activity);
        host.actionButton.setText(StringResolver.getString(ResourceKey.pay_login_parent_guardianship_tip));
        host.actionButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12F);
        host.actionButton.setTextColor(0xFFB2AE8D);
        host.actionButton.setOnClickListener(new RetryClickListener(host));

        // Mdpi displays take images from the Mdpi asset folder; the pressed image serves for both
        // the second and the third state.
        if (DisplayUtil.isMdpiDisplay(host.activity)) {
            host.resourceLoader.setStateBackgroundImages(host.actionButton, "Mdpi/guardianship_btn_normal.9.png", "Mdpi/guardianship_btn_press.9.png", "Mdpi/guardianship_btn_press.9.png", host.insdkVersion);
        } else {
            host.resourceLoader.setStateBackgroundImages(host.actionButton, "guardianship_btn_normal.9.png", "guardianship_btn_press.9.png", "guardianship_btn_press.9.png", host.insdkVersion);
        }

        host.progressLayout.addView(host.actionButton);
        host.resizeLayout.addView(host.progressLayout);

        RelativeLayout.LayoutParams containerLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        containerLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);

        host.contentLayout = new LinearLayout(host.activity);
        host.contentLayout.setLayoutParams(containerLayoutParams);
        host.resizeLayout.addView(host.contentLayout);
        // The content view is set once the root holds the button row and the centred container;
        // the dialogs join that container afterwards.
        host.activity.setContentView(host.resizeLayout);

        // The login dialog gets the controller as its listener and the root layout as its parent
        // reference.
        host.loginDialog = new LoginInputDialog(host.activity, host.insdkVersion, host.intent, host.loginManager, host);
        host.loginDialog.setMainLayoutParent(host.resizeLayout);

        ScrollView loginSv = new ScrollView(host.activity);
        loginSv.setLayoutParams(new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        loginSv.addView(host.loginDialog);
        loginSv.setOnTouchListener(new LoginTouchListener(host));
        host.contentLayout.addView(loginSv);

        // Children added later draw on top, so the auto-login progress covers the centred
        // container, where the find-password dialog sits beside the login scroll view.
        host.autoLoginProgress = new AutoLoginProgress(host.activity, host.insdkVersion, host);
        host.resizeLayout.addView(host.autoLoginProgress);

        host.findPasswordDialog = new FindPasswordDialog(host.activity, host.insdkVersion, host.intent, host);
        host.contentLayout.addView(host.findPasswordDialog);

        Intent intent = host.intent;
        Activity activity = host.activity;

        host.activityHelper = PaymentRouter.getInstance();

        host.activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        // State 0 is entered only after every view is stored on the controller, and the account
        // service start follows it.
        host.switchState(0, -1);

        host.tryToStartWithAccountService();

    }

    @Override
    public final void onDestroyControl() {
        super.onDestroyControl();

        Logger.log();

        // The connection is kept only after a successful bind, so it is unbound whether or not the
        // service is connected. Unbinding a connection that was never bound throws.
        if (host.serviceConnection != null) {
            host.activity.unbindService(host.serviceConnection);
        }

        host.intent.removeExtra("bind_target");
    }

    @Override
    public final void onPauseControl() {
        Logger.log();

        // activityHelper is the router singleton stored in onCreateControl; it is reset before the
        // base pause handling.
        PaymentRouter router = host.activityHelper;
        Activity activity = host.activity;
        router.onReset();

        super.onPauseControl();
    }

    @Override
    public final void onResumeControl() {
        super.onResumeControl();
        Logger.log();
    }

}
