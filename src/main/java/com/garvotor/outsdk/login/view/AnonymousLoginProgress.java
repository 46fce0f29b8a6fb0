/*
 * Shows a centred login wait panel: a 300dp-wide box placed 70dp below the top, holding a message
 * row and a row with a spinning icon beside an in-progress label. The constructor builds the whole
 * view tree once and leaves the panel not loading. startLoading fills in the message, makes the
 * view visible and attaches an endless rotation to the icon; stopLoading hides the view and clears
 * that animation. The loading flag follows these two calls, so isLoading reports which of them ran
 * last. Every image is fetched through the shared DrawableLoader with the account passed in at
 * construction.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

public class AnonymousLoginProgress extends RelativeLayout {
    /**
     * 登录的提示语
     */
    private TextView messageView;

    /**
     * Shared loader from DrawableLoader.getInstance; every image lookup here passes account along
     * with the file name.
     */
    private DrawableLoader resourceLoader;

    /**
     * 当前登录进行的动画
     */
    private ImageView loadingIcon;

    /**
     * Account string handed to each image lookup; set once in the constructor.
     */
    private String account;

    /**
     * 登录的提示语字体大小
     */
    private float textSize;

    /**
     * 是否正在登录
     */
    private boolean loading;

    /**
     * 登录时显示的提示框
     */
    private LinearLayout container;

    /**
     * Call on the UI thread after construction; calling it again replaces the message text and the
     * icon animation rather than adding to them.
     */
    public final void startLoading() {
        this.loading = true;
        // The message is built as HTML so that fromHtml renders the starting-game text in black.
        String message = ("</font><font color='black'>"
                + StringResolver
                .getString(ResourceKey.starting_game) + "</font>");
        messageView.setText(Html.fromHtml(message));
        setVisibility(View.VISIBLE);
        ImageView icon = loadingIcon;
        // The spinner image is set each time loading starts, not in the constructor, so the icon
        // has no picture until the first call.
        resourceLoader.setBackgroundImage((View) icon, "qihoo_loadingmotion.png", account);
        // Rotates a full 0 to 360 degrees about the icon's own centre, using a pivot of 0.5 of its
        // width and 0.5 of its height.
        RotateAnimation animation = new RotateAnimation(0, 360,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        // -1 is Animation.INFINITE, so with a 1000 ms duration and linear interpolation the icon
        // turns once per second at an even speed until stopLoading clears it.
        animation.setRepeatCount(-1);
        animation.setDuration(1000);
        animation.setInterpolator(new LinearInterpolator());
        icon.setAnimation(animation);
    }


    /**
     * 构造函数，也是UI初始化的地方
     */
    public AnonymousLoginProgress(Context context, String account) {
        super(context);
        this.account = account;
        this.resourceLoader = DrawableLoader.getInstance(context);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                LayoutParams.FILL_PARENT,
                LayoutParams.FILL_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        setLayoutParams(layoutParams);
        // Only the size differs between screen kinds; the chosen value is applied in DIP to both
        // text views below.
        if (DisplayUtil.isMdpiDisplay(context)) {
            // 如果为小窗口，文字的大小为13.3号字，字的大小是dp单位，不是px。
            this.textSize = 13.3f;
        } else {
            this.textSize = 14f;
        }
        // The box is 300dp wide and as tall as its two rows, pinned to the top with a 70dp margin
        // and centred horizontally.
        RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(
                DisplayUtil.dpToPx(context, 300),
                LayoutParams.WRAP_CONTENT);
        rl.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        rl.addRule(RelativeLayout.CENTER_HORIZONTAL);
        rl.topMargin = DisplayUtil.dpToPx(context, 70);
        container = new LinearLayout(context);
        container.setLayoutParams(rl);
        container.setGravity(Gravity.CENTER_HORIZONTAL);
        container.setOrientation(LinearLayout.VERTICAL);
        // wait_bg is a nine-patch, so it stretches to whatever height the two rows need.
        resourceLoader.setBackgroundImage(container, "wait_bg.9.png", this.account);
        this.addView(container);
        // 登录的提示布局
        LinearLayout linearLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParams.topMargin = DisplayUtil.dpToPx(context, 13);
        lParams.bottomMargin = DisplayUtil.dpToPx(context, 13);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setGravity(Gravity.CENTER);

        messageView = new TextView(context);
        messageView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        messageView.setGravity(Gravity.CENTER_VERTICAL);
        messageView.setTextColor(0xFF4C4C4C);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        messageView.setSingleLine();
        // The logo is optional: if the loader returns null, the message shows with no left
        // drawable and no drawable padding.
        Drawable logoD = resourceLoader.loadResourceDrawable("reg_logo.png", this.account);
        if (logoD != null) {
            messageView.setCompoundDrawablesWithIntrinsicBounds(logoD,
                    null, null, null);
            messageView.setCompoundDrawablePadding(DisplayUtil.dpToPx(context,
                    2));
        }
        linearLayout.addView(messageView);
        container.addView(linearLayout);
        // 登录中…( 菊花转 )布局
        linearLayout = new LinearLayout(context);
        lParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lParams.bottomMargin = DisplayUtil.dpToPx(context, 13);
        linearLayout.setLayoutParams(lParams);
        linearLayout.setGravity(Gravity.CENTER);
        // A 25dp square icon with 8dp of space to its right, separating it from the in-progress
        // label.
        loadingIcon = new ImageView(context);
        lParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context,
                25), DisplayUtil.dpToPx(context, 25));
        lParams.rightMargin = DisplayUtil.dpToPx(context, 8);
        loadingIcon.setLayoutParams(lParams);
        linearLayout.addView(loadingIcon);

        TextView login_ongoingTextView = new TextView(context);
        login_ongoingTextView.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        login_ongoingTextView.setTextColor(0xFF4C4C4C);
        login_ongoingTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, this.textSize);
        login_ongoingTextView.setText(StringResolver
                .getString(ResourceKey.login_ongoing));
        linearLayout.addView(login_ongoingTextView);
        container.addView(linearLayout);
        // A fresh panel reports not loading until startLoading runs.
        this.loading = false;
    }

    public final void stopLoading() {
        this.loading = false;
        // GONE hides the whole overlay and frees its layout space; the icon animation is cleared
        // too, so it stops running while hidden.
        this.setVisibility(View.GONE);
        loadingIcon.clearAnimation();
    }

    /**
     * 方法名：isLoading 此界面是否正在登录中
     *
     * @return true: 此界面正在登录中 false：此界面未在登录中
     */
    public final boolean isLoading() {
        return this.loading;
    }
}
