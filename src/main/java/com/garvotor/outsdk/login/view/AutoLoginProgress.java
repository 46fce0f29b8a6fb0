/*
 * Shows the auto-login wait overlay: a 300dp box placed 70dp below the top with a welcome line
 * naming the user and a spinner row, plus a switch-account button pinned to the top-right corner.
 * The constructor builds everything. startLoading writes the welcome text, shows the overlay and
 * starts the endless spin; stopLoading hides it and clears the animation. The switch button's
 * click listener is built with this view, and getListener hands the LoginStateController given at
 * construction to other classes.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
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

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.LoginStateController;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.SwitchAccountClickListener;

public class AutoLoginProgress extends RelativeLayout {

    /**
     * 自动登录的提示语
     */
    private TextView messageView;

    private DrawableLoader resourceLoader;

    /**
     * 当前登录进行的动画
     */
    private ImageView loadingIcon;

    /**
     * Login callback from the constructor; nothing in this class calls it, and it is only handed
     * out through getListener.
     */
    private LoginStateController listener;

    /**
     * 自动登录时显示的提示框
     */
    private LinearLayout container;

    /**
     * Account string passed to every image lookup.
     */
    private String account;

    /**
     * 自动登录的提示语字体大小
     */
    private float textSize;

    public static LoginStateController getListener(AutoLoginProgress autoLoginProgress) {
        return autoLoginProgress.listener;
    }

    /**
     * Call on the UI thread after construction; each call replaces both the text and the
     * animation.
     */
    public final void startLoading(String userName) {
        // 用户名转义后再拼入HTML
        String safeName = userName == null ? "" : TextUtils.htmlEncode(userName);
        // The user360 and welcome strings are black and the name is green (#019a35), all joined
        // into one fromHtml call.
        String message = ("<font color='black'>" + StringResolver.getString(ResourceKey.user360) + "</font>"
                + "<font color='#019a35'>" + safeName + "</font>" + "<font color='black'>" + StringResolver
                .getString(ResourceKey.welcome) + "</font>");
        messageView.setText(Html.fromHtml(message));
        setVisibility(View.VISIBLE);
        ImageView icon = loadingIcon;
        resourceLoader.setBackgroundImage((View) icon, "qihoo_loadingmotion.png", account);
        // One full turn about the icon's centre; a repeat count of -1 (Animation.INFINITE) with
        // 1000 ms and a linear interpolator gives one even turn per second until stopLoading.
        RotateAnimation animation = new RotateAnimation(0, 360, RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setRepeatCount(-1);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        icon.setAnimation(animation);
    }


    /**
     * 构造函数，也是UI初始化的地方
     */
    public AutoLoginProgress(Context context, String account, LoginStateController listener) {
        super(context);
        this.account = account;
        this.listener = listener;
        this.resourceLoader = DrawableLoader.getInstance(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);
        // 自动登录中的提示语
        this.textSize = 13.3f;

        // A 300dp-wide box that wraps its rows, aligned to the top with a 70dp margin and centred
        // horizontally.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 300),
                LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.topMargin = DisplayUtil.dpToPx(context, 70);
        container = new LinearLayout(context);
        container.setLayoutParams(rl);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        resourceLoader.setBackgroundImage(container, "wait_bg.9.png", this.account);
        this.addView(container);

        // 自动登录的提示布局
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParams.topMargin = DisplayUtil.dpToPx(context, 13);
        lParams.bottomMargin = DisplayUtil.dpToPx(context, 13);
        // The welcome row has 13dp of margin on all four sides.
        lParams.leftMargin = DisplayUtil.dpToPx(context, 13);
        lParams.rightMargin = DisplayUtil.dpToPx(context, 13);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setGravity(Gravity.CENTER);

        messageView = new TextView(context);
        // FILL_PARENT width with centred, single-line, middle-ellipsized text: a long name is cut
        // in the middle, so both the greeting and the welcome ending stay visible.
        messageView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        messageView.setGravity(Gravity.CENTER);
        // Sizes in this view are in SP, so they follow the user's font-scale setting.
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        messageView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        messageView.setSingleLine(true);
        // The logo is optional; when the loader returns null, the text is shown without it.
        Drawable logoD = resourceLoader.loadResourceDrawable("reg_logo.png", this.account);
        if (logoD != null) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(logoD, null, null, null);
            messageView.setCompoundDrawablePadding(DisplayUtil.dpToPx(context, 2));
        }
        linearLayout.addView(messageView);
        container.addView(linearLayout);
        // 自动登录中…( 菊花转 )布局
        linearLayout = new LinearLayout(context);
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lParams.bottomMargin = DisplayUtil.dpToPx(context, 13);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setGravity(Gravity.CENTER);
        loadingIcon = new ImageView(context);
        lParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 25), DisplayUtil.dpToPx(context, 25));
        lParams.rightMargin = DisplayUtil.dpToPx(context, 8);
        loadingIcon.setLayoutParams(lParams);
        linearLayout.addView(loadingIcon);

        TextView login_ongoingTextView = new TextView(context);
        login_ongoingTextView
                .setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        login_ongoingTextView.setTextColor(0xFF4C4C4C);
        login_ongoingTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, this.textSize);
        login_ongoingTextView.setText(StringResolver.getString(ResourceKey.login_ongoing));
        linearLayout.addView(login_ongoingTextView);
        container.addView(linearLayout);

        Button switchButton = new Button(context);
        RelativeLayout.LayoutParams rl2;
        // Small screens get a larger 80x42dp button; other screens get 70x28dp.
        if (DisplayUtil.isMdpiDisplay(context)) {
            rl2 = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 80),
                    DisplayUtil.dpToPx(context, 42));
        } else {
            rl2 = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 70),
                    DisplayUtil.dpToPx(context, 28));
        }
        rl2.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl2.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Only parent rules are used, so the button sits 20dp from the top and right edges of this
        // layout.
        rl2.alignWithParent = true;
        rl2.topMargin = DisplayUtil.dpToPx(context, 20);
        rl2.rightMargin = DisplayUtil.dpToPx(context, 20);
        switchButton.setLayoutParams(rl2);
        switchButton.setText(StringResolver.getString(ResourceKey.switch_account));
        switchButton.setTextColor(0xFFFFFFFF);
        switchButton.setGravity(Gravity.CENTER);
        switchButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        // The pressed image is given as both the second and third state images.
        resourceLoader.setStateBackgroundImages(switchButton, "switch_btn_normal.9.png", "switch_btn_press.9.png",
                "switch_btn_press.9.png", this.account);
        // Added after the container, so it is drawn on top of the container where the two overlap.
        switchButton.setOnClickListener(new SwitchAccountClickListener(this));
        this.addView(switchButton);
    }

    /**
     * Unlike startLoading, this keeps no loading flag; it only hides the overlay with GONE and
     * stops the spin.
     */
    public final void stopLoading() {
        setVisibility(View.GONE);
        loadingIcon.clearAnimation();
    }

}
