/*
 * Applies display settings to an Activity: its requested orientation and its window background.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;

/***
 * 屏幕类工具集类
 */
public final class ScreenUtils {

    /**
     * 设置 Activity 输出的横竖屏显示
     *
     * @param landscape 是否是横屏：true 横屏；false 竖屏
     */
    public static void setOrientation(boolean landscape, Activity activity) {
        // From API 9 (GINGERBREAD), the sensor variants let the screen turn between the two
        // landscape or the two portrait directions; older versions get the fixed single-direction
        // values.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT);
        } else {
            activity.setRequestedOrientation(landscape ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    /**
     * 设置 Activity 的视图背景
     *
     * @param transparent 是否为透明背景
     */
    public static void setWindowBackground(boolean transparent, String appKey, DrawableLoader drawableLoader, Activity activity) {
        if (transparent) {
            // Below API 11 (HONEYCOMB), a transparent request does nothing and leaves the theme's
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                ColorDrawable cd = new ColorDrawable();
                // In ARGB, 0x00000000 has zero alpha, so the background is fully transparent.
                cd.setColor(0x00000000);
                activity.getWindow().setBackgroundDrawable(cd);
            }
        } else {
            String bgImage = "game_login_bg.png";
            // The image comes from DrawableLoader by file name and app key. When the loader
            // returns null, the background is left unchanged.
            Drawable dr = drawableLoader.loadDrawable(bgImage, appKey);
            if (dr != null) {
                activity.getWindow().setBackgroundDrawable(dr);
            }
        }
    }
}
