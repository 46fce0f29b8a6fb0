/*
 * Drives the SDK login screen. run prepares the activity window and the login manager,
 * tryToStartWithAccountService picks a way to reach the account service, and switchState shows one
 * login page at a time. The strategies, listeners and AccountServiceConnection all hold this
 * controller and read or write its package-private fields directly. Views such as loginDialog,
 * findPasswordDialog, autoLoginProgress, actionButton and resizeLayout must therefore be set
 * before switchState or showWebPage run.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.content.ServiceConnection;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import com.garvotor.outsdk.component.ResizeRelativeLayout;
import com.garvotor.outsdk.login.view.AutoLoginProgress;
import com.garvotor.outsdk.login.view.FindPasswordDialog;
import com.garvotor.outsdk.login.view.LoginInputDialog;
import com.garvotor.sdk.protocols.ActivityControlInterface;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.List;

/**
 * SDK登录处理类
 */
public final class LoginFlowController implements LoginStateController, ActivityRunnable {
    /**
     * Filled from AccountUtils.getAppstoreVersionCode. BindServiceStrategy requires at least 40.
     */
    int                 appStoreVersion;

    /**
     * Visible on the login page (state 2, default path) and the auto-login page (state 4). Hidden
     * in states 0 and 3.
     */
    Button actionButton;

    /** 展示远程网页的WebView */
    WebView             webView;

    Intent              intent;
    String              insdkVersion;
    DrawableLoader      resourceLoader;
    PaymentRouter       activityHelper;
    AccountService      accountService;
    ServiceConnection   serviceConnection;
    SdkLoginFlow        loginManager;
    boolean             screenOrientation;
    Activity            activity;
    ResizeRelativeLayout        resizeLayout;

    LinearLayout contentLayout;

    LinearLayout progressLayout;

    /** 登录界面 */
    LoginInputDialog    loginDialog;
    /** 欢迎界面 */
    AutoLoginProgress autoLoginProgress;
    /** 找回密码界面 */
    FindPasswordDialog findPasswordDialog;

    long                startTime;

    /**
     * Set by BindServiceStrategy just before bindService. AccountServiceConnection subtracts it
     * from the current time to log the bind time.
     */
    long                bindStartTime;

    /**
     * Page id: 0 hides every page, 2 is login input, 3 is find password and 4 is auto-login
     * progress. Other values are stored but change no views.
     */
    int                 state = 0;

    /** 用展示远程网页的WebView替换进度区域 */
    final void showWebPage() {
        webView = new WebView(activity);
        webView.getSettings().setPluginsEnabled(false);
        webView.getSettings().setDefaultTextEncodingName("utf-8");
        webView.setVerticalScrollBarEnabled(false);
        webView.setOnLongClickListener(new ConsumeLongClickListener(this));
        webView.loadUrl("http://images.example/gamezone/index.htm");

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT);
        // Weight 1 lets the page fill the space freed when progressLayout is removed.
        layoutParams.weight = 1.0F;
        resizeLayout.addView(webView, layoutParams);
        resizeLayout.removeView(progressLayout);
        // State 0 hides all login pages, so the web page is the only visible content.
        switchState(0, -1);
    }

	/**
	 * 尝试开始连接帐号服务
	 */
	protected final void tryToStartWithAccountService() {
		appStoreVersion = AccountUtils.getAppstoreVersionCode(activity);
		String version = "mAppStoreServiceVer=" + appStoreVersion;
		Logger.log();
		// Order matters. Binding is tried first, and the direct start that follows is always
		// available and always succeeds, so the loop always ends with one strategy applied.
		List<ServiceConnectStrategy> strategies = new LinkedList<ServiceConnectStrategy>();
		strategies.add(new BindServiceStrategy(this));
		strategies.add(new StartWithoutServiceStrategy(this));
		for (ServiceConnectStrategy strategy : strategies) {
			if (strategy.isAvailable() && strategy.tryConnect()) {
				break;
			}
		}
		String cost = "tryToConnectAccountService COST=" + (System.currentTimeMillis() - startTime);
		Logger.log();
	}
    
    /**
     * 获取当前登录页面的 state 类型 {@link #setState(int)}
     * @return 当前给登录页面的 state 类型
     */
    @Override
    public final int getState() {
        return state;
    }
    
    /**
     * 切换页面
     * @param state
     */
    @Override
    public final void setState(int state) {
        switchState(state, -1);
    }

    /**
     * 切换页面
     * @param state 2 账号密码输入框 / 3 找回密码框
     * @param from 附加的切换方式
     */
    @Override
    public final void switchState(int state, int from) {
        // For state 2, from picks how the page is entered. A value of 2 begins the login session
        // (sent by AccountServiceConnection), and 1 passes a null account list (sent by
        // StartWithoutServiceStrategy). Neither of those touches the other pages. Any other value
        // shows the login page and hides the rest, and 3 also restores focus.
        switch (state) {
        case 0:
            loginDialog.hideDialog();
            findPasswordDialog.setVisibility(View.GONE);
            autoLoginProgress.stopLoading();
            actionButton.setVisibility(View.GONE);

            break;
        case 2:
            if (from == 2) {
                //需要开启登陆流程
                loginDialog.beginLoginSession();
            } else if (from == 1) {
                loginDialog.setAccountList((LinkedList<String>) null);
            } else {
                loginDialog.showDialog();
                findPasswordDialog.setVisibility(View.GONE);
                autoLoginProgress.stopLoading();
                actionButton.setVisibility(View.VISIBLE);

                if (from == 3) {
                    loginDialog.restoreFocus();
                }
            }
            break;
        case 3:
            findPasswordDialog.setVisibility(View.VISIBLE);
            //隐藏登陆及自动登陆页面
            loginDialog.hideDialog();
            autoLoginProgress.stopLoading();
            actionButton.setVisibility(View.GONE);
            break;
        case 4:
            // The progress page is labelled with the user name read from the login dialog before
            // the dialog is hidden.
            autoLoginProgress.startLoading(loginDialog.getUserName());
            loginDialog.hideDialog();
            findPasswordDialog.setVisibility(View.GONE);
            actionButton.setVisibility(View.VISIBLE);
            break;
        default:
            break;
        }
        // The state is recorded even for values the switch ignores, so getState reports the last
        // request.
        this.state = state;
    }

    @Override
    public final void run(ActivityControlInterface activityControl, int requestCode, Intent intent) {
    	Logger.log();
        startTime = System.currentTimeMillis();
        this.intent = intent;

        insdkVersion = this.intent.getStringExtra("insdk_version");

        activity = (Activity) activityControl;
        //初始化资源加载辅助
        resourceLoader = DrawableLoader.getInstance(activity);
        Logger.log();

        // Both the orientation and the login_bg_transparent extras default to true when the caller
        // omits them.
        screenOrientation = this.intent.getBooleanExtra("screen_orientation", true);
        ScreenUtils.setOrientation(screenOrientation, activity);
        activity.requestWindowFeature(Window.FEATURE_NO_TITLE);

        /**
         * 必须在oncreate中的setContentView之前使用。 否则该feature无作用。
         */
        activity.getWindow().requestFeature(Window.FEATURE_PROGRESS);

        Logger.log();
        ScreenUtils.setWindowBackground(this.intent.getBooleanExtra("login_bg_transparent", true),
            insdkVersion, resourceLoader, activity);

        Logger.log();
        loginManager = new SdkLoginFlow(activity, this.intent);

        Logger.log();
        // getDeclaredMethod only finds setActivityControl if the activity's own class declares it.
        // Any failure is printed, and run continues without installing LoginActivityControl.
        try {
            Method method = activity.getClass().getDeclaredMethod("setActivityControl",
                new Class[] { ActivityControlInterface.class });
            method.invoke(activity,
                new Object[] { new LoginActivityControl(this, (ActivityControlInterface) activity)});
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

        Logger.log();

        // The returned flag is ignored here, unlike in LoginButtonClickListener, where login
        // proceeds only when it is true.
        DisplayUtil.checkNetworkAndToastBottom(activity,
                StringResolver.getString(ResourceKey.network_not_connected), insdkVersion);
        Logger.log();
    }
}
