/*
 * Shows a single-line text bubble above an anchor view inside a full-screen overlay aligned to its
 * top-left corner. showAt reads the anchor's window location, places the bubble there by setting
 * its left and top margins, and reveals the overlay; hide makes it invisible again.
 */
package com.garvotor.outsdk.pay.verticalview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.Logger;

public class BubbleView extends LinearLayout {
    private Activity activity;
    private DrawableLoader resourceLoader;
    private TextView bubbleText;
    private String version;
    private Intent intent;

    private BubbleView(Context context) {
        super(context);
    }

    public BubbleView(Activity activity, Handler handler, Intent intent) {
        this(activity);
        this.activity = activity;
        this.intent = intent;
        // The Intent must be non-null; the value read here only selects drawable assets.
        version = this.intent.getStringExtra("insdk_version");
        resourceLoader = DrawableLoader.getInstance(this.activity);
        setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        // With top-left gravity, the bubble's margins act as offsets from this overlay's top-left
        // corner.
        setGravity(Gravity.TOP | Gravity.LEFT);
        // INVISIBLE rather than GONE keeps the bubble laid out, so showAt can read its height.
        setVisibility(View.INVISIBLE);

        LinearLayout.LayoutParams balancePopupParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        bubbleText = new TextView(this.activity);
        bubbleText.setLayoutParams(balancePopupParams);
        bubbleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        bubbleText.setTextColor(-4166656);
        bubbleText.setGravity(Gravity.CENTER);
        bubbleText.setSingleLine();
        resourceLoader.setBackgroundImage(bubbleText, "bubble_bg_s.9.png", version);
        addView(bubbleText);
    }

    public final void hide() {
        // Changes visibility only when the bubble is currently shown.
        if (getVisibility() == View.VISIBLE) {
            setVisibility(View.INVISIBLE);
        }
    }

    public final void showAt(View view, String msg) {
        int[] location = DisplayUtil.getLocationInWindow(view);
        if (view != null)
            location[1] -= view.getHeight();

        if (location == null || location.length < 2)
            location = new int[] { 0, 0 };

        bubbleText.setText(msg);
        // Half the bubble's height is subtracted so that the bubble's vertical midpoint, not its
        // top, lands on the target y.
        int offset = bubbleText.getHeight() / 2;

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) bubbleText.getLayoutParams();
        layoutParams.leftMargin = location[0];
        // Example: an anchor at y 300 with height 50 gives 250; a bubble 30 px tall gives an
        // offset of 15; at density 1.5 the 2 dp is 3 px, so topMargin is 250 - 15 + 3 = 238.
        layoutParams.topMargin = (location[1] - offset + DisplayUtil.dpToPx(activity, 2f));
        bubbleText.setLayoutParams(layoutParams);
        setVisibility(View.VISIBLE);

        String logMessage = "setLoacation= " + "[" + location[0] + ", " + location[1] + "]" + ", offset=" + offset + ", msg = "+ msg;
        Logger.log();
    }
}
