/*
 * Shows toasts with a custom TextView on a nine-patch background, reusing one Toast through a
 * static WeakReference. showToast rebuilds the Toast when none is cached, when the cached one was
 * collected, or when its view is gone. It then sets position, text and duration and shows the
 * toast.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.ref.WeakReference;

/***
 * Toast类工具集类
 */
public final class ToastUtils {

    /**
     * The reference is weak so the cached Toast, and the Context it holds, can be garbage
     * collected; a strong static reference would keep that Context alive.
     */
    private static WeakReference toastRef = null;

    /**
     * 显示一个Toast
     *
     * @param content  Toast显示的文字内容
     * @param duration 显示时长
     * @param gravity  Toast显示相对位置(TOP/BOTTOM/CENTER)
     */
    public static void showToast(Context context,
                                 String appKey,
                                 String content,
                                 int duration,
                                 int gravity) {
        String message = "Going to toast: " + content;
        SdkLogger.debug();
        if (!TextUtils.isEmpty(content)) {
            Toast toast = null;
            // The assignment inside the condition copies the cached Toast into toast.
            // Short-circuiting skips it when toastRef is null.
            if (null == toastRef || (toast = (Toast) toastRef.get()) == null || toast.getView() == null) {
                // Gives 20 dp of padding on every side, converted to pixels for the device
                // density.
                int p = DisplayUtil.dpToPx(context, 20F);
                DrawableLoader drawableLoader = DrawableLoader.getInstance(context);
                TextView tv = new TextView(context);
                tv.setTextColor(Color.WHITE);
                String bgImg = "toast_bg.9.png";
                tv.setBackgroundDrawable(drawableLoader.loadDrawable(bgImg, appKey));
                tv.setPadding(p, p, p, p);
                toast = new Toast(context);
                toast.setView(tv);
                toastRef = new WeakReference(toast);
            }

            int dy = 0;
            // TOP shifts the toast 80 dp down from the top edge. BOTTOM lifts it by a fifth of the
            // screen height, for example 384 px on a display 1920 px tall. Other gravities,
            // including combined flags such as TOP|LEFT, fail the exact comparison and get no
            // offset.
            if (gravity == Gravity.TOP) {
                int rth = DisplayUtil.dpToPx(context, 80F);
                dy = rth;
            } else if (gravity == Gravity.BOTTOM) {
                int resolutionHeight = context.getResources()
                        .getDisplayMetrics().heightPixels;
                dy = resolutionHeight / 5;
            }

            toast.setGravity(gravity, 0, dy);
            if (toast.getView() != null) {
                ((TextView) toast.getView()).setText(content);
            }

            toast.setDuration(duration);
            toast.show();

        }
    }
}
