/*
 * A full-screen overlay with a centred box that holds a spinner image and a tip text; the
 * constructor builds it hidden. startAnimation loads the spinner asset, attaches an endless linear
 * rotation around the image's centre and shows the overlay. stopAnimation hides it again and
 * removes the rotation. setViewTips changes the text beside the spinner at any time. The overlay
 * is clickable and fills its parent, so while visible it receives taps on its area itself.
 */
package com.garvotor.outsdk.utils;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;

public class ProgressView extends LinearLayout {
    private DrawableLoader imageLoader;

    private ImageView progressImage;

    private String sdkVersion;

    private TextView tipsView;

    /**
     * Private: the public constructor chains here and adds the SDK version that every asset load
     * needs.
     */
    private ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, String sdkVersion) {
        this(context);

        this.sdkVersion = sdkVersion;
        imageLoader = DrawableLoader.getInstance(context);
        
        setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        setGravity(Gravity.CENTER);
        // Starts hidden; in this class only startAnimation makes it visible.
        setVisibility(View.GONE);
        setClickable(true);

        LinearLayout progressLayout = new LinearLayout(context);
        progressLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT));
        progressLayout.setGravity(Gravity.CENTER);
        // The minimum size keeps the box at least 300 by 90 dp even when the tip is short or
        // empty.
        progressLayout.setMinimumWidth(DisplayUtil.dpToPx(context, 300));
        progressLayout.setMinimumHeight(DisplayUtil.dpToPx(context, 90));
        imageLoader.setBackgroundImage(progressLayout, "qihoo_pup_bg.9.png", this.sdkVersion);
        addView(progressLayout);

        LinearLayout.LayoutParams imageParams =
                new LinearLayout.LayoutParams(DisplayUtil.dpToPx(context, 25), DisplayUtil.dpToPx(context, 25));
        imageParams.rightMargin = DisplayUtil.dpToPx(context, 8);
        progressImage = new ImageView(context);
        progressImage.setLayoutParams(imageParams);
        progressLayout.addView(progressImage);

        tipsView = new TextView(context);
        tipsView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipsView.setTextColor(0xFF000000);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        progressLayout.addView(tipsView);
    }

    public final void startAnimation() {
        imageLoader.setBackgroundImage(progressImage, "qihoo_loadingmotion.png", sdkVersion);
        // Pivots of 0.5 relative to the view turn the image around its own centre. With 1000 ms
        // and a linear interpolator this is one full turn per second at constant speed, repeated
        // without end.
        RotateAnimation rotate = new RotateAnimation(0.0F, 360.0F, Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF, 0.5F);
        rotate.setRepeatCount(Animation.INFINITE);
        rotate.setDuration(1000L);
        rotate.setInterpolator(new LinearInterpolator());
        // setAnimation only attaches the rotation to the image; the overlay is made visible right
        // after so the image is shown with it.
        progressImage.setAnimation(rotate);
        setVisibility(View.VISIBLE);
    }

    public final void stopAnimation() {
        // Hides the overlay first, then clears the endless rotation so it is no longer attached to
        // the hidden image.
        setVisibility(View.GONE);
        progressImage.clearAnimation();
    }

    public void setViewTips(String tips) {
        tipsView.setText(tips);
    }

}
