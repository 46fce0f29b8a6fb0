/*
 * Assembles the payment screen as a FrameLayout whose first child is a vertical column. The column
 * holds a title bar and a content area: a 76dp pay-type sidebar on the left, and on its right a
 * container holding PayTplView and a hidden PayRecordView. Four overlays follow: a bubble, a
 * progress view, an explain-or-error view and a denomination chooser, which draw above the column
 * because they are added later. The constructor links PayTplView to the bubble and the chooser to
 * PayTplView. The public methods toggle these children, forward activity results and callbacks to
 * PayTplView, and decide on a back press whether to leave the payment record or exit.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayMainLayoutCallback;
import com.garvotor.outsdk.PayMainLayoutCloseListener;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayTypeListener2;
import com.garvotor.outsdk.PayTypeUtil;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.pay.view.PayExplainOrErrorView;
import com.garvotor.outsdk.pay.view.PayRecordView;
import com.garvotor.outsdk.utils.ProgressView;

public class PayMainLayout extends FrameLayout {
    private Activity activity;
    private Intent intent;
    private String insdkVersion;

    // 支付主体的四个部分
    // 1.标题栏
    private PayTitleBarView titleBarView;

    // 2.主要支付部分
    private RelativeLayout mainRelativeLayout;
    private LinearLayout navigationLayout;
    private PayTypeView payTypeView;
    private PayTplView payTplView;
    private PayRecordView payRecordView;

    // 3.气泡
    private BubbleView bubbleView;

    // 4.进度条
    private ProgressView progressView;

    // 帮助说明
    private PayExplainOrErrorView explainOrErrorView;
    private ChoiceCardMoney choiceCardMoney;

    /**
     * Passed unchanged to PayTplView, PayRecordView, BubbleView and ChoiceCardMoney.
     */
    private Handler handler;

    public PayMainLayout(final Activity context, Intent intent, Handler handler) {
        super(context);
        this.activity = context;
        this.intent = intent;
        this.handler = handler;
        this.insdkVersion = this.intent.getStringExtra("insdk_version");

        LinearLayout mainLayout = new LinearLayout(this.activity);
        mainLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        this.addView(mainLayout);

        this.titleBarView = new PayTitleBarView(this.activity, this.insdkVersion);
        this.titleBarView.setDefaultTitle();
        this.titleBarView.setMainLayout(this);
        mainLayout.addView(this.titleBarView);

        this.mainRelativeLayout = new RelativeLayout(this.activity);
        this.mainRelativeLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        mainLayout.addView(this.mainRelativeLayout);

        // 添加侧边栏父容器
        final RelativeLayout.LayoutParams sidebarContainerParams = new RelativeLayout.LayoutParams(
                DisplayUtil.dpToPx(this.activity, 76), RelativeLayout.LayoutParams.MATCH_PARENT);
        sidebarContainerParams.leftMargin = 0;

        this.navigationLayout = new LinearLayout(this.activity);
        this.navigationLayout.setLayoutParams(sidebarContainerParams);
        // The content container's RIGHT_OF rule finds the sidebar by this id; both ids come from
        // PayViewId ordinals.
        this.navigationLayout.setId(PayViewId.PAY_NAVIGATION_ID.ordinal());
        this.mainRelativeLayout.addView(this.navigationLayout);
        this.payTypeView = new PayTypeView(this.intent, this.activity, this.insdkVersion);
        this.navigationLayout.addView(this.payTypeView);

        // 添加侧边栏右侧的内容容器
        final LinearLayout mainContainer = new LinearLayout(this.activity);
        RelativeLayout.LayoutParams mainContainerParams = new RelativeLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        mainContainerParams.addRule(RelativeLayout.RIGHT_OF, PayViewId.PAY_NAVIGATION_ID.ordinal());
        mainContainer.setLayoutParams(mainContainerParams);
        mainContainer.setId(PayViewId.PAY_CONTENT_ID.ordinal());
        this.mainRelativeLayout.addView(mainContainer);

        final LinearLayout.LayoutParams payTypePanelParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);

        this.payTplView = new PayTplView(this.activity, this.intent, this.handler);
        // The template view and the record view share one params object, and setPayRecordVisible
        // swaps them by visibility rather than showing both.
        mainContainer.addView(this.payTplView, payTypePanelParams);

        payRecordView = new PayRecordView(this.activity, this.intent, insdkVersion, this.handler);
        payRecordView.setLayoutParams(payTypePanelParams);
        payRecordView.setVisibility(View.GONE);
        mainContainer.addView(payRecordView);
        this.bubbleView = new BubbleView(this.activity, this.handler, this.intent);
        this.addView(this.bubbleView);

        // Links PayTplView to the bubble overlay added just above.
        this.payTplView.setBubbleView(this.bubbleView);

        // 支付中的进度
        this.progressView = new ProgressView(this.activity, this.insdkVersion);
        // Alpha 80 of 255, about 31 percent, dims the screen beneath with dark grey; the chooser
        // uses the same colour.
        this.progressView.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.addView(this.progressView);

        // 充值帮助
        this.explainOrErrorView = new PayExplainOrErrorView(this.activity, this.intent);
        this.explainOrErrorView.setOnExplainFinish(new PayMainLayoutCallback(this));
        this.addView(this.explainOrErrorView);

        // 选择额度界面
        this.choiceCardMoney = new ChoiceCardMoney(this.activity, this.handler, this.intent);
        this.choiceCardMoney.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT));
        if (payTplView != null) {
            this.choiceCardMoney.setPayTplView(this.payTplView);
        }
        // Taps on the chooser's own dimmed area go to a PayMainLayoutCloseListener built with this
        // layout.
        this.choiceCardMoney.setOnClickListener(new PayMainLayoutCloseListener(this));
        this.choiceCardMoney.setVisibility(View.GONE);
        this.choiceCardMoney.setBackgroundColor(Color.argb(80, 40, 40, 40));
        this.addView(this.choiceCardMoney);
    }

    /**
     * Static readers of private fields, each taking the layout as an argument.
     */
    public static Intent getIntent(final PayMainLayout layout) {
        return layout.intent;
    }

    public static PayTplView getPayTplView(final PayMainLayout layout) {
        return layout.payTplView;
    }

    public static ChoiceCardMoney getChoiceCardMoney(final PayMainLayout layout) {
        return layout.choiceCardMoney;
    }

    // ------------------------------ PUBLIC INTERFACE ------------------------------

    public final void handleActivityResult(int reqeustCode, int resultCode, Intent data) {
        // Request code 2 goes to on360BiPayComplete and 1048577 to onCardPayResult along with the
        // result code; any other code is ignored.
        switch (reqeustCode) {
            case 2:
                this.payTplView.on360BiPayComplete(data);
                break;

            case 1048577:
                this.payTplView.onCardPayResult(resultCode, data);
                break;

            default:
                break;
        }
    }

    public final void startPay(final PayType payType, final Intent intent) {
        // Overlays are cleared first; then the pay info from the intent is set on PayTplView
        // before the template for payType.
        this.hideChoiceCardMoney();
        this.progressView.stopAnimation();
        this.payTplView.setPayInfo(intent);
        this.payTplView.setPayTpl(payType);
    }

    public final void showProgress(String text) {
        this.progressView.setViewTips(text);
        this.progressView.startAnimation();
    }

    public final void setPayRecordVisible(boolean isVisible) {
        // Showing the record hides the chooser, progress, template and sidebar, and refreshes the
        // record data each time. Hiding it restores the template, sidebar and default title but
        // leaves the overlays as they are.
        if (isVisible) {
            this.hideChoiceCardMoney();
            this.progressView.stopAnimation();
            this.payTplView.setVisibility(View.GONE);
            this.navigationLayout.setVisibility(View.GONE);
            this.titleBarView.setPayRecordTitle();
            payRecordView.setVisibility(VISIBLE);
            payRecordView.refresh();
        } else {
            payRecordView.setVisibility(View.GONE);
            this.payTplView.setVisibility(View.VISIBLE);
            this.navigationLayout.setVisibility(View.VISIBLE);
            this.titleBarView.setDefaultTitle();
        }
    }

    public final void showExplain(boolean isFromRechargeService, String customServiceNumber, String customServiceTime) {
        if (isFromRechargeService) {
            // The recharge-service path prefixes the illustration string with the service number
            // and passes the hours. The other path shows an error titled with recharge_center and
            // the number, and does not use customServiceTime.
            explainOrErrorView.showExplain(customServiceNumber
                    + StringResolver.getString(ResourceKey.recharge_illustration), customServiceTime);
        } else {
            explainOrErrorView.showError(StringResolver.getString(ResourceKey.recharge_center), customServiceNumber);
        }
    }

    public final boolean isNavigationVisible() {
        // handleBack uses this to tell whether the payment record is open, since
        // setPayRecordVisible(true) is the only place here that hides the sidebar.
        return navigationLayout.getVisibility() == View.VISIBLE ? true : false;
    }

    public final int getProgressVisibility() {
        return this.progressView.getVisibility();
    }

    public final void hideProgress() {
        this.progressView.stopAnimation();
    }

    public final int getExplainVisibility() {
        return explainOrErrorView.getVisibility();
    }

    public final void hideExplain() {
        explainOrErrorView.setVisibility(View.GONE);
    }

    public final void showChoiceCardMoney() {
        // Fills the chooser from PayTplView's current payTemplate each time, before showing it.
        choiceCardMoney.populate(payTplView.payTemplate);
        choiceCardMoney.setVisibility(View.VISIBLE);
    }

    public final void hideChoiceCardMoney() {
        choiceCardMoney.setVisibility(View.GONE);
    }

    public final int getChoiceCardMoneyVisibility() {
        return choiceCardMoney.getVisibility();
    }

    public final void resetPayTpl() {
        this.payTplView.hideBubble();
        Logger.debug();
    }

    /**
     * 处理返回键, 返回true表示退出支付
     */
    public final boolean handleBack() {
        // Back from the record view returns to the payment panel and reports false. Back from the
        // payment panel sets the activity result through PayTplView and reports true to exit.
        if (!this.isNavigationVisible()) {
            this.setPayRecordVisible(false);
            return false;
        } else {
            setResult();
            return true;
        }
    }

    public final void setResult() {
        this.payTplView.setResult(this.activity);
    }

    public void setPayTplOperationChanges(PayCallback paytplOperationChangesTemp) {
        this.payTplView.setPayTplOperationChanges(paytplOperationChangesTemp);
    }

    public void setPayType(Context mContext, PayTypeListener2 listener) {
        // The listener is set before the list, so it is already in place when the pay types are
        // supplied.
        this.payTypeView.setPayTypeItemChangesCallBack(listener);
        this.payTypeView.setPayTypes(PayTypeUtil.getPayTypeList(mContext, this.intent));
    }
}
