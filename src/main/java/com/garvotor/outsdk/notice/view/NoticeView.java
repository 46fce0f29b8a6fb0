/*
 * Builds a full-screen modal notice overlay in code: a translucent backdrop that centers a
 * fixed-size box holding a single-line title row, a scrollable message and one confirm button. The
 * view starts hidden; show(title, content) fills in both texts and reveals it, and the static
 * hide() sets it back to GONE. The backdrop and the confirm button share one NoticeClickListener
 * built with this view, while static accessors expose the listener, the activity and the hide
 * operation to code outside the class. Drawables come from DrawableLoader keyed by the
 * "insdk_version" extra of the supplied Intent, so that Intent must be non-null.
 */
package com.garvotor.outsdk.notice.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.NoticeClickListener;
import com.garvotor.outsdk.NoticeListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

public class NoticeView extends LinearLayout {
    private LinearLayout container;
    private TextView titleView;
    private Button confirmButton;
    private ScrollView scrollView;
    private TextView contentView;
    private DrawableLoader resourceLoader;
    private String version;
    private Activity activity;
    private NoticeListener listener;
    private Intent intent;
    /**
     * Created during field initialization, so it already exists when the constructor registers it
     * on both the backdrop and the confirm button.
     */
    private NoticeClickListener clickListener = new NoticeClickListener(this, (byte)0);

    /**
     * Reachable only through the public constructor, which does all the setup.
     */
    private NoticeView(Context context) {
        super(context);
    }

    public NoticeView(Context context, Intent intent) {
        this(context);
        // The cast means the context must be an Activity; any other Context throws
        // ClassCastException here.
        activity = (Activity) context;
        this.intent = intent;
        // May be null when the extra is absent; it is only passed on to DrawableLoader to pick
        // image assets.
        version = this.intent.getStringExtra("insdk_version");
        resourceLoader = DrawableLoader.getInstance(activity);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setOrientation(VERTICAL);
        // An ARGB color with partial alpha, so the host screen stays faintly visible behind the
        // notice.
        setBackgroundColor(0xa0000000);
        setGravity(Gravity.CENTER);
        setVisibility(View.GONE);

        // Taps on the backdrop go to the same listener as the confirm button.
        this.setOnClickListener(clickListener);

        // notice box
        container = new LinearLayout(activity);
        container.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(activity, 310f), 
                DisplayUtil.dpToPx(activity, 260f)));
        container.setOrientation(LinearLayout.VERTICAL);
        // A clickable box consumes the taps that land inside it, so only taps on the surrounding
        // backdrop reach the backdrop's listener.
        container.setClickable(true);
        // Medium-density screens get a separate nine-patch from the Mdpi asset folder.
        if(DisplayUtil.isMdpiDisplay(activity)) {
            resourceLoader.setBackgroundImage(container, "Mdpi/qihoo_notice_bg.9.png", version);
        }else {
            resourceLoader.setBackgroundImage(container, "qihoo_notice_bg.9.png", version);
        }
        
        // notice box -> title
        {
            // These heights are raw pixels, not converted through dpToPx like the other sizes, and
            // medium-density screens get the smaller value.
            LayoutParams layoutParams = DisplayUtil.isMdpiDisplay(activity)
                    ? new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 39)
                    : new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, 60);
            LinearLayout titleRow = new LinearLayout(activity);
            titleRow.setLayoutParams(layoutParams);
            titleRow.setGravity(Gravity.CENTER_VERTICAL);
            titleRow.setPadding(DisplayUtil.dpToPx(activity, 15f), 0, DisplayUtil.dpToPx(activity, 15f), 0);
            titleRow.setOrientation(LinearLayout.HORIZONTAL);
            LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.FILL_PARENT);
            titleView = new TextView(activity);
            titleView.setSingleLine();
            // A long title is cut in the middle with an ellipsis, so its start and end stay
            // readable on the single line.
            titleView.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            titleView.setLayoutParams(titleParams);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14.7f);
            titleView.setTextColor(-1348087);
            titleView.setGravity(Gravity.CENTER);
            titleRow.addView(titleView);
            container.addView(titleRow);
        }

        // notice box -> content area
        int sidePadding = DisplayUtil.dpToPx(activity, 18f);
        LinearLayout contentArea = new LinearLayout(activity);
        // Zero height with weight 1 makes the content area take whatever height the title row
        // leaves inside the fixed-size box.
        contentArea.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
        contentArea.setOrientation(LinearLayout.VERTICAL);
        contentArea.setPadding(sidePadding, DisplayUtil.dpToPx(activity, 11f), sidePadding, DisplayUtil.dpToPx(activity, 3f));

        // content area -> scrollView and content
        {
            // Weight 1 inside the content area lets the scroll view absorb the space above the
            // button, so a long message scrolls instead of pushing the button out of the box.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, 0, 1);
            layoutParams.bottomMargin = DisplayUtil.dpToPx(activity, 7f);
            scrollView = new ScrollView(activity);
            scrollView.setLayoutParams(layoutParams);
            contentArea.addView(scrollView);
            contentView = new TextView(activity);
            contentView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
            // Placeholder text that show() replaces.
            contentView.setText(StringResolver.getString(ResourceKey.retry_for_recharge));
            contentView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            contentView.setTextColor(-11842745);
            contentView.setLineSpacing(3.4f, 1.2f);
            contentView.setGravity(Gravity.CENTER);
            scrollView.addView(contentView);
        }

        // content area -> confirmButton
        {
            int buttonWidth = DisplayUtil.dpToPx(activity, 200f);
            int buttonHeight = DisplayUtil.dpToPx(activity, 40f);
            int margin = DisplayUtil.dpToPx(activity, 7f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(buttonWidth, buttonHeight);
            layoutParams.topMargin = margin;
            layoutParams.bottomMargin = margin;
            layoutParams.gravity = Gravity.CENTER;
            confirmButton = new Button(activity);
            confirmButton.setLayoutParams(layoutParams);
            confirmButton.setGravity(Gravity.CENTER);
            confirmButton.setTextColor(-8031128);
            confirmButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
            confirmButton.setText(StringResolver.getString(ResourceKey.confirm));
            confirmButton.setOnClickListener(clickListener);
            // The pressed image is passed for two of the button's states.
            resourceLoader.setStateBackgroundImages((View) confirmButton, "qihoo_button_normal.9.png",
                    "qihoo_button_pressed.9.png", "qihoo_button_pressed.9.png", version);
            contentArea.addView(confirmButton);
        }
        container.addView(contentArea);
        addView(container);
    }

    /**
     * Static, so code that holds only a reference can dismiss the notice; GONE also takes it out
     * of layout.
     */
    public static void hide(NoticeView noticeView) {
        noticeView.setVisibility(View.GONE);
    }

    public static NoticeListener getListener(NoticeView noticeView) {
        return noticeView.listener;
    }

    public static Activity getActivity(NoticeView noticeView) {
        return noticeView.activity;
    }

    public final void show(String title, String content) {
        // Forces the button visible on every call, whatever its previous state.
        confirmButton.setVisibility(View.VISIBLE);
        titleView.setText(title);
        contentView.setText(content);
        setVisibility(View.VISIBLE);
    }

    /**
     * Aligns only the message text; the title keeps its centered gravity.
     */
    public void setNoticeGravity(int gravity) {
        contentView.setGravity(gravity);
    }

    public void setNoticeListener(NoticeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the box's layout params entirely, dropping the 310 by 260 dp default; width and
     * height are in pixels, as LayoutParams expects.
     */
    public void setNoticeParams(int width, int height) {
        container.setLayoutParams(new LinearLayout.LayoutParams(width, height));
    }
}
