/*
 * Shows a balance row (a label, the balance text, a spinning loading icon and a refresh button),
 * with an optional underline, stacked vertically in this LinearLayout. show() makes the view
 * visible and starts a query only when the loading flag is clear. query() either toasts a network
 * error and reveals the refresh button, or switches into the loading state and runs
 * QiBiBalanceQueryTask2 against a signed URL. hide() cancels that task and restores the idle state
 * through showBalance(). Public static accessors, given this view, let the refresh click listener
 * and the query task read and change private fields.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garvotor.outsdk.BalanceManager;
import com.garvotor.outsdk.HttpImageAgentImpl;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.QiBiBalanceRefreshClickListener;
import com.garvotor.outsdk.QiBiBalanceQueryTask2;
import com.garvotor.outsdk.BalanceChangeListener;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.DisplayUtil;

import java.util.TreeMap;

/**
 * 360币余额内嵌式显示
 */
public class QiBiBalanceView extends LinearLayout {
    /**
     * Holds the task from the latest query() that reached the network branch, so hide() can cancel
     * it; it stays null if no query got that far.
     */
    private AsyncTask balanceTask;
    private Activity activity;
    private Intent intent;
    private ImageView loadingIcon;
    private TextView balanceText;
    private Button refreshButton;
    /**
     * Starts at 0 and changes only through setLastUpdateTime; getLastUpdateTime and
     * lastUpdateTimeOf read it.
     */
    private long lastUpdateTime = 0;
    /**
     * Set to true by show() and cleared only through clearLoading; while it is true, show() starts
     * no new query.
     */
    private boolean loading = false;

    /**
     * Optional; it stays null until setOnQueryListener is called, which is why query() checks it
     * before calling onBalanceReset.
     */
    private BalanceChangeListener queryListener;

    private String insdkVersion; // 接入SDK版本
    private String appKey; // 应用标识
    private String userId; // 360用户ID
    private DrawableLoader skinHelper;
    private BalanceManager balanceManager;
    private String privateKey; // 应用密钥

    /**
     * The chained call is needed because the Context constructor is private and is the only one
     * that calls super; requireHide set to true drops the underline.
     */
    public QiBiBalanceView(Activity activity,Intent intent,boolean requireHide) {
        this(activity);
        this.activity = activity;// 设置上下文
        this.intent = intent;
        // getStringExtra returns null for a missing extra, and such nulls pass unchanged into the
        // query parameters and the skin calls.
        insdkVersion = intent.getStringExtra("insdk_version");
        appKey = intent.getStringExtra("app_key");
        userId = intent.getStringExtra("qihoo_user_id");
        privateKey = intent.getStringExtra("private_key");
        skinHelper = DrawableLoader.getInstance(activity);
        balanceManager = HttpImageAgentImpl.getInstance(this.activity);
        // 渲染UI
        LayoutParams mainLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // The whole view gets a 5dp top margin and an 8dp right margin.
        mainLayoutParams.setMargins(0, DisplayUtil.dpToPx(this.activity, 5), DisplayUtil.dpToPx(this.activity, 8), 0);
        setLayoutParams(mainLayoutParams);
        setOrientation(LinearLayout.VERTICAL);
        // 1、创建余额显示布局
        RelativeLayout balanceLayout = new RelativeLayout(this.activity);
        // The row is 26dp tall, the same height as the refresh button, so the button fills it
        // vertically.
        balanceLayout.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this.activity, 26)));
        balanceLayout.setGravity(Gravity.CENTER_VERTICAL);
        this.addView(balanceLayout);
        // 3、创建余额标签
        RelativeLayout.LayoutParams balanceLabelLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        balanceLabelLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        balanceLabelLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        TextView balanceLabel = new TextView(this.activity);
        balanceLabel.setLayoutParams(balanceLabelLayoutParams);
        // The label's id, taken from the enum ordinal, is the anchor for the balance text's
        // RIGHT_OF rule.
        balanceLabel.setId(PayViewId.QIB_LABEL_ID.ordinal());
        balanceLabel.setText(StringResolver.getString(ResourceKey.qib_balance_label));
        balanceLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        balanceLabel.setTextColor(0xff4a4431);
        balanceLayout.addView(balanceLabel);
        // 4、创建余额
        final RelativeLayout.LayoutParams balanceTextLayoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
        balanceTextLayoutParams.setMargins(DisplayUtil.dpToPx(this.activity, 5), 0, DisplayUtil.dpToPx(this.activity, 15), 0);
        balanceTextLayoutParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.QIB_LABEL_ID.ordinal());
        balanceTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        balanceText = new TextView(this.activity);
        balanceText.setLayoutParams(balanceTextLayoutParams);
        balanceText.setId(PayViewId.QIB_BALANCE_ID.ordinal());
        // INVISIBLE rather than GONE keeps its space, so the refresh button (RIGHT_OF it) and the
        // loading icon (ALIGN_LEFT to it) keep their places while loading.
        balanceText.setVisibility(View.INVISIBLE);
        // Placeholder of 0 followed by the coin unit string, shown until a result replaces it.
        balanceText.setText(0 + StringResolver.getString(ResourceKey.coin));
        balanceText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        balanceText.setTextColor(0xffef420d);
        balanceLayout.addView(balanceText);
        // 5、获取余额动画
        RelativeLayout.LayoutParams loadingIconParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 20),DisplayUtil.dpToPx(this.activity, 20));
        loadingIconParams.rightMargin = DisplayUtil.dpToPx(this.activity, 8);
        // Aligning the icon's left edge with the balance text puts the spinner where the balance
        // appears.
        loadingIconParams.addRule(RelativeLayout.ALIGN_LEFT, PayViewId.QIB_BALANCE_ID.ordinal());
        loadingIconParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        loadingIcon = new ImageView(this.activity);
        loadingIcon.setLayoutParams(loadingIconParams);
        loadingIcon.setVisibility(View.GONE);
        balanceLayout.addView(loadingIcon);
        // 6、创建刷新按钮
        RelativeLayout.LayoutParams refreshButtonLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(activity, 53), DisplayUtil.dpToPx(activity, 26));
        refreshButtonLayoutParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.QIB_BALANCE_ID.ordinal());
        refreshButtonLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        refreshButton = new Button(activity);
        refreshButton.setLayoutParams(refreshButtonLayoutParams);
        refreshButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12f);
        refreshButton.setTextColor(0xff7d6c3e);
        refreshButton.setText(StringResolver.getString(ResourceKey.refresh));
        // Hidden at first; query() reveals it only when there is no network.
        refreshButton.setVisibility(View.GONE);
        refreshButton.setGravity(Gravity.CENTER);
        refreshButton.setOnClickListener(new QiBiBalanceRefreshClickListener(QiBiBalanceView.this));
        skinHelper.setStateBackgroundImages(refreshButton,"qib_refresh_land_btn_normal.9.png","qib_refresh_land_btn_pressed.9.png","qib_refresh_land_btn_disabled.9.png", insdkVersion);
        balanceLayout.addView(refreshButton);
        // 7、创建下划线
        if (!requireHide) {
            LayoutParams dotLiveLayoutParams = new LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(this.activity, 1));
            dotLiveLayoutParams.setMargins(0, DisplayUtil.dpToPx(this.activity, 5), 0, DisplayUtil.dpToPx(this.activity, 4));
            View dotLive = new View(this.activity);
            dotLive.setLayoutParams(dotLiveLayoutParams);
            skinHelper.setTiledBackground(dotLive,"qib_balance_dot.png", insdkVersion);
            this.addView(dotLive);
        }
    }

    private QiBiBalanceView(Context context) {
        super(context);
    }

    // 供外部监听器与查询任务访问内部状态
    public static long setLastUpdateTime(QiBiBalanceView view, long time) {
        view.lastUpdateTime = time;
        return time;
    }

    public static BalanceManager balanceManagerOf(QiBiBalanceView view) {
        return view.balanceManager;
    }

    public static boolean clearLoading(QiBiBalanceView view) {
        view.loading = false;
        return false;
    }

    public static long lastUpdateTimeOf(QiBiBalanceView view) {
        return view.lastUpdateTime;
    }

    public static TextView balanceTextOf(QiBiBalanceView view) {
        return view.balanceText;
    }

    /**
     * 显示余额
     */
    private void showBalance() {
        loadingIcon.setVisibility(View.GONE);// 不显示获取余额动画
        balanceText.setVisibility(View.VISIBLE);// 显示余额
        refreshButton.setEnabled(true);// 允许刷新
        refreshButton.setTextColor(0xff7d6c3e);// 改变文字颜色
        loadingIcon.clearAnimation();
    }

    public static Activity activityOf(QiBiBalanceView view) {
        return view.activity;
    }

    public static String insdkVersionOf(QiBiBalanceView view) {
        return view.insdkVersion;
    }

    public static void showBalanceOf(QiBiBalanceView view) {
        view.showBalance();
    }

    public static Button refreshButtonOf(QiBiBalanceView view) {
        return view.refreshButton;
    }

    public static BalanceChangeListener queryListenerOf(QiBiBalanceView view) {
        return view.queryListener;
    }

    /**
     * 显示该窗口
     */
    public final void show() {
        this.setVisibility(View.VISIBLE);
        if (!loading) {
            query(true);
        }
        loading = true;
    }

    /**
     * With no network it only toasts and shows the refresh button, leaving the rest of the state
     * as it was. Otherwise it enters the loading state and starts the task; showContent is passed
     * to the task unchanged.
     */
    public final void query(boolean showContent) {
        if (!DisplayUtil.isNetworkAvailable(activity)) {
            ToastUtils.showToast(activity, insdkVersion, StringResolver.getString(ResourceKey.network_not_connected), Toast.LENGTH_SHORT, Gravity.BOTTOM);
            refreshButton.setVisibility(View.VISIBLE);
        } else {
            skinHelper.setBackgroundImage(loadingIcon, "qihoo_loadingmotion.png", insdkVersion);
            // Turns 0 to 360 degrees about the icon's centre, one turn per 1000 ms at constant
            // speed, repeating until showBalance clears it.
            RotateAnimation rotateAnim = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,RotateAnimation.RELATIVE_TO_SELF, 0.5f);
            rotateAnim.setRepeatCount(RotateAnimation.INFINITE);
            rotateAnim.setDuration(1000);
            rotateAnim.setInterpolator(new LinearInterpolator());
            loadingIcon.setAnimation(rotateAnim);
            balanceText.setVisibility(View.INVISIBLE);// 隐藏余额
            refreshButton.setEnabled(false);// 防止重复点击
            refreshButton.setTextColor(0xffbbaa7d);// 改变文字颜色
            loadingIcon.setVisibility(View.VISIBLE);// 显示获取余额动画
            if (queryListener != null) {
                queryListener.onBalanceReset();
            }
            balanceTask = new QiBiBalanceQueryTask2(QiBiBalanceView.this, showContent);
            // A TreeMap gives the parameters a stable key order (app_key, sign_attr, user_id) for
            // buildSignedParams.
            TreeMap<String, String> queryParams = new TreeMap<>();
            queryParams.put("app_key", appKey);
            queryParams.put("user_id", userId);
            queryParams.put("sign_attr", "1");
            String[] urls = new String[1];
            urls[0] = "https://openapi.360.cn/internal/pay_user_balance.json?" + DisplayUtil.buildSignedParams(queryParams, privateKey);
            // The single signed URL is the task's only execute argument.
            balanceTask.execute(urls);
        }
    }

    /**
     * 关闭该窗口
     */
    public final void hide() {
        if (balanceTask != null) {
            // cancel(true) lets the running task be interrupted; the UI is then hidden and reset
            // whether or not the task had finished.
            balanceTask.cancel(true);
        }
        this.setVisibility(View.GONE);
        showBalance();
    }

    public final long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    /**
     * Replaces any earlier listener; passing null turns the onBalanceReset callback off.
     */
    public void setOnQueryListener(BalanceChangeListener listener) {
        queryListener = listener;
    }
}
