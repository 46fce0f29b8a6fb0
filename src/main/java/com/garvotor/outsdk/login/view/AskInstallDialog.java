/*
 * Builds a 320dp-wide vertical dialog that asks whether to install. It has a title bar, a message,
 * a tappable do-not-ask-again line, and confirm and cancel buttons, all sharing one click listener
 * built with this dialog. The checkbox state lives in preferences: refreshBox reads it into
 * boxChecked and redraws the box icon, and saveInstallChoice writes boxChecked back. The mode
 * picks the preference: first-install mode uses a single flag, while update mode keys it by
 * updateVersionCode. Static accessors let other classes read or change a given dialog's private
 * fields. Callers choose the mode with setTextOfFirstInstall or setTextOfUpdateInstall before
 * setUpdateVersionCode, since only the latter rereads the box.
 */
package com.garvotor.outsdk.login.view;

import android.app.Activity;
import android.content.Intent;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.AskInstallClickListener;
import com.garvotor.outsdk.AssetCopier;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.LoginStateController;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.UpdateCancelListener;

public class AskInstallDialog extends LinearLayout {
    /**
     * Field initializer, so the listener exists before the constructor body runs; the box line,
     * the confirm button and the cancel button all share this one instance.
     */
    private View.OnClickListener clickListener = new AskInstallClickListener(
            this);

    private Activity activity;

    private DrawableLoader resourceLoader;

    /**
     * Singleton from PaymentRouter.getInstance, used here only to dispatch the 136- code when a
     * text mode is chosen.
     */
    private PaymentRouter logger;

    /**
     * Built in the constructor from the view's context, the account name and the intent passed in.
     */
    private AssetCopier installer;

    private TextView titleView;

    private TextView messageView;

    private TextView boxView;

    private Button confirmButton;

    private Button cancelButton;

    /**
     * 复选框状态，为true时显示box_off图标
     */
    private boolean boxChecked;

    private String accountName;

    private Intent intent;

    private LoginStateController installCallback;

    /**
     * Starts false and is turned on only by markConfirmed.
     */
    private boolean confirmed;

    /**
     * Picks which preference refreshBox and saveInstallChoice read and write; false until
     * setTextOfUpdateInstall runs.
     */
    private boolean updateMode;

    /**
     * Used only while updateMode is true, as the key for the per-version preference; stays 0 until
     * setUpdateVersionCode is called.
     */
    private int updateVersionCode;

    private UpdateCancelListener updateCancelListener;

    public static String getAccountName(AskInstallDialog dialog) {
        return dialog.accountName;
    }

    public static AssetCopier getInstaller(AskInstallDialog dialog) {
        return dialog.installer;
    }

    public static Button getConfirmButton(AskInstallDialog dialog) {
        return dialog.confirmButton;
    }

    public static Button getCancelButton(AskInstallDialog dialog) {
        return dialog.cancelButton;
    }

    public static PaymentRouter getLogger(AskInstallDialog dialog) {
        return dialog.logger;
    }

    /**
     * Sets the flag and returns its new value, which is always true.
     */
    public static boolean markConfirmed(AskInstallDialog dialog) {
        dialog.confirmed = true;
        return dialog.confirmed;
    }

    public static boolean isUpdateMode(AskInstallDialog dialog) {
        return dialog.updateMode;
    }

    public static TextView getBoxView(AskInstallDialog dialog) {
        return dialog.boxView;
    }

    public static UpdateCancelListener getUpdateCancelListener(AskInstallDialog dialog) {
        return dialog.updateCancelListener;
    }

    public static DrawableLoader getResourceLoader(AskInstallDialog dialog) {
        return dialog.resourceLoader;
    }

    /**
     * Drops the stored listener; the return value is always null.
     */
    public static UpdateCancelListener clearUpdateCancelListener(AskInstallDialog dialog) {
        dialog.updateCancelListener = null;
        return null;
    }

    /**
     * Changes only the in-memory flag: the box icon is not redrawn and nothing is stored until
     * saveInstallChoice runs, and a later refreshBox overwrites the flag from preferences.
     */
    public static boolean setChecked(AskInstallDialog dialog, boolean boxChecked) {
        dialog.boxChecked = boxChecked;
        return dialog.boxChecked;
    }

    public static boolean isChecked(AskInstallDialog dialog) {
        return dialog.boxChecked;
    }

    /**
     * Persists boxChecked to the preference for the current mode: the per-version entry keyed by
     * updateVersionCode in update mode, otherwise the single flag. Example: in update mode with
     * version 5 and boxChecked true, true is stored for version 5 only.
     */
    public static void saveInstallChoice(AskInstallDialog dialog) {
        if (dialog.updateMode) {
            PreferencesHelper.setAskInstallAccountCenterForIndex(
                    dialog.activity, dialog.boxChecked,
                    dialog.updateVersionCode);
        } else {
            PreferencesHelper.setAskInstallAccountCenter(dialog.activity,
                    dialog.boxChecked);
        }
    }

    public static Activity getActivity(AskInstallDialog dialog) {
        return dialog.activity;
    }

    public AskInstallDialog(Activity activity, String accountName,
                            Intent intent, LoginStateController installCallback) {
        super(activity);
        this.activity = activity;
        this.accountName = accountName;
        this.intent = intent;
        this.installCallback = installCallback;
        // mContext is the context given to super, which here is the activity.
        this.installer = new AssetCopier(AskInstallDialog.this.mContext,
                this.accountName, this.intent);
        this.logger = PaymentRouter.getInstance();
        resourceLoader = DrawableLoader.getInstance(activity);
        confirmed = false;
        updateMode = false;
        // 320dp wide, with the height wrapping the four children stacked vertically.
        setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(
                activity, 320), LayoutParams.WRAP_CONTENT));
        setGravity(Gravity.CENTER_VERTICAL);
        setOrientation(LinearLayout.VERTICAL);
        setBackgroundDrawable(resourceLoader.loadDrawable("dialog_bg.9.png",
                this.accountName));

        // The title strip is a fixed 40dp high, with its text inset 20dp from the left.
        int titleHeight = DisplayUtil.dpToPx(activity, 40);
        int leftMargin20 = DisplayUtil.dpToPx(activity, 20);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LayoutParams.FILL_PARENT, titleHeight);
        LinearLayout ll = new LinearLayout(activity);
        ll.setLayoutParams(lp);
        ll.setGravity(Gravity.CENTER_VERTICAL);
        resourceLoader.setBackgroundImage(ll, "title_bg.9.png",
                this.accountName);
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = leftMargin20;
        titleView = new TextView(activity);
        titleView.setLayoutParams(lp);
        titleView.setGravity(Gravity.CENTER_VERTICAL);
        titleView.setText(StringResolver
                .getString(ResourceKey.ask_install_title));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17f);
        titleView.setTextColor(0xFF474747);
        ll.addView(titleView);
        AskInstallDialog.this.addView(ll);

        // Message margins are 20dp on the top, bottom and left and 15dp on the right.
        int ask_installTop20 = DisplayUtil.dpToPx(activity, 20);
        int ask_installRight15 = DisplayUtil.dpToPx(activity, 15);
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.topMargin = ask_installTop20;
        lp.bottomMargin = ask_installTop20;
        lp.leftMargin = ask_installTop20;
        lp.rightMargin = ask_installRight15;
        messageView = new TextView(activity);
        messageView.setLayoutParams(lp);
        messageView.setText(StringResolver
                .getString(ResourceKey.ask_install_message));
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        messageView.setTextColor(0xFF474747);
        AskInstallDialog.this.addView(messageView);

        int ask_installLeft20 = DisplayUtil.dpToPx(activity, 20);
        int ask_installBottom13 = DisplayUtil.dpToPx(activity, 13);
        int ask_installDrawPadding7 = DisplayUtil.dpToPx(activity, 7);
        lp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        lp.leftMargin = ask_installLeft20;
        lp.rightMargin = ask_installLeft20;
        lp.bottomMargin = ask_installBottom13;
        boxView = new TextView(activity);
        boxView.setLayoutParams(lp);
        boxView.setCompoundDrawablePadding(ask_installDrawPadding7);
        // The box line is clickable through the shared listener; refreshBox draws its check icon
        // as the left compound drawable.
        boxView.setOnClickListener(clickListener);
        boxView.setText(StringResolver
                .getString(ResourceKey.not_ask_intall_again));
        boxView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        boxView.setTextColor(0xFF474747);
        AskInstallDialog.this.addView(boxView);

        // 勾选提示是否再次询问后的下方的两个button
        int buttonLstHorMargin = DisplayUtil.dpToPx(activity, 13);
        int buttonLstLowMargin = DisplayUtil.dpToPx(activity, 10);
        ll = new LinearLayout(activity);
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        // The button row has 13dp side margins and 10dp of space below.
        lp.weight = 1;
        lp.leftMargin = buttonLstHorMargin;
        lp.rightMargin = buttonLstHorMargin;
        lp.bottomMargin = buttonLstLowMargin;
        ll.setLayoutParams(lp);
        int height47 = DisplayUtil.dpToPx(activity, 47);
        int ask_installButtonPadding6 = DisplayUtil.dpToPx(activity, 6);
        // Both buttons are 47dp high with FILL_PARENT width and weight 1, so they split the row
        // evenly; the 6dp right margin here and the 6dp left margin on cancel leave a 12dp gap
        // between them.
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height47);
        lp.weight = 1;
        lp.rightMargin = ask_installButtonPadding6;
        confirmButton = new Button(activity);
        confirmButton.setLayoutParams(lp);
        confirmButton
                .setText(StringResolver.getString(ResourceKey.confirm));
        confirmButton.setOnClickListener(clickListener);
        confirmButton.setTextColor(0xFFFFFFFF);
        // Small screens use the images under the Mdpi/ folder; the pressed image is passed as both
        // the second and third state images.
        if (DisplayUtil.isMdpiDisplay(activity)) {
            resourceLoader.setStateBackgroundImages(confirmButton,
                    "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png",
                    "Mdpi/zc_btn_press.9.png", this.accountName);
        } else {
            resourceLoader.setStateBackgroundImages(confirmButton,
                    "zc_btn_normal.9.png", "zc_btn_press.9.png",
                    "zc_btn_press.9.png", this.accountName);
        }
        ll.addView(confirmButton);

        int ask_installButtonPadding6_2 = DisplayUtil.dpToPx(activity, 6);
        lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, height47);
        lp.weight = 1;
        lp.leftMargin = ask_installButtonPadding6_2;
        cancelButton = new Button(activity);
        cancelButton.setLayoutParams(lp);
        cancelButton.setText(StringResolver.getString(ResourceKey.cancel));
        cancelButton.setOnClickListener(clickListener);
        cancelButton.setTextColor(0xFF000000);
        if (DisplayUtil.isMdpiDisplay(activity)) {
            resourceLoader.setStateBackgroundImages(cancelButton,
                    "Mdpi/known_btn_normal.9.png",
                    "Mdpi/known_btn_press.9.png", "Mdpi/known_btn_press.9.png",
                    this.accountName);
        } else {
            resourceLoader.setStateBackgroundImages(cancelButton,
                    "known_btn_normal.9.png", "known_btn_press.9.png",
                    "known_btn_press.9.png", this.accountName);
        }
        ll.addView(cancelButton);
        AskInstallDialog.this.addView(ll);
        // Runs last because it sets the icon on boxView, which must already exist; at this point
        // updateMode is false, so the single-flag preference is read.
        refreshBox();
    }

    /**
     * Loads boxChecked from preferences, overwriting any value set through setChecked. It then
     * shows box_off when the flag is true and box_on otherwise, taking the image from the Mdpi/
     * folder on small screens.
     */
    private void refreshBox() {
        if (updateMode) {
            boxChecked = PreferencesHelper.isAskInstallAccountCenterForIndex(
                    activity, updateVersionCode);
        } else {
            boxChecked = PreferencesHelper.isAskInstallAccountCenter(activity);
        }
        boolean smallScreen = DisplayUtil.isMdpiDisplay(activity);
        if (boxChecked) {
            if (smallScreen) {
                resourceLoader.setCompoundDrawableImages(boxView,
                        "Mdpi/box_off.png", null, null, this.accountName);
            } else {
                resourceLoader.setCompoundDrawableImages(boxView,
                        "box_off.png", null, null, this.accountName);
            }
        } else {
            if (smallScreen) {
                resourceLoader.setCompoundDrawableImages(boxView,
                        "Mdpi/box_on.png", null, null, this.accountName);
            } else {
                resourceLoader.setCompoundDrawableImages(boxView, "box_on.png",
                        null, null, this.accountName);
            }

        }
    }

    /**
     * Stored for other classes to read through getUpdateCancelListener; clearUpdateCancelListener
     * resets it to null.
     */
    public void setOnUpateCancel(UpdateCancelListener listener) {
        this.updateCancelListener = listener;
    }

    /**
     * 首次安装
     */
    public void setTextOfFirstInstall() {
        // Does not call refreshBox, so a box drawn from the per-version preference keeps that
        // state until the next refresh.
        updateMode = false;
        String title = StringResolver.getString(ResourceKey.ask_install_title);
        String message = StringResolver
                .getString(ResourceKey.ask_install_message);
        setTitleAndMessage(title, message);

        logger.dispatchCode136Series("136-");
    }

    /**
     * 设置文案为更新模式
     */
    public void setTextOfUpdateInstall() {
        // Sets the mode without rereading the box; call setUpdateVersionCode afterwards so that
        // refreshBox reads the per-version preference.
        updateMode = true;
        String title = StringResolver.getString(ResourceKey.ask_install_title);
        String message = StringResolver.getString(ResourceKey.ask_update_message);
        setTitleAndMessage(title, message);

        // Both text modes send the same 136- string.
        logger.dispatchCode136Series("136-");
    }

    /**
     * Stores the key and rereads the box. In first-install mode the code is kept, but refreshBox
     * still reads the single flag.
     */
    public void setUpdateVersionCode(int versionCode) {
        updateVersionCode = versionCode;
        String msg = "updateVerionCode=" + versionCode;
        Logger.trace();
        refreshBox();
    }

    private void setTitleAndMessage(String title, String message) {
        titleView.setText(title);
        messageView.setText(message);
    }
}
