/*
 * Builds a registration page as a FrameLayout: a scrolling column with a name row, a password row,
 * a show-password checkbox, a captcha row hidden until needed, a submit button and an agreement
 * row. Helper listener, watcher and task classes receive this instance and reach its private state
 * through the static accessors, so they share fields such as needVerify, token, isEmail and
 * tipLayout with the view. On submit the input is checked locally in a fixed order and, if every
 * check passes, is passed to the RegisterOperationListener given by setOperationListener. The
 * server answer comes back through onResult, which maps each errno to a tip, a captcha request, a
 * dialog or a hand-off of the new account data. onHide returns the form to its start state, and
 * tips are overlays inside formLayout, at most one at a time.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.CaptchaImageResponseHandler;
import com.garvotor.outsdk.AccountExistCheckTask;
import com.garvotor.outsdk.CaptchaTask;
import com.garvotor.outsdk.CheckedCallback;
import com.garvotor.outsdk.CloseActivityCallback;
import com.garvotor.outsdk.DialogActionCallback;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.EditorActionHandler;
import com.garvotor.outsdk.HideKeyboardCallback;
import com.garvotor.outsdk.JsonResultHandler;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PaddingUpdateRunnable;
import com.garvotor.outsdk.PayAlertDialog;
import com.garvotor.outsdk.PayPageView;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ProtocolLinkClickListener;
import com.garvotor.outsdk.RegisterNameClearListener;
import com.garvotor.outsdk.RegisterNameClearListener2;
import com.garvotor.outsdk.RegisterNameFocusListener;
import com.garvotor.outsdk.RegisterNameFocusListener2;
import com.garvotor.outsdk.RegisterNameHandler;
import com.garvotor.outsdk.RegisterNameResetListener;
import com.garvotor.outsdk.RegisterNameResetWatcher;
import com.garvotor.outsdk.RegisterNameSaveFocusListener;
import com.garvotor.outsdk.RegisterNameShowPasswordListener;
import com.garvotor.outsdk.RegisterNameSubmitListener;
import com.garvotor.outsdk.RegisterNameTextWatcher;
import com.garvotor.outsdk.RegisterOperationListener;
import com.garvotor.outsdk.RegisterPasswordTextWatcher;
import com.garvotor.outsdk.RegisterRequestHelper;
import com.garvotor.outsdk.RegisterResultCallback;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.ToastUtils;
import com.garvotor.outsdk.UserAgreementClickListener;
import com.garvotor.outsdk.register.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class RegisterName extends FrameLayout implements CheckedCallback, RegisterResultCallback, PayPageView {
    private Activity activity;
    private DrawableLoader drawableLoader;
    private FrameLayout formLayout;
    private LinearLayout contentLayout;
    private LinearLayout codeBox;
    private TextView codeHint;
    private RegisterOperationListener operationListener;
    private TextView experienceLink;
    private EditText nameInput;
    private EditText pwdInput;
    private EditText codeInput;
    private ImageView codeImage;
    /**
     * Set by checkUserName when the name matches the email pattern, and reset at the start of
     * every check. On a successful register it decides whether the login email or the username is
     * forwarded, and with which type code.
     */
    private boolean isEmail = false;
    /**
     * True after a 5010 or 5011 answer, or after markVerifyNeeded. While true, submit requires a
     * captcha code and sends it with token, and updateImeOptions puts Done on the captcha field.
     * onResult clears it before reading each answer, and onHide clears it too.
     */
    private boolean needVerify = false;
    private Handler messageHandler = new RegisterNameHandler(this);
    /**
     * The current tip overlay inside formLayout, or null when none is shown; showTip and removeTip
     * keep it at most one.
     */
    private View tipLayout;
    private View nameBox;
    private View pwdBox;
    private CustomCheckBox contractCheck;
    private ImageView nameClearButton;
    private ImageView pwdClearButton;
    /**
     * Sent with the register request only while needVerify is true, otherwise an empty string is
     * sent instead; onHide resets it to "".
     */
    private String token;
    /**
     * Receives the CaptchaTask result each time openCaptchaPage runs.
     */
    private JsonResultHandler callback = new CaptchaImageResponseHandler(this);
    /**
     * One handler instance is shared by pwdInput and codeInput, so an IME action from either field
     * reaches the same code; updateImeOptions decides which of them shows Done.
     */
    private TextView.OnEditorActionListener editorActionListener = new EditorActionHandler(this);
    private String sdkVer;
    private PaymentRouter statLogger;
    private boolean portrait = true;

    public RegisterName(Context context, String psdkVer, boolean isPortrait) {
        super(context);
        // The context must be an Activity, or this cast throws ClassCastException; the Activity is
        // later used for dialogs, preferences and the captcha task.
        activity = (Activity) context;
        sdkVer = psdkVer;
        portrait = isPortrait;
        String message = "current orintation is " + portrait;
        Logger.debug();
        drawableLoader = DrawableLoader.getInstance(activity);
        activity.getIntent();
        statLogger = PaymentRouter.getInstance();
        // -1 is the ARGB int 0xFFFFFFFF, opaque white; -16777216 below is opaque black and
        // -3355444 is light gray (0xFFCCCCCC).
        setBackgroundColor(-1);
        // The whole form scrolls, so the rows stay reachable when the keyboard or a landscape
        // screen leaves little height.
        ScrollView scrollView = new ScrollView(activity);
        scrollView.setFadingEdgeLength(0);
        scrollView.setVerticalScrollBarEnabled(false);
        addView(scrollView);
        // formLayout is a FrameLayout so that tip overlays added by showTip can stack on top of
        // contentLayout.
        formLayout = new FrameLayout(activity);
        scrollView.addView(formLayout);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. These params are shared by the
        // show-password checkbox row and the captcha row.
        LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, -2);
        rowParams.setMargins(0, DisplayUtil.dpToPx(activity, 5F), 0, DisplayUtil.dpToPx(activity, 5F));
        contentLayout = new LinearLayout(activity);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setPadding(DisplayUtil.dpToPx(activity, 30F), DisplayUtil.dpToPx(activity, 16F),
                DisplayUtil.dpToPx(activity, 30F), 0);
        formLayout.addView(contentLayout, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        // A fixed 47dp row height, shared by nameBox and pwdBox.
        LinearLayout.LayoutParams inputBoxParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 47F));
        inputBoxParams.setMargins(0, DisplayUtil.dpToPx(activity, 5F), 0, DisplayUtil.dpToPx(activity, 5F));
        nameBox = new LinearLayout(activity);
        // Zero width with weight 1 lets the input take whatever width the label and the clear
        // button leave in its row.
        LinearLayout.LayoutParams weightParams = new LinearLayout.LayoutParams(0, -2);
        weightParams.weight = 1.0F;
        LinearLayout.LayoutParams wrapParams = new LinearLayout.LayoutParams(-2, -2);
        // Only the background asset folder differs between mdpi and other screens; the padding in
        // both branches is the same.
        if (DisplayUtil.isMdpiDisplay(activity)) {
            ((LinearLayout) nameBox).setOrientation(LinearLayout.HORIZONTAL);
            drawableLoader.setBackgroundImage(nameBox, "Mdpi/input_box_.9.png", sdkVer);
            ((LinearLayout) nameBox).setPadding(DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 4F),
                    DisplayUtil.dpToPx(activity, 8F), DisplayUtil.dpToPx(activity, 2F));
        } else {
            ((LinearLayout) nameBox).setOrientation(LinearLayout.HORIZONTAL);
            drawableLoader.setBackgroundImage(nameBox, "input_box_.9.png", sdkVer);
            ((LinearLayout) nameBox).setPadding(DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 4F),
                    DisplayUtil.dpToPx(activity, 8F), DisplayUtil.dpToPx(activity, 2F));
        }
        ((LinearLayout) nameBox).setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(nameBox, inputBoxParams);
        TextView nameLabel = new TextView(activity);
        nameLabel.setTextColor(-16777216);
        nameLabel.setText(StringResolver.getString(ResourceKey.pay_login_user_name_tip));
        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
        ((LinearLayout) nameBox).addView(nameLabel, wrapParams);
        nameInput = new EditText(activity);
        nameInput.setTextColor(-16777216);
        nameInput.setHintTextColor(-3355444);
        nameInput.setHint(StringResolver.getString(ResourceKey.reg_name_hint));
        nameInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        nameInput.setBackgroundColor(0);
        // The visible-password variation keeps the typed name readable on screen.
        nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        nameInput.setPadding(DisplayUtil.dpToPx(activity, 10F), 0, 0, 0);
        nameInput.setSingleLine();
        ((LinearLayout) nameBox).addView(nameInput, weightParams);
        nameClearButton = new ImageView(activity);
        drawableLoader.setImageFromAssets(nameClearButton, "del.png", sdkVer);
        // Starts hidden; toggleClearButtons and hideClearButtons decide later which clear button
        // is shown.
        nameClearButton.setVisibility(View.GONE);
        nameClearButton.setOnClickListener(new RegisterNameClearListener(this));
        ((LinearLayout) nameBox).addView(nameClearButton, new LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(activity, 20F), DisplayUtil.dpToPx(activity, 20F)));
        // The 100-character cap equals the maximum checkUserName allows for an email name; plain
        // names are held to 14 by validation, not by this filter.
        nameInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(100)});
        nameInput.addTextChangedListener(new RegisterNameTextWatcher(this));
        pwdBox = new LinearLayout(activity);
        if (DisplayUtil.isMdpiDisplay(activity)) {
            ((LinearLayout) pwdBox).setOrientation(LinearLayout.HORIZONTAL);
            drawableLoader.setBackgroundImage(pwdBox, "Mdpi/input_box_.9.png", sdkVer);
            ((LinearLayout) pwdBox).setPadding(DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 4F),
                    DisplayUtil.dpToPx(activity, 8F), DisplayUtil.dpToPx(activity, 2F));
        } else {
            ((LinearLayout) pwdBox).setOrientation(LinearLayout.HORIZONTAL);
            drawableLoader.setBackgroundImage(pwdBox, "input_box_.9.png", sdkVer);
            ((LinearLayout) pwdBox).setPadding(DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 4F),
                    DisplayUtil.dpToPx(activity, 8F), DisplayUtil.dpToPx(activity, 2F));
        }
        ((LinearLayout) pwdBox).setGravity(Gravity.CENTER_VERTICAL);
        contentLayout.addView(pwdBox, inputBoxParams);
        TextView pwdLabel = new TextView(activity);
        pwdLabel.setTextColor(-16777216);
        pwdLabel.setText(StringResolver.getString(ResourceKey.pay_login_user_pwd_tip));
        pwdLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        ((LinearLayout) pwdBox).addView(pwdLabel, wrapParams);
        pwdInput = new EditText(activity);
        pwdInput.setTextColor(-16777216);
        pwdInput.setSingleLine();
        pwdInput.setHintTextColor(-3355444);
        // The hint is formatted with 6 and 20, the same bounds submitRegister enforces on the
        // password length.
        pwdInput.setHint(String.format(StringResolver.getString(ResourceKey.reg_pwd_hint), 6, 20));
        pwdInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        pwdInput.setBackgroundColor(0);
        pwdInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        pwdInput.setPadding(DisplayUtil.dpToPx(activity, 10F), 0, 0, 0);
        pwdInput.setOnEditorActionListener(editorActionListener);
        ((LinearLayout) pwdBox).addView(pwdInput, weightParams);
        pwdClearButton = new ImageView(activity);
        drawableLoader.setImageFromAssets(pwdClearButton, "del.png", sdkVer);
        pwdClearButton.setBackgroundColor(-1);
        pwdClearButton.setVisibility(View.GONE);
        pwdClearButton.setOnClickListener(new RegisterNameClearListener2(this));
        ((LinearLayout) pwdBox).addView(pwdClearButton, new LinearLayout.LayoutParams(
                DisplayUtil.dpToPx(activity, 20F), DisplayUtil.dpToPx(activity, 20F)));
        // Caps typed input at 20 characters, the same upper bound submitRegister checks.
        pwdInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        pwdInput.addTextChangedListener(new RegisterPasswordTextWatcher(this));
        CustomCheckBox checkbox = new CustomCheckBox(activity);
        checkbox.setText(StringResolver.getString(ResourceKey.reg_show_pwd));
        checkbox.setInSdkVer(sdkVer);
        // The show-password box starts unchecked, matching the password input type set above;
        // RegisterNameShowPasswordListener reacts to taps.
        checkbox.setChecked(false, true);
        checkbox.setTextColor(-16777216);
        checkbox.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        checkbox.setOnClickListener(new RegisterNameShowPasswordListener(this));
        contentLayout.addView(checkbox, rowParams);
        codeBox = new LinearLayout(activity);
        codeBox.setOrientation(LinearLayout.HORIZONTAL);
        contentLayout.addView(codeBox, rowParams);
        // Hidden until the server asks for a captcha with 5010, and hidden again by onHide.
        codeBox.setVisibility(View.GONE);
        // The captcha row is split into a weighted input box on the left and an image column on
        // the right.
        LinearLayout codeInputBox = new LinearLayout(activity);
        if (DisplayUtil.isMdpiDisplay(activity)) {
            drawableLoader.setBackgroundImage(codeInputBox, "Mdpi/input_box_.9.png", sdkVer);
            codeInputBox.setPadding(DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 4F),
                    DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 2F));
        } else {
            drawableLoader.setBackgroundImage(codeInputBox, "input_box_.9.png", sdkVer);
            codeInputBox.setPadding(DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 4F),
                    DisplayUtil.dpToPx(activity, 5F), DisplayUtil.dpToPx(activity, 2F));
        }
        codeBox.addView(codeInputBox, weightParams);
        TextView codeLabel = new TextView(activity);
        codeLabel.setTextColor(-16777216);
        codeLabel.setText(StringResolver.getString(ResourceKey.pay_security_code_tip));
        codeLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        codeInputBox.addView(codeLabel, wrapParams);
        codeInput = new EditText(activity);
        codeInput.setTextColor(-16777216);
        codeInput.setSingleLine();
        codeInput.setHint(StringResolver.getString(ResourceKey.pay_security_code_hint_tip));
        codeInput.setEllipsize(android.text.TextUtils.TruncateAt.END);
        codeInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        codeInput.setBackgroundColor(0);
        codeInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        // The captcha field gets its own focus listener, the shared editor action handler and a
        // text watcher.
        codeInput.setOnFocusChangeListener(new RegisterNameFocusListener2(this));
        codeInput.setOnEditorActionListener(editorActionListener);
        codeInput.addTextChangedListener(new RegisterNameResetWatcher(this));
        codeInputBox.addView(codeInput, weightParams);
        LinearLayout codeImageBox = new LinearLayout(activity);
        codeImageBox.setOrientation(LinearLayout.VERTICAL);
        codeImageBox.setGravity(Gravity.CENTER);
        codeBox.addView(codeImageBox, wrapParams);
        codeImage = new ImageView(activity);
        // This image fills the captcha slot until the captcha task delivers a picture.
        drawableLoader.setImageFromAssets(codeImage, "qihoo_loadingmotion.png", sdkVer);
        LinearLayout.LayoutParams codeImageParams = new LinearLayout.LayoutParams(-2, DisplayUtil.dpToPx(activity, 50F));
        codeImageBox.setPadding(DisplayUtil.dpToPx(activity, 10F), 0, 0, 0);
        codeImageBox.addView(codeImage, codeImageParams);
        codeHint = new TextView(activity);
        codeHint.setText(StringResolver.getString(ResourceKey.pay_click_security_code_tip));
        codeHint.setGravity(Gravity.CENTER);
        codeHint.setTextColor(-3355444);
        // The whole image column, image and hint text, is the tap target, so tapping either runs
        // RegisterNameResetListener.
        codeImageBox.setOnClickListener(new RegisterNameResetListener(this));
        codeImageBox.addView(codeHint, wrapParams);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 47F));
        buttonParams.setMargins(0, DisplayUtil.dpToPx(activity, 5F), 0, DisplayUtil.dpToPx(activity, 5F));
        Button button = new Button(activity);
        button.setText(StringResolver.getString(ResourceKey.reg_btn));
        button.setOnClickListener(new RegisterNameSubmitListener(this));
        button.setTextColor(-1);
        button.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        // Normal and pressed backgrounds are supplied; the third state image is null.
        drawableLoader.setStateBackgroundImages((View) button, "dr_btn_normal.9.png", "dr_btn_press.9.png", (String) null, sdkVer);
        button.setPadding(DisplayUtil.dpToPx(activity, 7F), DisplayUtil.dpToPx(activity, 13F),
                DisplayUtil.dpToPx(activity, 7F), DisplayUtil.dpToPx(activity, 13F));
        contentLayout.addView(button, buttonParams);
        LinearLayout agreementParent = contentLayout;
        LinearLayout.LayoutParams agreementItemParams = new LinearLayout.LayoutParams(-2, -2);
        LinearLayout.LayoutParams agreementRowParams = new LinearLayout.LayoutParams(-1, -2);
        agreementRowParams.setMargins(0, DisplayUtil.dpToPx(activity, 5F), 0, DisplayUtil.dpToPx(activity, 5F));
        LinearLayout agreementRow = new LinearLayout(activity);
        agreementRow.setOrientation(LinearLayout.HORIZONTAL);
        contractCheck = new CustomCheckBox(activity);
        contractCheck.setInSdkVer(sdkVer);
        // The agreement box starts checked. If it is unchecked at submit time, submitRegister
        // shows an approval dialog instead of sending the request.
        contractCheck.setChecked(true, true);
        contractCheck.setTextColor(-16777216);
        contractCheck.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        agreementRow.addView(this.contractCheck, agreementItemParams);
        TextView contractLink = new TextView(activity);
        contractLink.setText(StringResolver.getString(ResourceKey.reg_user_contract));
        contractLink.setOnClickListener(new UserAgreementClickListener(this));
        contractLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        contractLink.setTextColor(Color.parseColor("#32a124"));
        agreementRow.addView(contractLink, agreementItemParams);
        // mContext is the context handed to super, so it is the same Activity as activity.
        TextView divider = new TextView(mContext);
        // A 2px by 14dp gray bar, vertically centered, separating the two agreement links.
        LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(2, DisplayUtil.dpToPx(activity, 14F));
        divider.setBackgroundColor(Color.parseColor("#999999"));
        dividerParams.gravity = Gravity.CENTER_VERTICAL;
        dividerParams.setMargins(DisplayUtil.dpToPx(activity, 7F), 0,
                DisplayUtil.dpToPx(activity, 7F), 0);
        agreementRow.addView(divider, dividerParams);
        experienceLink = new TextView(activity);
        experienceLink.setText(StringResolver.getString(ResourceKey.reg_user_experience));
        experienceLink.setOnClickListener(new ProtocolLinkClickListener(this));
        experienceLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        // Colors experienceLink from the stored preference before it is added; onShow repeats this
        // each time the page appears.
        onToggled(PreferencesHelper.isUserExperience(activity));
        agreementRow.addView(experienceLink, agreementItemParams);
        agreementParent.addView(agreementRow);
        // needVerify is still false here, so name gets Next and password gets Done.
        updateImeOptions();
        // The name and password focus listeners are attached only after every view exists.
        nameInput.setOnFocusChangeListener(new RegisterNameFocusListener(this));
        pwdInput.setOnFocusChangeListener(new RegisterNameSaveFocusListener(this));
    }

    public static EditText getNameInput(RegisterName registerName) {
        return registerName.nameInput;
    }

    /**
     * Local validation runs first and shows its own tip on failure. The existence check is started
     * only when the name passes and a network is available. For example "12345" fails the
     * digits-only rule, shows a tip and starts no task.
     */
    public static void checkNameAvailable(RegisterName registerName, String s) {
        if (registerName.checkUserName(s) && DisplayUtil.isNetworkAvailable(registerName.activity))
            new AccountExistCheckTask(registerName, s).execute(new Void[0]);
    }

    public static void showTipFor(RegisterName registerName, String s, View view) {
        registerName.showTip(s, view);
    }

    /**
     * Shows exactly one of the two clear buttons: the password one when pwdFocused is true,
     * otherwise the name one.
     */
    public static void toggleClearButtons(RegisterName registerName, boolean pwdFocused) {
        if (pwdFocused) {
            registerName.nameClearButton.setVisibility(View.GONE);
            registerName.pwdClearButton.setVisibility(View.VISIBLE);
        } else {
            registerName.nameClearButton.setVisibility(View.VISIBLE);
            registerName.pwdClearButton.setVisibility(View.GONE);
        }
    }

    /**
     * Keeps at most one tip, replacing any earlier one. The tip sits in its own full-size layer
     * stacked over contentLayout inside formLayout. It starts INVISIBLE and is positioned by a
     * posted runnable after layout, since its height is not known yet. top is relative to the
     * anchor's own parent.
     */
    private void showTip(String s, View view) {
        // Replacing the old tip first keeps a single overlay in formLayout.
        if (tipLayout != null)
            removeTip();
        FrameLayout tipContainer = new FrameLayout(activity);
        formLayout.addView(tipContainer, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.MATCH_PARENT, android.widget.FrameLayout.LayoutParams.MATCH_PARENT));
        // Read now and passed to the posted runnable, which positions the tip once its own size is
        // known.
        int top = view.getTop();
        TextView tipText = new TextView(activity);
        tipText.setText(s);
        tipText.setTextColor(Color.parseColor("#e46052"));
        drawableLoader.setBackgroundImage(tipText, "tip_bg.9.png", sdkVer);
        tipText.setPadding(DisplayUtil.dpToPx(activity, 10F), DisplayUtil.dpToPx(activity, 3F),
                DisplayUtil.dpToPx(activity, 10F), DisplayUtil.dpToPx(activity, 3F));
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP,13.3F);
        tipContainer.addView(tipText, new android.widget.FrameLayout.LayoutParams(
                android.widget.FrameLayout.LayoutParams.WRAP_CONTENT, android.widget.FrameLayout.LayoutParams.WRAP_CONTENT));
        tipText.setVisibility(View.INVISIBLE);
        tipText.post(new PaddingUpdateRunnable(this, tipContainer, top, tipText));
        // Stored so removeTip and the next showTip can find and remove this overlay.
        tipLayout = tipContainer;
    }

    /**
     * Runs the checks in a fixed order, and the first failure shows its tip on nameBox and returns
     * false. Traces: "ab" passes every rule and returns true; "a_b" fails only the final
     * letters-and-digits rule; "360uabc" is upper-cased to "360UABC" and rejected by the prefix
     * rule; a 15-letter name fails the 14 limit. Because the email test comes before the 14 limit,
     * an email name may be up to 100 characters.
     */
    private boolean checkUserName(String s) {
        // Always false; used as the value returned by each failing branch.
        boolean fail = false;
        isEmail = false;
        String s1 = (new StringBuilder()).append("checkUserName username=").append(s).toString();
        Logger.debug();
        String s2 = "checkUserName username is email="
                + Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", s);
        Logger.debug();
        boolean valid;
        if (TextUtils.isEmpty(s)) {
            showTip(StringResolver.getString(ResourceKey.reg_name_empty), nameBox);
            valid = fail;
        } else
        if (s.length() < 2) {
            showTip(String.format(StringResolver.getString(ResourceKey.reg_name_too_short), 2), nameBox);
            valid = fail;
        } else
        if (TextUtils.isDigitsOnly(s)) {
            showTip(StringResolver.getString(ResourceKey.reg_name_only_digit), nameBox);
            valid = fail;
        } else
        if (s.toUpperCase(Locale.getDefault()).startsWith("360U")) {
            showTip(StringResolver.getString(ResourceKey.reg_name_start_360U), nameBox);
            valid = fail;
        } else
        if (Pattern.matches("^(\\w)+(\\.\\w+)*@(\\w)+((\\.\\w{2,3}){1,3})$", s)) {
            isEmail = true;
            if (s.length() > 100) {
                showTip(String.format(StringResolver.getString(ResourceKey.reg_mail_too_long), 100), nameBox);
                valid = fail;
            } else {
                valid = true;
            }
        } else
        if (s.length() > 14) {
            showTip(String.format(StringResolver.getString(ResourceKey.reg_name_too_long), 14), nameBox);
            valid = fail;
        } else
        if (!isEmail && !Pattern.matches("[a-z0-9A-Z]+", s)) {
            showTip(StringResolver.getString(ResourceKey.reg_name_with_special), nameBox);
            valid = fail;
        } else {
            valid = true;
        }
        return valid;
    }


    public static Handler getMessageHandler(RegisterName registerName) {
        return registerName.messageHandler;
    }

    /**
     * Returns the value it stores so the caller can use it in the same expression.
     */
    public static String setToken(RegisterName registerName, String s) {
        registerName.token = s;
        return s;
    }

    public static ImageView getNameClearButton(RegisterName registerName) {
        return registerName.nameClearButton;
    }

    public static void dismissTip(RegisterName registerName) {
        registerName.removeTip();
    }

    public static EditText getPwdInput(RegisterName registerName) {
        return registerName.pwdInput;
    }

    public static ImageView getPwdClearButton(RegisterName registerName) {
        return registerName.pwdClearButton;
    }

    /**
     * A no-op when no tip is showing, so callers need not check first.
     */
    private void removeTip() {
        if (tipLayout != null) {
            formLayout.removeView(tipLayout);
            tipLayout = null;
        }
    }

    public static PaymentRouter getStatLogger(RegisterName registerName) {
        return registerName.statLogger;
    }

    /**
     * Each call starts a new CaptchaTask with the Activity's intent, and its result goes to
     * callback. It runs for 5010 and 5011 answers and through openCaptcha.
     */
    private void openCaptchaPage() {
        (new CaptchaTask(activity, activity.getIntent())).executeWith(callback);
    }

    public static EditText getCodeInput(RegisterName registerName) {
        return registerName.codeInput;
    }

    /**
     * Done goes on whichever field is last in the visible form: the captcha field while needVerify
     * is true, the password field otherwise. Name always gets Next.
     */
    private void updateImeOptions() {
        if (needVerify) {
            nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            pwdInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            codeInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            nameInput.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            pwdInput.setImeOptions(EditorInfo.IME_ACTION_DONE);
        }
    }

    public static void openCaptcha(RegisterName registerName) {
        registerName.openCaptchaPage();
    }

    /**
     * Gates run in order: network, name, password, captcha code (only while needVerify), agreement
     * box, listener. Each failure shows a tip, a toast or a dialog and stops there. "111-" is
     * dispatched on every call, "112-" only when a request is actually sent.
     */
    public static void submitRegister(RegisterName registerName) {
        Logger.debug();
        registerName.statLogger.dispatchCode100Series("111-");
        if (!DisplayUtil.isNetworkAvailable(registerName.mContext)) {
            ToastUtils.showToast(registerName.mContext, registerName.sdkVer, StringResolver.getString(ResourceKey.network_not_connected),
                    0, 48);
        }  else {

            // checkUserName also refreshes isEmail, which onResult later reads for a successful
            // register.
            String userName = registerName.nameInput.getText().toString();
            if (!registerName.checkUserName(userName)) {
                registerName.nameInput.requestFocus();
            } else {
                String password = registerName.pwdInput.getText().toString();
                Logger.debug();
                boolean pwdValid;
                // Password rules in order: not empty, at least 6, at most 20, then the helper's
                // simple-sequence test. For example "abc12" has length 5 and gets the too-short
                // tip formatted with 6.
                if (TextUtils.isEmpty(password)) {
                    registerName.showTip(StringResolver.getString(ResourceKey.reg_pwd_empty), registerName.pwdBox);
                    pwdValid = false;
                } else if (password.length() < 6) {
                    registerName.showTip(String.format(StringResolver.getString(ResourceKey.reg_pwd_too_short), 6), registerName.pwdBox);
                    pwdValid = false;
                } else if (password.length() > 20) {
                    registerName.showTip(String.format(StringResolver.getString(ResourceKey.reg_pwd_too_long), 20), registerName.pwdBox);
                    pwdValid = false;
                } else if (RegisterRequestHelper.isSimpleSequentialPassword(password)) {
                    registerName.showTip(StringResolver.getString(ResourceKey.reg_pwd_poor), registerName.pwdBox);
                    pwdValid = false;
                } else {
                    pwdValid = true;
                }
                if (!pwdValid) {
                    registerName.pwdInput.requestFocus();
                } else {
                    Logger.debug();
                    String verifyCode = registerName.codeInput.getText().toString();
                    // An empty code blocks submit only while needVerify is true; otherwise the
                    // field is ignored.
                    if (TextUtils.isEmpty(verifyCode) && registerName.needVerify) {
                        registerName.codeInput.requestFocus();
                        registerName.showTip(StringResolver.getString(ResourceKey.pay_security_code_hint_tip), registerName.codeBox);
                    } else if (!registerName.contractCheck.isChecked()) {
                        // No request is sent while the agreement box is unchecked; the dialog can
                        // be dismissed with the back key because it is cancelable.
                        PayAlertDialog dialog = new PayAlertDialog(registerName.activity, registerName.sdkVer);
                        dialog.addMessage(StringResolver.getString(ResourceKey.reg_approve_contract));
                        dialog.setCancelAction(StringResolver.getString(ResourceKey.reg_cancle), new CloseActivityCallback(registerName));
                        dialog.setConfirmAction(StringResolver.getString(ResourceKey.reg_back_check), new HideKeyboardCallback(registerName));
                        dialog.setCancelable(true);
                        dialog.show();
                    } else if (registerName.operationListener != null) {
                        registerName.statLogger.dispatchCode100Series("112-");
                        // Outside verify mode the code and token are sent as empty strings, not as
                        // whatever the fields hold.
                        registerName.operationListener.register(userName, password, registerName.needVerify ? verifyCode : "", registerName.needVerify ? registerName.token
                                : "", registerName);
                    }
                }
            }
        }
    }

    public static Activity getActivity(RegisterName registerName) {
        return registerName.activity;
    }

    public static void hideClearButtons(RegisterName registerName) {
        registerName.nameClearButton.setVisibility(View.GONE);
        registerName.pwdClearButton.setVisibility(View.GONE);
    }

    public static RegisterOperationListener getOperationListener(RegisterName registerName) {
        return registerName.operationListener;
    }

    public static boolean isEmailName(RegisterName registerName) {
        return registerName.isEmail;
    }

    /**
     * Only sets the flag; it neither shows codeBox nor updates the IME options, which
     * refreshImeOptions does separately.
     */
    public static boolean markVerifyNeeded(RegisterName registerName) {
        registerName.needVerify = true;
        return true;
    }


    public static LinearLayout getCodeBox(RegisterName registerName) {
        return registerName.codeBox;
    }

    public static View getNameBox(RegisterName registerName) {
        return registerName.nameBox;
    }

    public static void refreshImeOptions(RegisterName registerName) {
        registerName.updateImeOptions();
    }

    public static Context getHostContext(RegisterName registerName) {
        return registerName.mContext;
    }

    public static ImageView getCodeImage(RegisterName registerName) {
        return registerName.codeImage;
    }

    /**
     * As a PayPageView this view is its own page content.
     */
    @Override
    public final View getView() {
        return this;
    }

    // Handles the server response to a register request
    @Override
    public final void onResult(Map map) {
        String message = (new StringBuilder("++++++++++++++ register ok result = ")).append(map.toString()).toString();
        Logger.debug();
        PayAlertDialog dialog = null;
        String errmsg = null;
        int errno = -1;

        try {
            // Cleared before parsing, so only a 5010 or 5011 answer leaves the form in verify mode
            // for the next submit.
            needVerify = false;
            JSONObject jsonResult = null;
            // The body is parsed only when http_error_code is "0"; otherwise errno stays -1 and
            // falls to the default branch. For example a code of "500", or a missing code, ends in
            // the network error dialog.
            if (String.valueOf(0).equalsIgnoreCase((String) map.get("http_error_code"))) {
                // Http response is OK.
                jsonResult = new JSONObject((String) map.get("result"));
                errno = jsonResult.getInt("errno");
                errmsg = jsonResult.getString("errmsg");
            }

            // Most name-related codes clear the name and show a tip on nameBox; 231 and 237 keep
            // the typed name. 1060 and 1070 clear the password instead. The request-level codes
            // 1250 to 1252, 5012, 1 and 100 to 103 only show a tip without clearing anything.
            switch (errno) {
                // Any errno not listed, including -1 from a failed HTTP call, ends in a network
                // error dialog shown after the switch.
                default: {
                    String errorInfo = (new StringBuilder()).append(errno).append(" | ").append(errmsg).toString();
                    Logger.error();
                    dialog = new PayAlertDialog(activity, sdkVer);
                    dialog.setConfirmAction(StringResolver.getString(ResourceKey.confirm), null);
                    dialog.addMessage(StringResolver.getString(ResourceKey.reg_network_error));
                    break;
                }
                case 213: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_name_used), nameBox);
                    break;
                }
                case 225: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_name_invalid), nameBox);
                    break;
                }
                case 215: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_name_vacant), nameBox);
                    break;
                }
                case 231: {
                    nameInput.requestFocus();
                    showTip(String.format(StringResolver.getString(ResourceKey.reg_name_too_long), 14), nameBox);
                    break;
                }
                case 232: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_mail_format), nameBox);
                    break;
                }
                case 237: {
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_qid_used), nameBox);
                    break;
                }
                case 1030: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_account_vacant), nameBox);
                    break;
                }
                case 1070: {
                    pwdInput.setText("");
                    pwdInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_pwd_poor), pwdBox);
                    break;
                }
                case 1033: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_account_type), nameBox);
                    break;
                }
                case 1034: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_account_length), nameBox);
                    break;
                }
                case 1035: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_account_invalid), nameBox);
                    break;
                }

                case 1037: {
                    nameInput.setText("");
                    nameInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_account_used), nameBox);
                    break;
                }
                case 1060: {
                    pwdInput.setText("");
                    pwdInput.requestFocus();
                    showTip(StringResolver.getString(ResourceKey.reg_pwd_invalid), pwdBox);
                    break;
                }
                case 1250: {
                    showTip(StringResolver.getString(ResourceKey.reg_req_source), nameBox);
                    break;
                }
                case 1251: {
                    showTip(StringResolver.getString(ResourceKey.reg_encryption_invalid), nameBox);
                    break;
                }
                case 1252: {
                    showTip(StringResolver.getString(ResourceKey.reg_mid_invalid), nameBox);
                    break;
                }
                case 5010: {    // A verification code is required
                    needVerify = true;
                    codeBox.setVisibility(View.VISIBLE);
                    codeInput.requestFocus();
                    // A fresh captcha image is requested while the tip points at the now-visible
                    // captcha row.
                    openCaptchaPage();
                    showTip(StringResolver.getString(ResourceKey.reg_verify_need), codeBox);
                    break;
                }
                case 5011: {    // Wrong verification code, load a new one
                    needVerify = true;
                    codeInput.setText("");
                    codeInput.requestFocus();
                    openCaptchaPage();
                    showTip(StringResolver.getString(ResourceKey.reg_verify_error), codeBox);
                    break;
                }
                case 5012: {
                    showTip(StringResolver.getString(ResourceKey.reg_invalid_request), nameBox);
                    break;
                }

                // jsonResult is never null here, because errno becomes 0 only after the body was
                // parsed. A missing field in data throws and is handled by the catch below.
                case 0: {
                    JSONObject jsonData = jsonResult.getJSONObject("data");
                    String userName = jsonData.getString("username");
                    String qid = jsonData.getString("qid");
                    String loginEmail = jsonData.getString("loginemail");
                    String password = jsonData.getString("password");
                    if (operationListener != null) {
                        // The listener receives four values in fixed order: login name, password,
                        // account type, qid. For an email registration this is loginemail with
                        // type "6"; otherwise it is username with type "1".
                        List dataList = new ArrayList();
                        dataList.add(isEmail ? loginEmail : userName);
                        dataList.add(password);
                        dataList.add(isEmail ? "6" : "1");
                        dataList.add(qid);
                        operationListener.operate("to_real_name_register", dataList, null);
                        dialog = null;
                        break;
                    }
                    // Without a listener the registration ends here with a success message naming
                    // the new user.
                    dialog = new PayAlertDialog(activity, sdkVer);
                    dialog.setConfirmAction(StringResolver.getString(ResourceKey.confirm), null);
                    dialog.addMessage(String.format(StringResolver.getString(ResourceKey.reg_success), userName));
                    dialog.setCancelable(false);
                    dialog.show();
                    break;
                }

                case 1: {
                    showTip(StringResolver.getString(ResourceKey.reg_fail), nameBox);
                    dialog = null;
                    break;
                }
                case 100: {
                    showTip(StringResolver.getString(ResourceKey.reg_sys_err_pls_try_again), nameBox);
                    dialog = null;
                    break;
                }
                case 101: {
                    showTip(StringResolver.getString(ResourceKey.reg_missing_params), nameBox);
                    dialog = null;
                    break;
                }
                case 102: {
                    showTip(StringResolver.getString(ResourceKey.reg_sys_updating_pls_try_later), nameBox);
                    dialog = null;
                    break;
                }
                case 103: {
                    showTip(StringResolver.getString(ResourceKey.reg_sys_maintenance), nameBox);
                    dialog = null;
                    break;
                }
            }
        } catch (Exception e) {
            // Reached by malformed JSON, a missing errno, errmsg or data field, or a map value
            // that is not a String. The form is reset through onHide before the generic network
            // error dialog is built.
            e.printStackTrace();
            onHide();
            dialog = new PayAlertDialog(activity, sdkVer);
            dialog.setConfirmAction(StringResolver.getString(ResourceKey.confirm), null);
            dialog.addMessage(StringResolver.getString(ResourceKey.reg_network_error));
        }

        // A dialog exists only after the default branch, the catch block or a success without a
        // listener, and it is shown as not cancelable.
        if (dialog != null) {
            dialog.setCancelable(false);
            dialog.show();
        }
    }

    /**
     * Green when enabled, gray (-7829368, 0xFF888888) otherwise. The null check covers any call
     * made before experienceLink exists.
     */
    @Override
    public final void onToggled(boolean enabled) {
        if (experienceLink != null)
            if (enabled)
                experienceLink.setTextColor(Color.parseColor("#32a124"));
            else
                experienceLink.setTextColor(-7829368);
    }

    /**
     * Returns the form to a blank state: no tip, empty token and fields, no focus, and the captcha
     * row hidden with needVerify cleared.
     */
    @Override
    public final void onHide() {
        removeTip();
        needVerify = false;
        // needVerify is cleared before this call, so the password field gets Done again.
        updateImeOptions();
        token = "";
        pwdInput.setText("");
        nameInput.setText("");
        codeInput.setText("");
        nameInput.clearFocus();
        pwdInput.clearFocus();
        codeBox.setVisibility(View.GONE);
    }

    @Override
    public final void onShow() {
        // Focuses the name field and re-reads the preference, since it may have changed while the
        // page was hidden.
        nameInput.requestFocus();
        onToggled(PreferencesHelper.isUserExperience(activity));
    }

    public final View getPasswordView() {
        return pwdBox;
    }

    public final View getNameView() {
        return nameBox;
    }

    /**
     * Until a listener is set, submitRegister validates but sends nothing, and a successful result
     * shows only the local success dialog.
     */
    public void setOperationListener(RegisterOperationListener listener) {
        operationListener = listener;
    }
}
