/*
 * Builds a simple alert dialog entirely in code: a vertical root with a nine-patch background
 * holds a weighted content area above a horizontal row of two equal buttons, cancel on the left
 * and confirm on the right. Images come from DrawableLoader under the basePath given at
 * construction, with Mdpi/ variants on medium-density screens. Callers add text with addMessage
 * and attach actions with setCancelAction and setConfirmAction, and onCreate then applies a
 * minimum size and installs the root as content. The cancel button stays hidden unless
 * setCancelAction receives non-empty text.
 */
package com.garvotor.outsdk;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class PayAlertDialog extends AlertDialog {

    private Context context;
    private LinearLayout rootLayout;
    private LinearLayout contentLayout;
    private Button confirmButton;
    private Button cancelButton;
    private String basePath;

    public PayAlertDialog(Context context, String basePath) {
        super(context);
        this.context = context;
        this.basePath = basePath;
        DrawableLoader loader = DrawableLoader.getInstance(this.context);
        rootLayout = new LinearLayout(this.context);
        loader.setBackgroundImage(rootLayout, "qihoo_pay_dialog_bg.9.png", this.basePath);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout = new LinearLayout(this.context);
        // Width -1 is MATCH_PARENT; height 0 with weight 1 lets the content area take all the
        // height that the button row leaves.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(-1, 0);
        params.weight = 1.0F;
        rootLayout.addView(contentLayout, params);
        LinearLayout linearLayout = new LinearLayout(this.context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the button row spans the width and is
        // only as tall as the buttons.
        rootLayout.addView(linearLayout, new LinearLayout.LayoutParams(-1, -2));
        // Both buttons share this params object; width 0 with weight 0.5 each splits the row
        // evenly. The margins are raw pixels.
        LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, -2);
        btnParams.weight = 0.5F;
        btnParams.setMargins(7, 5, 7, 5);
        cancelButton = new Button(this.context);
        cancelButton.setText(StringResolver.getString(ResourceKey.cancel));
        cancelButton.setVisibility(View.GONE);
        // -16777216 is opaque black (0xFF000000); the confirm button's -1 is opaque white.
        cancelButton.setTextColor(-16777216);
        // Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so the text is 16 dip.
        cancelButton.setTextSize(1, 16.0F);
        cancelButton.setTag(Integer.valueOf(1));
        if (DisplayUtil.isMdpiDisplay(this.context)) {
            // An "Mdpi/" prefix makes openStream look in a res/Mdpi subfolder. No disabled image
            // is named, so the disabled state loads null.
            loader.setStateBackgroundImages(cancelButton, "Mdpi/known_btn_normal.9.png", "Mdpi/known_btn_press.9.png", null, this.basePath);
        } else {
            loader.setStateBackgroundImages(cancelButton, "known_btn_normal.9.png", "known_btn_press.9.png", null, this.basePath);
        }
        linearLayout.addView(cancelButton, btnParams);
        confirmButton = new Button(this.context);
        confirmButton.setText(StringResolver.getString(ResourceKey.confirm));
        confirmButton.setTextColor(-1);
        confirmButton.setTextSize(1, 16.0F);
        confirmButton.setTag(Integer.valueOf(2));
        if (DisplayUtil.isMdpiDisplay(this.context)) {
            loader.setStateBackgroundImages(confirmButton, "Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png", null, this.basePath);
        } else {
            loader.setStateBackgroundImages(confirmButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, this.basePath);
        }
        linearLayout.addView(confirmButton, btnParams);
    }

    /**
     * A null or empty message falls back to the confirm_tips string. The text is parsed as HTML,
     * and each call adds another TextView to the content area.
     */
    public final void addMessage(String message) {
        TextView textView = new TextView(context);
        textView.setTextSize(1, 18.0F);
        textView.setTextColor(-16777216);
        if (TextUtils.isEmpty(message)) {
            message = StringResolver.getString(ResourceKey.confirm_tips);
        }
        textView.setText(Html.fromHtml(message));
        // Adds 10 pixels between lines and leaves the line-height multiplier at 1.
        textView.setLineSpacing(10.0F, 1.0F);
        textView.setGravity(Gravity.CENTER);
        contentLayout.addView(textView, new LinearLayout.LayoutParams(-1, -1));
    }

    /**
     * Empty text hides the button and leaves any listener set earlier in place. Non-empty text
     * shows the button with a listener that dismisses the dialog and then runs the callback, which
     * may be null.
     */
    public final void setCancelAction(String text, DialogActionCallback callback) {
        if (TextUtils.isEmpty(text)) {
            cancelButton.setVisibility(View.GONE);
        } else {
            cancelButton.setText(text);
            cancelButton.setVisibility(View.VISIBLE);
            cancelButton.setOnClickListener(new DialogCancelClickListener(this, callback));
        }
    }

    /**
     * Unlike cancel, confirm is always made visible; empty text keeps the current label, which is
     * the confirm string unless it was changed earlier.
     */
    public final void setConfirmAction(String text, DialogActionCallback callback) {
        if (!TextUtils.isEmpty(text)) {
            confirmButton.setText(text);
        }
        confirmButton.setVisibility(View.VISIBLE);
        confirmButton.setOnClickListener(new DialogConfirmClickListener(this, callback));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The minimum width of 295 and height of 133 go through DisplayUtil.dpToPx with the
        // dialog's context before the root becomes the content view.
        rootLayout.setMinimumHeight(DisplayUtil.dpToPx(context, 133.0F));
        rootLayout.setMinimumWidth(DisplayUtil.dpToPx(context, 295.0F));
        setContentView(rootLayout, new ViewGroup.LayoutParams(-1, -1));
    }
}
