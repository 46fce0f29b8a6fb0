/*
 * Builds a login panel entirely in code and drives one login round trip. The panel holds name,
 * password and captcha fields, a remember-password toggle, register and login buttons, and a
 * drop-down list of saved account names. The constructor only stores collaborators. initViews then
 * creates every child view, and it needs the overlay parent from setMainLayoutParent and the
 * history from setAccountList to be set first. doLoginRequest packs the field values into
 * LoginParams for loginManager. handleLoginResult, reached through handleLoginResultFor, either
 * saves the account, hands the JSON to the host activity and finishes it, or counts a failure and
 * shows a tip. Most public static methods take the panel as an argument and read or set one
 * private field, or call one private method.
 */
package com.garvotor.outsdk.login.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.AccountEntry;
import com.garvotor.outsdk.AccountHistory;
import com.garvotor.outsdk.CaptchaTask;
import com.garvotor.outsdk.CookieUtils;
import com.garvotor.outsdk.DeviceIdGenerator;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.JsonResultHandler;
import com.garvotor.outsdk.LayoutId;
import com.garvotor.outsdk.LoginButtonClickListener;
import com.garvotor.outsdk.LoginCallback2;
import com.garvotor.outsdk.LoginCallbackImpl;
import com.garvotor.outsdk.LoginEditorActionListener;
import com.garvotor.outsdk.LoginParams;
import com.garvotor.outsdk.LoginRefreshTask;
import com.garvotor.outsdk.LoginResultHandler;
import com.garvotor.outsdk.LoginStateController;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.NoticeManager;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.RemoteNamesCallback;
import com.garvotor.outsdk.RemoveAccountTask;
import com.garvotor.outsdk.RemoveUserCallback;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.ResultCallback;
import com.garvotor.outsdk.SdkLoginFlow;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.UserListItemClickListener;
import com.garvotor.outsdk.UserNameAdapter;
import com.garvotor.outsdk.UserNameListener;
import com.garvotor.outsdk.UserNamesCallback;
import com.garvotor.outsdk.UserRemoveTrigger;
import com.garvotor.outsdk.WelcomeToast;
import com.garvotor.outsdk.CaptchaFocusListener;
import com.garvotor.outsdk.ClearNameClickListener;
import com.garvotor.outsdk.InputKeyListener;
import com.garvotor.outsdk.NameFocusListener;
import com.garvotor.outsdk.NameTextWatcher;
import com.garvotor.outsdk.PwdFocusListener;
import com.garvotor.outsdk.PwdTextWatcher;
import com.garvotor.sdk.protocols.ActivityInitInterface;

import java.util.Hashtable;
import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A RelativeLayout that is itself the panel; its children are created by initViews, so every view
 * field below stays null until that has run.
 */
public class LoginInputDialog extends RelativeLayout {
	private ImageView clearNameButton;
	private ImageView clearPwdButton;
	private ImageView dropDownButton;
	private EditText nameEdit;
	private EditText pwdEdit;
	private EditText captchaEdit;
	private Button registerButton;
	private Button loginButton;
	private ImageView logoImage;
	private TextView nameTipText;
	private TextView pwdTipText;
	private TextView tipText;
	private ListView dropDownList;
	private LinearLayout logoLayout;
	private RelativeLayout mainInputLayout;
	private RelativeLayout memoryPwdInnerLayout;
	private RelativeLayout buttonLayout;
	private LinearLayout dropDownLayout;
	private RelativeLayout rootLayout;
	private TextView memoryPwdText;
	private RelativeLayout memoryPwdLayout;
	private TextView forgetPwdText;
	private TextView securityCodeTipText;
	private ImageView captchaImage;
	private TextView clickCaptchaText;
	private RelativeLayout securityMainLayout;
	private LinearLayout captchaLayout;
	private ManualLoginProgress loginProgress;
	private RelativeLayout mainLayoutParent;
	private RelativeLayout.LayoutParams clearNameLayoutParams;
	/**
	 * Failure counter that starts at 1. showLoginError reads it before incrementing, so the values
	 * 1, 2 and 3 pass and the fourth counted failure (value 4, which is greater than 3) brings up
	 * the captcha.
	 */
	private int failCount = 1;
	/**
	 * Field that restoreFocus puts focus back on: 1 is the name field, 2 the password field and 3
	 * the captcha field. Any other value only logs an error.
	 */
	private int lastFocusIndex = 1;
	/**
	 * Last open or closed state that refreshDropDown was asked for; the static setDropDownShown
	 * and isDropDownShown also write and read it.
	 */
	private boolean dropDownShown = false;
	/**
	 * Remember-password state, drawn by refreshCheckBox. On success it decides whether the real
	 * password, "auto" or "none" is saved. It also decides whether doLoginRequest hands the screen
	 * to pageController instead of showing progress.
	 */
	private boolean savePwdChecked = true;
	/**
	 * Chooses the source of getPassword. True encodes the text in pwdEdit, or pendingPassword
	 * before the views exist. False asks accountStore for the saved password of the current name.
	 * fillSavedAccount sets it to false after putting a truncated copy in the field.
	 * setPwdFromStore and fillAndLogin set it to true.
	 */
	private boolean pwdFromStore = false;
	private AccountHistory accountStore;
	private UserNameAdapter dropDownAdapter;
	private DrawableLoader imageLoader;
	private String skinName;
	/**
	 * Sent to the server together with the captcha text, and only when it is non-empty; it is
	 * written from outside through setStoredPassword.
	 */
	private String storedPassword = null;
	private Activity activity;
	private Intent launchIntent;
	private SdkLoginFlow loginManager;
	private LoginStateController pageController;
	private JsonResultHandler captchaListener;
	private ResultCallback loginListener;
	/**
	 * Wall-clock milliseconds recorded by beginLoginSession and read back through
	 * getLoginStartTime.
	 */
	private long loginStartTime;
	/**
	 * Callback of the most recent request. cancelPendingRequest sets its cancelled flag before a
	 * replacement is made or the panel is shown again.
	 */
	private LoginCallback2 loginCallback;
	private View.OnKeyListener keyListener = new InputKeyListener(this);
	private PaymentRouter statistics;
	private UserNamesCallback dropDownWatcher;
	private UserNameListener dropDownItemListener;
	private boolean dropDownClicked;
	/**
	 * Set by every doLoginRequest call. handleLoginResult reads it to save the real password
	 * regardless of history, and to show the welcome toast after finishing.
	 */
	private boolean autoLoginRequested;
	private View.OnClickListener clickListener;
	private TextView.OnEditorActionListener editorActionListener;
	/**
	 * Drawables keyed by asset path, filled by getCachedDrawable. A Hashtable rejects null keys,
	 * so every path passed in must be non-null.
	 */
	private Hashtable drawableCache;
	/**
	 * Name and password kept by fillAndLogin when the edit fields do not exist yet; getUserName
	 * and getPassword fall back to them in that case.
	 */
	private String pendingName;
	private String pendingPassword;

	/**
	 * Stores the collaborators and creates the listener objects, each bound to this panel. It also
	 * fixes the panel's own size at 320dp, converted to pixels, by WRAP_CONTENT (-2). No child
	 * view is built here.
	 */
	public LoginInputDialog(Activity activity, String skin, Intent loginIntent, SdkLoginFlow loginManager, LoginStateController pageController) {
		super(activity);
		// Passed to CaptchaTask.executeWith when a captcha has to be fetched, in showLoginError
		// and in the 5010 branch of handleLoginResult.
		this.captchaListener = new LoginResultHandler(this);
		this.dropDownItemListener = new UserRemoveTrigger(this);
		this.dropDownClicked = false;
		this.clickListener = new LoginButtonClickListener(this);
		this.editorActionListener = new LoginEditorActionListener(this);
		this.drawableCache = new Hashtable();
		this.activity = activity;
		this.skinName = skin;
		this.launchIntent = loginIntent;
		this.loginManager = loginManager;
		this.pageController = pageController;
		this.imageLoader = DrawableLoader.getInstance(this.activity);
		this.statistics = PaymentRouter.getInstance();
		// The width depends on screen density, for example 320dp is 640px at density 2; the height
		// follows the content.
		setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 320.0F), -2));
		this.dropDownWatcher = new RemoteNamesCallback(this);
		// This RemoveUserCallback is the object that getCaptchaListener returns.
		this.loginListener = new RemoveUserCallback(this);
	}

	/**
	 * Delegates to the private getCaptchaText, which returns "" when the captcha field has not
	 * been built.
	 */
	public static String getCaptchaText(LoginInputDialog dialog) {
		return dialog.getCaptchaText();
	}

	public static TextView getTipView(LoginInputDialog dialog) {
		return dialog.tipText;
	}

	public static UserNameAdapter getDropDownAdapter(LoginInputDialog dialog) {
		return dialog.dropDownAdapter;
	}

	public static AccountHistory getAccountStore(LoginInputDialog dialog) {
		return dialog.accountStore;
	}

	public static long getLoginStartTime(LoginInputDialog dialog) {
		return dialog.loginStartTime;
	}

	/**
	 * Builds the view tree from top to bottom: logo, error tip, name row, password row,
	 * remember/forget row, captcha row, button row, and finally the drop-down panel.
	 * mainLayoutParent must already be set, because the progress view and the drop-down are added
	 * to it. accountStore must exist for refreshDropDownData. Any progress view given through
	 * setManualLoginProgress is replaced by the one created here.
	 */
	public static void initViews(LoginInputDialog dialog) {
        dialog.setBackgroundDrawable(dialog.imageLoader.loadDrawable("login_bg.9.png", dialog.skinName));
        Activity tmpActivity = dialog.activity;
        dialog.rootLayout = new RelativeLayout(tmpActivity);
        dialog.rootLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1,-2));
        dialog.addView(dialog.rootLayout);
        // Taps on the empty background go to the same shared clickListener as the buttons and text
        // links.
        dialog.rootLayout.setOnClickListener(dialog.clickListener);
        tmpActivity = dialog.activity;
        // The progress overlay starts hidden and is added to mainLayoutParent, not to this panel.
        dialog.loginProgress = new ManualLoginProgress(dialog.activity, dialog.skinName);
        dialog.loginProgress.hide();
        dialog.mainLayoutParent.addView(dialog.loginProgress);
        dialog.logoLayout = new LinearLayout(tmpActivity);
        dialog.logoLayout.setLayoutParams(new LinearLayout.LayoutParams(-1, -2));
        dialog.logoLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        dialog.rootLayout.addView(dialog.logoLayout);
        // 12dp margins above and below a logo fixed at 135 by 23dp; FIT_XY stretches the image to
        // exactly that box.
        int tmpInt = DisplayUtil.dpToPx(tmpActivity, 12F);
        LinearLayout.LayoutParams logoParams = new LinearLayout.LayoutParams(DisplayUtil.dpToPx(tmpActivity, 135F), DisplayUtil.dpToPx(tmpActivity, 23F));
        logoParams.topMargin = tmpInt;
        logoParams.bottomMargin = tmpInt;
        dialog.logoImage = new ImageView(tmpActivity);
        dialog.logoImage.setLayoutParams(logoParams);
        dialog.logoImage.setScaleType(ImageView.ScaleType.FIT_XY);
        dialog.logoImage.setImageDrawable(dialog.imageLoader.loadDrawable("login_logo.png", dialog.skinName));
        dialog.logoLayout.addView(dialog.logoImage);
        // tmpInt becomes the 8dp margin reused by the input box and the rows inside it.
        tmpInt = DisplayUtil.dpToPx(tmpActivity, 8F);
        RelativeLayout.LayoutParams boxParams = new RelativeLayout.LayoutParams(-1, -2);
        boxParams.leftMargin = tmpInt;
        boxParams.rightMargin = tmpInt;
        boxParams.topMargin = DisplayUtil.dpToPx(tmpActivity, 28F);
        boxParams.bottomMargin = tmpInt;
        dialog.mainInputLayout = new RelativeLayout(tmpActivity);
        // LayoutId ordinals serve as view ids. RelativeLayout rules such as BELOW and RIGHT_OF
        // look those ids up among sibling views, so every id a rule refers to must be unique
        // within its parent.
        dialog.mainInputLayout.setId(LayoutId.MAIN_INPUT_LAYOUT_ID.ordinal());
        dialog.mainInputLayout.setLayoutParams(boxParams);
        dialog.rootLayout.addView(dialog.mainInputLayout);
        RelativeLayout.LayoutParams childParams = new RelativeLayout.LayoutParams(-2, -2);
        childParams.leftMargin = tmpInt;
        dialog.tipText = new TextView(tmpActivity);
        dialog.tipText.setBackgroundDrawable(dialog.imageLoader.loadDrawable("tip_bg.9.png", dialog.skinName));
        dialog.tipText.setId(LayoutId.INPUT_TIP_ID.ordinal());
        dialog.tipText.setPadding(4, 0, 4, 0);
        dialog.tipText.setLayoutParams(childParams);
        // Text size unit 1 is TypedValue.COMPLEX_UNIT_DIP, so sizes here scale with density like
        // the dp values.
        dialog.tipText.setTextSize(1, 12F);
        dialog.tipText.setTextColor(-1408142);
        dialog.tipText.setText(StringResolver.getString(ResourceKey.pay_login_name_or_pwd_error));
        dialog.tipText.setGravity(Gravity.CENTER);
        // INVISIBLE keeps the tip's height, so the name row laid out BELOW it stays in place when
        // an error is shown.
        dialog.tipText.setVisibility(View.INVISIBLE);
        dialog.mainInputLayout.addView(dialog.tipText);
        boxParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(tmpActivity, 44F));
        boxParams.leftMargin = tmpInt;
        boxParams.rightMargin = tmpInt;
        boxParams.addRule(RelativeLayout.BELOW, LayoutId.INPUT_TIP_ID.ordinal());
        RelativeLayout nameLayout = new RelativeLayout(tmpActivity);
        nameLayout.setId(LayoutId.INPUT_NAME_LAYOUT_ID.ordinal());
        nameLayout.setLayoutParams(boxParams);
        nameLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Mdpi screens take their images from a separate "Mdpi/" folder. The same choice repeats
        // for every input box, button and checkbox image.
        if (DisplayUtil.isMdpiDisplay(dialog.activity))
        	nameLayout.setBackgroundDrawable(dialog.imageLoader.loadDrawable("Mdpi/input_box_.9.png", dialog.skinName));
        else
        	nameLayout.setBackgroundDrawable(dialog.imageLoader.loadDrawable("input_box_.9.png", dialog.skinName));
        dialog.mainInputLayout.addView(nameLayout);
        childParams = new RelativeLayout.LayoutParams(-2, -2);
        childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.nameTipText = new TextView(tmpActivity);
        dialog.nameTipText.setId(LayoutId.INPUT_NAME_TIP_ID.ordinal());
        dialog.nameTipText.setLayoutParams(childParams);
        dialog.nameTipText.setPadding(DisplayUtil.dpToPx(tmpActivity, 4F), 0, 0, 0);
        dialog.nameTipText.setGravity(Gravity.CENTER_VERTICAL);
        dialog.nameTipText.setTextSize(1, 13.3F);
        dialog.nameTipText.setTextColor(-16777216);
        dialog.nameTipText.setText(StringResolver.getString(ResourceKey.pay_login_user_name_tip));
        nameLayout.addView(dialog.nameTipText);
        childParams = new RelativeLayout.LayoutParams(-1, -2);
        childParams.addRule(RelativeLayout.RIGHT_OF, LayoutId.INPUT_NAME_TIP_ID.ordinal());
        childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.nameEdit = new EditText(tmpActivity);
        dialog.nameEdit.setId(LayoutId.INPUT_NAME_TXT_ID.ordinal());
        dialog.nameEdit.setLayoutParams(childParams);
        dialog.nameEdit.setBackgroundColor(0);
        dialog.nameEdit.setTextSize(1, 13.3F);
        // The 33dp right padding keeps text clear of the drop-down button. onNameFocusChanged and
        // applyLatestAccount later switch it between 18, 33, 48 and 68dp as the clear and
        // drop-down buttons appear.
        dialog.nameEdit.setPadding(DisplayUtil.dpToPx(dialog.activity, 10F), 0, DisplayUtil.dpToPx(tmpActivity, 33F), 0);
        dialog.nameEdit.setGravity(Gravity.CENTER_VERTICAL);
        dialog.nameEdit.setSingleLine();
        dialog.nameEdit.setHintTextColor(-3355444);
        dialog.nameEdit.setHint(StringResolver.getString(ResourceKey.pay_login_user_name_hint_tip));
        // 5 is EditorInfo.IME_ACTION_NEXT; updateImeOptions sets the actions again from failCount
        // at the end of this method.
        dialog.nameEdit.setImeOptions(5);
        dialog.nameEdit.addTextChangedListener(new NameTextWatcher(dialog));
        DisplayUtil.showKeyboard(tmpActivity, dialog.nameEdit);
        dialog.nameEdit.setOnKeyListener(dialog.keyListener);
        nameLayout.addView(dialog.nameEdit);
        // The drop-down button is 38dp wide, spans the row's height and is aligned to the name
        // field's right edge. On mdpi screens it is pulled in by 2dp from the right and bottom.
        RelativeLayout.LayoutParams tmpParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(tmpActivity, 38F), -1);
        tmpParams.addRule(RelativeLayout.ALIGN_RIGHT, LayoutId.INPUT_NAME_TXT_ID.ordinal());
        tmpParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        if(DisplayUtil.isMdpiDisplay(dialog.activity))
        {
        	tmpParams.rightMargin = DisplayUtil.dpToPx(tmpActivity, 2.0F);
        	tmpParams.bottomMargin = DisplayUtil.dpToPx(tmpActivity, 2.0F);
        }
        dialog.dropDownButton = new ImageView(tmpActivity);
        dialog.dropDownButton.setId(LayoutId.DROP_DOWN_VIEW_ID.ordinal());
        dialog.dropDownButton.setLayoutParams(tmpParams);
        dialog.dropDownButton.setClickable(true);
        dialog.dropDownButton.setOnClickListener(dialog.clickListener);
        nameLayout.addView(dialog.dropDownButton);
        // dropDownAdapter is still null here, so the null check makes this call do nothing. The
        // call near the end of this method is the one that takes effect.
        dialog.refreshDropDown(false);
        // Kept as a field because applyLatestAccount changes its rightMargin from 12dp to 48dp
        // when history exists, moving the clear button left of the drop-down button.
        dialog.clearNameLayoutParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(dialog.activity, 18F), DisplayUtil.dpToPx(dialog.activity, 18F));
        dialog.clearNameLayoutParams.addRule(RelativeLayout.ALIGN_RIGHT, LayoutId.INPUT_NAME_TXT_ID.ordinal());
        dialog.clearNameLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.clearNameLayoutParams.rightMargin = DisplayUtil.dpToPx(dialog.activity, 12F);
        dialog.clearNameButton = new ImageView(dialog.activity);
        dialog.imageLoader.setImageFromAssets(dialog.clearNameButton, "del.png", dialog.skinName);
        // Stays hidden until the focus and text handlers decide there is a name to clear.
        dialog.clearNameButton.setVisibility(View.GONE);
        dialog.clearNameButton.setLayoutParams(dialog.clearNameLayoutParams);
        dialog.clearNameButton.setOnClickListener(new ClearNameClickListener(dialog));
        nameLayout.addView(dialog.clearNameButton);
        boxParams = new RelativeLayout.LayoutParams(-1, DisplayUtil.dpToPx(tmpActivity, 44F));
        boxParams.leftMargin = tmpInt;
        boxParams.rightMargin = tmpInt;
        boxParams.topMargin = tmpInt;
        boxParams.bottomMargin = tmpInt;
        boxParams.addRule(RelativeLayout.BELOW, LayoutId.INPUT_NAME_LAYOUT_ID.ordinal());
        RelativeLayout pwdLayout = new RelativeLayout(tmpActivity);
        pwdLayout.setLayoutParams(boxParams);
        pwdLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (DisplayUtil.isMdpiDisplay(dialog.activity))
        	pwdLayout.setBackgroundDrawable(dialog.imageLoader.loadDrawable("Mdpi/input_box_.9.png", dialog.skinName));
        else
        	pwdLayout.setBackgroundDrawable(dialog.imageLoader.loadDrawable("input_box_.9.png", dialog.skinName));
        dialog.mainInputLayout.addView(pwdLayout);
        childParams = new RelativeLayout.LayoutParams(-2, -2);
        childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.pwdTipText = new TextView(tmpActivity);
        // The password label carries INPUT_PWS_LAYOUT_ID as its id; the password field is placed
        // RIGHT_OF it.
        dialog.pwdTipText.setId(LayoutId.INPUT_PWS_LAYOUT_ID.ordinal());
        dialog.pwdTipText.setLayoutParams(childParams);
        dialog.pwdTipText.setPadding(DisplayUtil.dpToPx(tmpActivity, 4F), 0, 0, 0);
        dialog.pwdTipText.setGravity(Gravity.CENTER_VERTICAL);
        dialog.pwdTipText.setTextSize(1, 13.3F);
        dialog.pwdTipText.setTextColor(-16777216);
        dialog.pwdTipText.setText(StringResolver.getString(ResourceKey.pay_login_user_pwd_tip));
        pwdLayout.addView(dialog.pwdTipText);
        childParams = new RelativeLayout.LayoutParams(-1, -2);
        childParams.addRule(RelativeLayout.RIGHT_OF, LayoutId.INPUT_PWS_LAYOUT_ID.ordinal());
        childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.pwdEdit = new EditText(tmpActivity);
        dialog.pwdEdit.setLayoutParams(childParams);
        dialog.pwdEdit.setBackgroundColor(0);
        dialog.pwdEdit.setTextSize(1, 13.3F);
        dialog.pwdEdit.setGravity(Gravity.CENTER_VERTICAL);
        dialog.pwdEdit.setSingleLine();
        dialog.pwdEdit.setHintTextColor(-3355444);
        // 129 is TYPE_CLASS_TEXT (1) combined with TYPE_TEXT_VARIATION_PASSWORD (128), which masks
        // the typed characters.
        dialog.pwdEdit.setInputType(129);
        dialog.pwdEdit.setHint(StringResolver.getString(ResourceKey.pay_login_user_pwd_hint_tip));
        dialog.pwdEdit.setOnKeyListener(dialog.keyListener);
        dialog.pwdEdit.setPadding(DisplayUtil.dpToPx(dialog.activity, 10F), 0, DisplayUtil.dpToPx(dialog.activity, 33F), 0);
        // 6 is IME_ACTION_DONE, which goes to editorActionListener. Once failCount passes 3,
        // updateImeOptions changes it to NEXT so the keyboard moves on to the captcha.
        dialog.pwdEdit.setImeOptions(6);
        dialog.pwdEdit.setOnEditorActionListener(dialog.editorActionListener);
        dialog.pwdEdit.addTextChangedListener(new PwdTextWatcher(dialog));
        pwdLayout.addView(dialog.pwdEdit);
        // An 18dp clear icon pinned 12dp from the row's right edge. onPwdFocusChanged shows it
        // only while the field has focus and holds text.
        tmpParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(dialog.activity, 18F), DisplayUtil.dpToPx(dialog.activity, 18F));
        tmpParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        tmpParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        tmpParams.rightMargin = DisplayUtil.dpToPx(dialog.activity, 12F);
        dialog.clearPwdButton = new ImageView(tmpActivity);
        dialog.clearPwdButton.setLayoutParams(tmpParams);
        dialog.clearPwdButton.setImageDrawable(dialog.imageLoader.loadDrawable("del.png", dialog.skinName));
        dialog.clearPwdButton.setOnClickListener(dialog.clickListener);
        dialog.clearPwdButton.setVisibility(View.GONE);
        pwdLayout.addView(dialog.clearPwdButton);
        // Both focus handlers switch the visibility of both clear buttons, and both buttons exist
        // by this point.
        dialog.nameEdit.setOnFocusChangeListener(new NameFocusListener(dialog));
        dialog.pwdEdit.setOnFocusChangeListener(new PwdFocusListener(dialog));
        tmpInt = DisplayUtil.dpToPx(tmpActivity, 8F);
        RelativeLayout.LayoutParams memoryParams = new RelativeLayout.LayoutParams(-1, -2);
        memoryParams.addRule(RelativeLayout.BELOW, LayoutId.MAIN_INPUT_LAYOUT_ID.ordinal());
        // The remember/forget row sits BELOW the whole input box, with 16dp side margins (twice
        // 8dp) and 8dp below.
        memoryParams.leftMargin = tmpInt * 2;
        memoryParams.rightMargin = tmpInt * 2;
        memoryParams.bottomMargin = tmpInt;
        dialog.memoryPwdLayout = new RelativeLayout(tmpActivity);
        dialog.memoryPwdLayout.setId(LayoutId.MEMORY_PWD_LAYOUT_ID.ordinal());
        dialog.memoryPwdLayout.setLayoutParams(memoryParams);
        dialog.rootLayout.addView(dialog.memoryPwdLayout);
        dialog.memoryPwdInnerLayout = new RelativeLayout(tmpActivity);
        dialog.memoryPwdInnerLayout.setLayoutParams(new RelativeLayout.LayoutParams(-1, -2));
        dialog.memoryPwdLayout.addView(dialog.memoryPwdInnerLayout);
        RelativeLayout.LayoutParams memoryTextParams = new RelativeLayout.LayoutParams(-2, -2);
        // "Remember password" sits on the left; refreshCheckBox later attaches its on or off box
        // image to this text.
        memoryTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        dialog.memoryPwdText = new TextView(tmpActivity);
        dialog.memoryPwdText.setLayoutParams(memoryTextParams);
        dialog.memoryPwdText.setCompoundDrawablePadding(tmpInt);
        dialog.memoryPwdText.setOnClickListener(dialog.clickListener);
        dialog.memoryPwdText.setText(StringResolver.getString(ResourceKey.pay_login_memory_pwd));
        dialog.memoryPwdText.setTextSize(1, 13.3F);
        dialog.memoryPwdText.setTextColor(-16777216);
        dialog.memoryPwdInnerLayout.addView(dialog.memoryPwdText);
        RelativeLayout.LayoutParams forgetTextParams = new RelativeLayout.LayoutParams(-2, -2);
        forgetTextParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        forgetTextParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        dialog.forgetPwdText = new TextView(tmpActivity);
        dialog.forgetPwdText.setLayoutParams(forgetTextParams);
        dialog.forgetPwdText.setOnClickListener(dialog.clickListener);
        dialog.forgetPwdText.setText(StringResolver.getString(ResourceKey.pay_login_forget_pwd));
        dialog.forgetPwdText.setTextSize(1, 13.3F);
        dialog.forgetPwdText.setTextColor(-11756061);
        dialog.forgetPwdText.setOnClickListener(dialog.clickListener);
        dialog.memoryPwdInnerLayout.addView(dialog.forgetPwdText);
        tmpInt = DisplayUtil.dpToPx(tmpActivity, 8F);
        // The captcha section has the same margins and sits under the remember row.
        // applyLatestAccount hides it, and a failure shows it.
        RelativeLayout.LayoutParams securityParams = new RelativeLayout.LayoutParams(-1, -2);
        securityParams.addRule(RelativeLayout.BELOW, LayoutId.MEMORY_PWD_LAYOUT_ID.ordinal());
        securityParams.leftMargin = tmpInt * 2;
        securityParams.rightMargin = tmpInt * 2;
        securityParams.bottomMargin = tmpInt;
        dialog.securityMainLayout = new RelativeLayout(tmpActivity);
        dialog.securityMainLayout.setId(LayoutId.SECURITY_MAIN_LAYOUT_ID.ordinal());
        dialog.securityMainLayout.setLayoutParams(securityParams);
        dialog.rootLayout.addView(dialog.securityMainLayout);
        RelativeLayout captchaInputLayout = new RelativeLayout(tmpActivity);
        captchaInputLayout.setId(LayoutId.CAPTCHA_LAYOUT_ID.ordinal());
        // The captcha input box has a fixed size of 149 by 44dp; the image column takes the
        // remaining width to its right.
        captchaInputLayout.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(tmpActivity, 149F), DisplayUtil.dpToPx(tmpActivity, 44F)));
        captchaInputLayout.setGravity(Gravity.CENTER_VERTICAL);
        if (DisplayUtil.isMdpiDisplay(dialog.activity))
        	captchaInputLayout.setBackgroundDrawable(dialog.imageLoader.loadDrawable("Mdpi/input_box_.9.png", dialog.skinName));
        else
        	captchaInputLayout.setBackgroundDrawable(dialog.imageLoader.loadDrawable("input_box_.9.png", dialog.skinName));
        captchaInputLayout.setOnClickListener(dialog.clickListener);
        dialog.securityMainLayout.addView(captchaInputLayout);
        childParams = new RelativeLayout.LayoutParams(-2, -2);
        childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.securityCodeTipText = new TextView(tmpActivity);
        dialog.securityCodeTipText.setId(LayoutId.SECURITY_CODE_TIP_ID.ordinal());
        dialog.securityCodeTipText.setLayoutParams(childParams);
        dialog.securityCodeTipText.setPadding(DisplayUtil.dpToPx(tmpActivity, 4F), 0, 0, 0);
        dialog.securityCodeTipText.setGravity(Gravity.CENTER_VERTICAL);
        dialog.securityCodeTipText.setTextSize(1, 13.3F);
        dialog.securityCodeTipText.setTextColor(-16777216);
        dialog.securityCodeTipText.setText(StringResolver.getString(ResourceKey.pay_security_code_tip));
        captchaInputLayout.addView(dialog.securityCodeTipText);
        childParams = new RelativeLayout.LayoutParams(-1, -2);
        childParams.addRule(RelativeLayout.RIGHT_OF, LayoutId.SECURITY_CODE_TIP_ID.ordinal());
        childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.captchaEdit = new EditText(tmpActivity);
        dialog.captchaEdit.setLayoutParams(childParams);
        dialog.captchaEdit.setBackgroundColor(0);
        dialog.captchaEdit.setTextSize(1, 13.3F);
        dialog.captchaEdit.setPadding(DisplayUtil.dpToPx(tmpActivity, 10F), 0, DisplayUtil.dpToPx(tmpActivity, 4F), 0);
        dialog.captchaEdit.setGravity(Gravity.CENTER_VERTICAL);
        dialog.captchaEdit.setSingleLine();
        dialog.captchaEdit.setHintTextColor(-3355444);
        dialog.captchaEdit.setHint(StringResolver.getString(ResourceKey.pay_security_code_hint_tip));
        dialog.captchaEdit.setOnKeyListener(dialog.keyListener);
        dialog.captchaEdit.setImeOptions(6);
        dialog.captchaEdit.setOnEditorActionListener(dialog.editorActionListener);
        InputFilter filters[] = new InputFilter[1];
        // The LengthFilter stops input after four characters, so longer pastes are cut to the
        // first four.
        filters[0] = new InputFilter.LengthFilter(4);
        dialog.captchaEdit.setFilters(filters);
        captchaInputLayout.addView(dialog.captchaEdit);
        childParams = new RelativeLayout.LayoutParams(-1, -2);
        childParams.addRule(RelativeLayout.RIGHT_OF, LayoutId.CAPTCHA_LAYOUT_ID.ordinal());
        childParams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        dialog.captchaLayout = new LinearLayout(tmpActivity);
        dialog.securityMainLayout.addView(dialog.captchaLayout);
        dialog.captchaLayout.setOrientation(LinearLayout.VERTICAL);
        dialog.captchaLayout.setGravity(Gravity.CENTER);
        dialog.captchaLayout.setLayoutParams(childParams);
        // The captcha image is 94 by 34dp and sits above the "click for captcha" text inside a
        // vertical LinearLayout; taps on that layout go to clickListener.
        tmpParams = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(tmpActivity, 94F), DisplayUtil.dpToPx(tmpActivity, 34F));
        tmpParams.leftMargin = DisplayUtil.dpToPx(tmpActivity, 4F);
        tmpParams.rightMargin = DisplayUtil.dpToPx(tmpActivity, 2F);
        dialog.captchaImage = new ImageView(tmpActivity);
        dialog.captchaImage.setId(LayoutId.CAPTCHA_IMAGE_ID.ordinal());
        dialog.captchaImage.setLayoutParams(tmpParams);
        dialog.captchaLayout.addView(dialog.captchaImage);
        RelativeLayout.LayoutParams clickTextParams = new RelativeLayout.LayoutParams(-1, -2);
        dialog.clickCaptchaText = new TextView(tmpActivity);
        dialog.clickCaptchaText.setLayoutParams(clickTextParams);
        dialog.clickCaptchaText.setPadding(DisplayUtil.dpToPx(tmpActivity, 4F), 0, 0, 0);
        dialog.clickCaptchaText.setGravity(Gravity.CENTER);
        dialog.clickCaptchaText.setTextSize(1, 13.3F);
        dialog.clickCaptchaText.setTextColor(-3684155);
        dialog.clickCaptchaText.setText(StringResolver.getString(ResourceKey.pay_click_security_code_tip));
        dialog.captchaLayout.setOnClickListener(dialog.clickListener);
        dialog.captchaLayout.addView(dialog.clickCaptchaText);
        dialog.captchaEdit.setOnFocusChangeListener(new CaptchaFocusListener(dialog));
        // 16dp side margins for the button row, which sits below the captcha section, or directly
        // below the remember row's slot while the captcha is GONE.
        tmpInt = DisplayUtil.dpToPx(tmpActivity, 8F) * 2;
        RelativeLayout.LayoutParams buttonParams = new RelativeLayout.LayoutParams(-1, -2);
        buttonParams.addRule(RelativeLayout.BELOW, LayoutId.SECURITY_MAIN_LAYOUT_ID.ordinal());
        buttonParams.leftMargin = tmpInt;
        buttonParams.rightMargin = tmpInt;
        dialog.buttonLayout = new RelativeLayout(tmpActivity);
        dialog.buttonLayout.setLayoutParams(buttonParams);
        dialog.buttonLayout.setGravity(Gravity.CENTER_VERTICAL);
        RelativeLayout buttonLayout = dialog.buttonLayout;
        // Register and login share a horizontal LinearLayout with weight 1 each, so each takes
        // half the width. Both are 47dp tall with a 4dp gap on each side of the middle and a 16dp
        // bottom margin.
        LinearLayout.LayoutParams tmpLayoutParams = new LinearLayout.LayoutParams(-1, -2);
        tmpLayoutParams.weight = 1.0F;
        LinearLayout tmpLayout = new LinearLayout(dialog.activity);
        tmpLayout.setLayoutParams(tmpLayoutParams);
        int tmpVal = DisplayUtil.dpToPx(dialog.activity, 47F);
        tmpLayoutParams = new LinearLayout.LayoutParams(-1, tmpVal);
        tmpLayoutParams.weight = 1.0F;
        tmpLayoutParams.rightMargin = DisplayUtil.dpToPx(dialog.activity, 4F);
        tmpLayoutParams.bottomMargin = DisplayUtil.dpToPx(dialog.activity, 8F) * 2;
        dialog.registerButton = new Button(dialog.activity);
        dialog.registerButton.setLayoutParams(tmpLayoutParams);
        dialog.registerButton.setText(StringResolver.getString(ResourceKey.pay_qr_register_txt));
        dialog.registerButton.setOnClickListener(dialog.clickListener);
        dialog.registerButton.setTextColor(-1);
        // The press image is passed for both the pressed and the disabled state.
        if (DisplayUtil.isMdpiDisplay(dialog.activity))
            dialog.setStateBackgrounds(dialog.registerButton, "Mdpi/zc_btn_normal.9.png", "Mdpi/zc_btn_press.9.png", "Mdpi/zc_btn_press.9.png");
        else
            dialog.setStateBackgrounds(dialog.registerButton, "zc_btn_normal.9.png", "zc_btn_press.9.png", "zc_btn_press.9.png");
        tmpLayout.addView(dialog.registerButton);
        LinearLayout.LayoutParams tmpLayoutParams2 = new LinearLayout.LayoutParams(-1, tmpVal);
        tmpLayoutParams2.weight = 1.0F;
        tmpLayoutParams2.leftMargin = DisplayUtil.dpToPx(dialog.activity, 4F);
        tmpLayoutParams2.bottomMargin = DisplayUtil.dpToPx(dialog.activity, 8F) * 2;
        dialog.loginButton = new Button(dialog.activity);
        dialog.loginButton.setLayoutParams(tmpLayoutParams2);
        dialog.loginButton.setText(StringResolver.getString(ResourceKey.pay_login_txt));
        dialog.loginButton.setOnClickListener(dialog.clickListener);
        dialog.loginButton.setTextColor(-1);
        if (DisplayUtil.isMdpiDisplay(dialog.activity))
            dialog.setStateBackgrounds(dialog.loginButton, "Mdpi/dr_btn_normal.9.png", "Mdpi/dr_btn_press.9.png", "Mdpi/dr_btn_press.9.png");
        else
            dialog.setStateBackgrounds(dialog.loginButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", "dr_btn_press.9.png");
        tmpLayout.addView(dialog.loginButton);
        buttonLayout.addView(tmpLayout);
        dialog.rootLayout.addView(dialog.buttonLayout);
        // The drop-down panel is added to mainLayoutParent, not to this panel. setDropDownVisible
        // replaces these params with a width and a top margin worked out from the drop-down
        // button's position.
        RelativeLayout.LayoutParams dropDownParams = new RelativeLayout.LayoutParams(-1, -2);
        dropDownParams.leftMargin = DisplayUtil.dpToPx(dialog.activity, 8F) * 2;
        dropDownParams.rightMargin = DisplayUtil.dpToPx(dialog.activity, 8F) * 2;
        dialog.dropDownLayout = new LinearLayout(dialog.activity);
        dialog.dropDownLayout.setLayoutParams(dropDownParams);
        dialog.dropDownLayout.setOrientation(LinearLayout.VERTICAL);
        dialog.dropDownLayout.setBackgroundDrawable(dialog.imageLoader.loadDrawable("drop_down.9.png", dialog.skinName));
        LinearLayout.LayoutParams listParams = new LinearLayout.LayoutParams(-1, -1);
        dialog.dropDownList = new ListView(dialog.activity);
        dialog.dropDownList.setLayoutParams(listParams);
        dialog.dropDownList.setScrollingCacheEnabled(true);
        dialog.dropDownList.setFadingEdgeLength(0);
        dialog.dropDownList.setCacheColorHint(0);
        // The divider image's height is what resizeDropDown adds once per row when it sizes the
        // list.
        dialog.dropDownList.setDivider(dialog.imageLoader.loadDrawable("line.9.png", dialog.skinName));
        dialog.dropDownList.setOnItemClickListener(new UserListItemClickListener(dialog));
        dialog.dropDownLayout.addView(dialog.dropDownList);
        dialog.mainLayoutParent.addView(dialog.dropDownLayout);
        // The adapter is given dropDownItemListener; refreshDropDownData loads the names into it
        // right after.
        dialog.dropDownAdapter = new UserNameAdapter(tmpActivity, dialog.skinName, dialog.dropDownItemListener);
        dialog.dropDownList.setAdapter(dialog.dropDownAdapter);
        // Loads names, then closes the list (hiding the button too if there are none), then sets
        // the keyboard actions for the current failCount. At first build failCount is 1, so the
        // name field gets NEXT and the password field DONE.
        dialog.refreshDropDownData();
        dialog.refreshDropDown(false);
        dialog.updateImeOptions(dialog.failCount);
	}

	/**
	 * Prepares the panel for the most recent saved account. It hides the captcha, makes room for
	 * the drop-down button, closes the list, turns remember on and prefills the latest account. It
	 * reports "100-" to statistics when the password must be typed and "101-" when a saved one
	 * exists. It redraws the checkbox last, because fillSavedAccount may have cleared
	 * savePwdChecked.
	 */
	public static void applyLatestAccount(LoginInputDialog dialog) {
		dialog.securityMainLayout.setVisibility(View.GONE);
		if (dialog.accountStore.hasEntries()) {
			// With history, the drop-down button is visible. The clear button moves to 48dp from
			// the right and the text padding grows to 68dp, so the text clears both icons.
			dialog.clearNameLayoutParams.rightMargin = DisplayUtil.dpToPx(dialog.activity, 48F);
			dialog.clearNameButton.setLayoutParams(dialog.clearNameLayoutParams);
			dialog.clearNameButton.setVisibility(View.VISIBLE);
			dialog.nameEdit.setPadding(DisplayUtil.dpToPx(dialog.activity, 10F), 0, DisplayUtil.dpToPx(dialog.activity, 68F), 0);
		}
		dialog.refreshDropDown(false);
		// Reset before filling; fillSavedAccount sets it back to false for an account saved with
		// "none".
		dialog.savePwdChecked = true;
		AccountEntry latestEntry = dialog.accountStore.getLatestEntry();
		if (latestEntry != null) {
			String name = latestEntry.name;
			String password = latestEntry.password;
			dialog.fillSavedAccount(name, password);
			// "none" means the account was saved without a password, so focus and the keyboard go
			// to the password field.
			if ("none".equals(password)) {
				dialog.pwdEdit.requestFocus();
				DisplayUtil.showKeyboard(dialog.activity, dialog.pwdEdit);
				dialog.statistics.dispatchCode100Series("100-");
			} else {
				dialog.statistics.dispatchCode100Series("101-");
			}
		} else {
			dialog.nameEdit.requestFocus();
			DisplayUtil.showKeyboard(dialog.activity, dialog.nameEdit);
			// With no saved account, mark "2" is recorded, the same mark that fillSavedAccount
			// records for a "none" account.
			LoginParams.mark("2");
			dialog.statistics.dispatchCode100Series("100-");
		}
		dialog.refreshCheckBox();
	}

	/**
	 * Decides whether the latest saved account can log in without typing. function_code 14 always
	 * gives false. With no loginManager.listener, only callback mode (function_code 16) goes on to
	 * ask hasValidLatest; other modes give false. Otherwise a latest entry is required. Example:
	 * latest entry "a" with password "none", and "a" is in accounts, gives false. If the name is
	 * not in accounts, entry.isUsable decides.
	 */
	public static boolean hasAutoLoginAccount(LoginInputDialog loginInputDialog) {
		Intent intentHandler = loginInputDialog.launchIntent;
		if (intentHandler.getIntExtra("function_code", -1) == 14) {
			return false;
		}
		if (loginInputDialog.loginManager.listener == null) {
			if (loginInputDialog.isCallbackMode()) {
				return loginInputDialog.accountStore.hasValidLatest();
			}
			return false;
		}
		AccountHistory accountHistory = loginInputDialog.accountStore;
		AccountEntry accountEntry = accountHistory.getLatestEntry();
		if (accountEntry == null) {
			return false;
		}
		String userName = accountEntry.name;

		// Linear scan from the end of accounts that stops at the first element equal to the name.
		int index = accountHistory.accounts.size() - 1;
		boolean accountContains = false;
		boolean passwordUseful = false;
		for (; index >= 0; index--)
		if (accountHistory.accounts.get(index).equals(userName)) {
			accountContains = true;
			break;
		}
		if (accountContains) {
            // TextUtils.isEmpty is true for both null and "", so neither counts as a usable
            // password, and neither does the "none" marker.
            if ((TextUtils.isEmpty(accountEntry.password)) || (accountEntry.password.equals("none")))
                passwordUseful = false;
            else
                passwordUseful = true;
		} else {
            passwordUseful = accountEntry.isUsable();
		}
        return passwordUseful;
	}

	public static EditText getNameEdit(LoginInputDialog dialog) {
		return dialog.nameEdit;
	}

	public static ImageView getClearNameButton(LoginInputDialog dialog) {
		return dialog.clearNameButton;
	}

	public static void clearStoredPwdTip(LoginInputDialog dialog) {
		// Passes null on, which sets the adapter's selected name to null.
		dialog.removeFromDropDown(null);
	}

	public static boolean setPwdFromStore(LoginInputDialog dialog) {
		// Always returns true. Afterwards getPassword encodes the field text instead of reading
		// accountStore.
		dialog.pwdFromStore = true;
		return true;
	}

	public static Context getContext(LoginInputDialog dialog) {
		return dialog.getContext();
	}

	public static Context getContextOf(LoginInputDialog dialog) {
		return dialog.getContext();
	}

	public static ManualLoginProgress getLoginProgress(LoginInputDialog dialog) {
		return dialog.loginProgress;
	}

	/**
	 * Empties the name, focuses it with the keyboard, turns remember back on and redraws the
	 * checkbox so the image matches.
	 */
	public static void resetNameInput(LoginInputDialog dialog) {
		dialog.nameEdit.setText("");
		dialog.nameEdit.requestFocus();
		DisplayUtil.showKeyboard(dialog.activity, dialog.nameEdit);
		dialog.savePwdChecked = true;
		dialog.refreshCheckBox();
	}

	public static RelativeLayout.LayoutParams getClearNameLayoutParams(LoginInputDialog dialog) {
		return dialog.clearNameLayoutParams;
	}

	/**
	 * Returns the index it stored, which restoreFocus later reads.
	 */
	public static int setLastFocusIndex(LoginInputDialog dialog, int index) {
		dialog.lastFocusIndex = index;
		return index;
	}

	public static ImageView getCaptchaImage(LoginInputDialog dialog) {
		return dialog.captchaImage;
	}

	public static String setStoredPassword(LoginInputDialog dialog, String value) {
		dialog.storedPassword = value;
		return value;
	}

	/**
	 * After more than three failures the captcha comes after the password. The password then gets
	 * NEXT (5) and the captcha DONE (6). Otherwise the password is the last field and gets DONE.
	 * The else branch leaves the captcha's action as initViews set it.
	 */
	private void updateImeOptions(int failCount) {
		if (failCount > 3) {
			nameEdit.setImeOptions(5);
			pwdEdit.setImeOptions(5);
			captchaEdit.setImeOptions(6);
		} else {
			nameEdit.setImeOptions(5);
			pwdEdit.setImeOptions(6);
		}
	}
	
	/**
	 * Sizes the list to at most three rows. Example: amount 5, item 40px, divider 1px gives 3 ×
	 * (40 + 1) + 1 = 124px. With amount 2 the height is 2 × 41 + 1 = 83px. An amount of 0 or less
	 * leaves the current params unchanged.
	 */
	private void resizeDropDown(Context context, int amount) {
		int shownCount = 3;
		if (amount <= 3)
			shownCount = amount;
		if (shownCount > 0) {
			int itemHeight = DropDownItemView.getItemHeight(context);
			int dividerHeight = dropDownList.getDividerHeight();

			String s = "itemHeight=" + itemHeight;
			Logger.log();

			s = "dividerHeight=" + dividerHeight;
			Logger.log();

			// 最多显示三条记录
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1,
					shownCount * (itemHeight + dividerHeight) + dividerHeight);
			dropDownList.setLayoutParams(layoutParams);
		}
	}
	
	/**
	 * Each path is tried through the cache first and then loaded directly. The state background is
	 * applied only when all three drawables are non-null, so a missing image leaves the view's
	 * previous background.
	 */
	private void setStateBackgrounds(View view, String normal, String press, String disable) {
		Drawable drawableN = getCachedDrawable(normal);
		if (drawableN == null)
			drawableN = imageLoader.loadDrawable(normal, skinName);
		Drawable drawableP = getCachedDrawable(press);
		if (drawableP == null)
			drawableP = imageLoader.loadDrawable(press, skinName);
		Drawable drawableS = getCachedDrawable(disable);
		if (drawableS == null)
			drawableS = imageLoader.loadDrawable(press, skinName);
		if ((drawableN != null) && (drawableP != null) && (drawableS != null)) {
			DrawableLoader.setStateBackground(view, drawableN, drawableP, drawableS);
		}
	}
	
	/**
	 * Counts one failure and shows the message for resourceKey. From the fourth counted failure
	 * on, the captcha section is shown and a fresh captcha is fetched on every call.
	 * updateImeOptions gets the value before the increment. So on the failure that first shows the
	 * captcha (count 4), the password's action already becomes NEXT.
	 */
	private void showLoginError(ResourceKey resourceKey) {
		String s = StringResolver.getString(resourceKey);
		//连续失败超过三次后显示验证码
		if(failCount>3)
		{
			securityMainLayout.setVisibility(View.VISIBLE);
			new CaptchaTask(activity, launchIntent).executeWith(captchaListener);
		}
		updateImeOptions(failCount);
		failCount++;
		tipText.setVisibility(View.VISIBLE);
		tipText.setText(s);
	}
	
	public static void showErrorFor(LoginInputDialog dialog, ResourceKey resourceKey) {
		dialog.showLoginError(resourceKey);
	}

	public static void resizeDropDownFor(LoginInputDialog dialog, Context context, int amount) {
		dialog.resizeDropDown(context, amount);
	}

	public static boolean handleLoginResultFor(LoginInputDialog dialog, JSONObject jsonObject) {
		return dialog.handleLoginResult(jsonObject);
	}

	public static void fillAccountFor(LoginInputDialog dialog, String name, String pwd) {
		dialog.fillSavedAccount(name, pwd);
	}

	public static void refreshDropDownFor(LoginInputDialog dialog, boolean shown) {
		dialog.refreshDropDown(shown);
	}

	/**
	 * Removes the name from autoNames (only when deleteName is true), from entries and from
	 * savedEntries. Only a successful removal from savedEntries persists the history and logs. The
	 * UI update runs as a RemoveAccountTask through runOnUiThread.
	 */
	public static void deleteAccount(LoginInputDialog loginInputDialog, boolean deleteName, String accountName) {
		AccountHistory accountHistory = loginInputDialog.accountStore;
		if (deleteName)
			accountHistory.autoNames.remove(accountName);
		AccountHistory.removeEntry(accountHistory.entries, accountName);
		if (AccountHistory.removeEntry(accountHistory.savedEntries, accountName)) {
			accountHistory.persist();
			String s = "delete username = " + accountName;
			Logger.log();
		}
		loginInputDialog.activity.runOnUiThread(new RemoveAccountTask(loginInputDialog, accountName));
	}
	
	/**
	 * Puts a saved account into the fields and does nothing while either field is missing. Both
	 * arguments must be non-null, since length() is called on each unless the password is one of
	 * the two markers. A 32-character stored password shows only its first 10 characters, with the
	 * cursor at the end. The login itself then uses accountStore's value, because pwdFromStore
	 * becomes false.
	 */
	private void fillSavedAccount(String accountName, String password) {
		if (nameEdit == null) {
			return;
		}
		if (pwdEdit == null) {
			return;
		}

		String message;

		message="setUserNameTextAndPwdTextByStorePwd="+accountName+"|"+password;
		Logger.log();

		nameEdit.setText(accountName);
		int length = accountName.length();
		nameEdit.setSelection(length);
		// "none": remember off, password field untouched, mark "2".
		if ("none".equals(password)) {
			savePwdChecked = false;
			message = "2";
			LoginParams.mark(message);
		} else if ("auto".equals(password)) {
			savePwdChecked = true;
			message = "5";
			LoginParams.mark(message);
		} else {
			savePwdChecked = true;
			length = 10;
			if (password.length() < length) {
				length = password.length();
			}
			pwdEdit.setText(password.substring(0, length));
			pwdEdit.setSelection(length);
			pwdFromStore = false;
			message = "3";
			LoginParams.mark(message);
		}
		// Tells the adapter which name is now selected.
		removeFromDropDown(accountName);
	}

	/**
	 * Does nothing until the adapter exists. An empty list hides both the button and the panel.
	 * Otherwise it records the requested state, shows or hides the panel, and sizes the list only
	 * when opening. It then picks the arrow images: names ending in "_" for the open state, and
	 * the "Mdpi/" prefix on mdpi screens.
	 */
	private void refreshDropDown(boolean visible) {
		if (dropDownAdapter != null) {
			int count = dropDownAdapter.getCount();
			if (count == 0) {
				dropDownButton.setVisibility(View.GONE);
				setDropDownVisible(false);
			} else {
				// 1 means mdpi; it is cleared to 0 on other densities and only chooses the image
				// folder.
				int mdpiPictureSuffix = 1;
				dropDownButton.setVisibility(View.VISIBLE);
				dropDownShown = visible;
				setDropDownVisible(visible);
				if (visible) {
					resizeDropDown(activity, dropDownAdapter.getCount());
				}
				if (!DisplayUtil.isMdpiDisplay(activity)){
					mdpiPictureSuffix = 0;
				}
				if (mdpiPictureSuffix != 0) {
					if (visible) {
						setStateBackgrounds(dropDownButton, "Mdpi/dropdown_btn_normal_.png", "Mdpi/dropdown_btn_press_.png", "Mdpi/dropdown_btn_press_.png");
						return;
					}
					setStateBackgrounds(dropDownButton, "Mdpi/dropdown_btn_normal.png", "Mdpi/dropdown_btn_press.png", "Mdpi/dropdown_btn_press.png");
					return;
				}
				if (visible) {
					setStateBackgrounds(dropDownButton, "dropdown_btn_normal_.png", "dropdown_btn_press_.png", "dropdown_btn_press_.png");
					return;
				}
				setStateBackgrounds(dropDownButton, "dropdown_btn_normal.png", "dropdown_btn_press.png", "dropdown_btn_press.png");
			}
		}
	}

	/**
	 * Returns true when any character is one of the eight listed. The whole string is scanned
	 * without an early exit. Examples: "a=b" gives true, "abc" gives false and "" gives false.
	 * text must be non-null, since toCharArray is called on it.
	 */
	public static boolean containsIllegalChar(String text) {
		char chars[] = text.toCharArray();
		boolean flag = false;
		char c = '\0';
		char illegalChars[] = new char[8];
		illegalChars[0] = '=';
		illegalChars[1] = '%';
		illegalChars[2] = '<';
		illegalChars[3] = '>';
		illegalChars[4] = '\'';
		illegalChars[5] = '"';
		illegalChars[6] = '&';
		illegalChars[7] = '^';
		int i = chars.length;
		for(int j=0;j<i;j++)
		{
			c = chars[j];
			for (int k = 0; k < 8; k++) {
				if(c==illegalChars[k])
					flag = true;
			}
		}
		return flag;
	}
	
	/**
	 * Handles one login reply and returns true only for errno 0. The reply must hold "errno" as an
	 * Integer. The remove-and-cast unboxes it, so a missing key or another type throws a runtime
	 * exception, which the JSONException handler below does not catch.
	 */
	private boolean handleLoginResult(JSONObject json) {
		boolean flag = false;
		String string = "return data = " + (json != null ? json.toString() : "null");
		Logger.log();
		if (json != null) {
			try {
				// remove changes the reply itself: errno, user and data are taken out, and the
				// JSON passed on carries error_code and content in their place.
				int rc = (Integer) json.remove("errno");
				if (rc == 0) {
					JSONObject user = (JSONObject) json.remove("user");
					String qid = null;
					if (user != null) {
						// qid stays null when the reply has no user object and is passed to
						// showNotice as it is.
						qid = user.optString("qid");
					}
					NoticeManager.create(activity, launchIntent).showNotice(qid);
					// Example: {"errno":0,"user":{...},"data":X} becomes
					// {"error_code":0,"content":X}, keeping any other keys.
					json.put("error_code", rc);
					Object obj = json.remove("data");
					json.put("content", obj);
					// The choice of what to save: remember on with an auto login or a valid latest
					// entry saves the real password; remember on otherwise saves "auto"; remember
					// off saves "none". fillSavedAccount reads these markers back.
					if (savePwdChecked) {
						if (autoLoginRequested) {
							saveAccountWithPwd();
						} else if (accountStore.hasValidLatest()) {
							saveAccountWithPwd();
						} else {
							saveAccountAuto();
						}
					} else {
						saveAccountNone();
					}
					// Reloads the drop-down so it contains the account just saved.
					refreshDropDownData();
					// In callback mode the JSON goes under "data" in the activity's own intent
					// with result code 0x6a (106). Otherwise the activity must implement
					// ActivityInitInterface, or the cast throws ClassCastException.
					if (isCallbackMode()) {
						Intent intent = activity.getIntent();
						intent.putExtra("data", json.toString());
						activity.setResult(0x6a, intent);
					} else {
						ActivityInitInterface activityInitInterface = (ActivityInitInterface) activity;
						string = "setFinish , data is " + json.toString();
						Logger.log();
						activityInitInterface.execCallback(json.toString());

					}
					activity.finish();
					// The welcome toast is shown after finish, and only for auto logins that have
					// a non-null name.
					if (autoLoginRequested) {
						string = getUserName();
						if (string != null) {
							WelcomeToast.getInstance(activity, skinName).showWelcome(string);
						}
					}
					flag = true;
				} else if (rc == 5006) {
					ResourceKey resourcekey = ResourceKey.pay_login_name_can_not_be_empty;
					showLoginError(resourcekey);
				} else if (rc == 5007) {
					ResourceKey resourcekey1 = ResourceKey.pay_login_name_or_pwd_error;
					showLoginError(resourcekey1);
				} else if (rc == 5008) {
					ResourceKey resourcekey2 = ResourceKey.pay_login_account_invalid;
					showLoginError(resourcekey2);
				} else if (rc == 5009) {
					ResourceKey resourcekey3 = ResourceKey.pay_login_name_or_pwd_error;
					showLoginError(resourcekey3);
				} else if (rc == 5010) {
					securityMainLayout.setVisibility(View.VISIBLE);
					new CaptchaTask(activity, launchIntent).executeWith(captchaListener);
					updateImeOptions(failCount);
					failCount++;
					tipText.setVisibility(View.VISIBLE);
					tipText.setText(StringResolver.getString(ResourceKey.pay_security_code_hint_tip));
				} else if (rc == 5011) {
					ResourceKey resourcekey5 = ResourceKey.pay_security_code_error;
					showLoginError(resourcekey5);
				} else if (rc == 5012) {
					ResourceKey resourcekey6 = ResourceKey.pay_login_fail;
					showLoginError(resourcekey6);
				} else if (rc == 5025) {
					ResourceKey resourcekey7 = ResourceKey.pay_login_too_times;
					showLoginError(resourcekey7);
				} else if (rc == 5099) {
					ResourceKey resourcekey8 = ResourceKey.pay_login_fail;
					showLoginError(resourcekey8);
				} else if (rc == 99101) {
					ResourceKey resourcekey9 = ResourceKey.pay_login_fail;
					showLoginError(resourcekey9);
				} else if (rc == 99102) {
					ResourceKey resourcekey10 = ResourceKey.pay_login_fail;
					showLoginError(resourcekey10);
				} else if (rc == 4010206) {
					ResourceKey resourcekey11 = ResourceKey.pay_login_name_or_pwd_error;
					showLoginError(resourcekey11);
				} else if (rc == 4010207) {
					ResourceKey resourcekey12 = ResourceKey.pay_login_expiry;
					showLoginError(resourcekey12);
				} else {
					ResourceKey resourcekey13 = ResourceKey.pay_login_name_or_pwd_error;
					showLoginError(resourcekey13);
				}
			} catch (JSONException ex) {
				ex.printStackTrace();
			}
		} else {
			ResourceKey resourcekey = ResourceKey.pay_login_fail;
			showLoginError(resourcekey);
		}
		return flag;
	}
	
	/**
	 * Returns null when the cache is missing or the loader returns null. Null results are not
	 * cached, so the next call tries to load again.
	 */
	private Drawable getCachedDrawable(String resource) {
		Drawable drawable = null;
		if (drawableCache != null) {
			drawable = (Drawable) drawableCache.get(resource);
			if (drawable == null) {
				drawable = imageLoader.loadDrawable(resource, skinName);
				if (drawable != null) {
					drawableCache.put(resource, drawable);
				}
			}
		}
		return drawable;
	}
	
	public static PaymentRouter getStatistics(LoginInputDialog dialog) {
		return dialog.statistics;
	}

	/**
	 * Opening sets the width to mainInputLayout's width minus 16dp and puts the top 8dp below the
	 * drop-down button's window y coordinate, with 16dp side margins. Example at density 2: a
	 * 600px box gives a 568px width, and a button at y 300 gives topMargin 316.
	 */
	private void setDropDownVisible(boolean visible) {
		if (visible) {
			int dropDownWidth;
			int i=DisplayUtil.dpToPx(activity, 8F);
			dropDownWidth = mainInputLayout.getWidth() - i*2;
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
					dropDownWidth, -2);
			int[] posArray = new int[2];
			dropDownButton.getLocationInWindow(posArray);
			// 下拉框紧贴在下拉按钮下方
			params.topMargin = posArray[1]+i;
			
			String s = "setDropDownLayoutVisible params.topMargin=" + params.topMargin;
			Logger.log();
			params.leftMargin = i * 2;
			params.rightMargin = i * 2;
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			dropDownLayout.setLayoutParams(params);
			dropDownLayout.setVisibility(View.VISIBLE);
		} else {
			dropDownLayout.setVisibility(View.GONE);
		}
	}

	public static boolean setDropDownClicked(LoginInputDialog dialog, boolean flag) {
		dialog.dropDownClicked = flag;
		return flag;
	}

	public static ResultCallback getCaptchaListener(LoginInputDialog dialog) {
		return dialog.loginListener;
	}

	/**
	 * Only sets the adapter's selected name; a null name is passed through unchanged.
	 */
	private void removeFromDropDown(String name) {
		dropDownAdapter.setSelectedName(name);
	}
	
	/**
	 * Sets autoLoginRequested before the reply arrives; handleLoginResult reads it to choose how
	 * to save. A manual login with remember on hands the screen to pageController state 4 and
	 * shows no progress. Every other case shows loginProgress when there is one.
	 */
	private void doLoginRequest(boolean auto) {
		DisplayUtil.hideKeyboard(activity);
		
		autoLoginRequested = auto;
		boolean show ;
		if (!autoLoginRequested && savePwdChecked) {
			pageController.setState(4);
            show=false;
            LoginParams.mark("5");
		} else {
			show=true;
		}
		if(show && loginProgress != null)
			loginProgress.show();
		// The credentials are read after the progress is shown, so they come from the fields at
		// the moment of the call.
		String userName = getUserName();
		String password = getPassword();
		String storedPassword = this.storedPassword;
		String captchaText = getCaptchaText();
		LoginParams loginParams = new LoginParams();
		loginParams.setUserName(userName);
		loginParams.setPassword(password);
		// The stored password and the captcha text are added only when storedPassword is
		// non-empty.
		if (!TextUtils.isEmpty(storedPassword)) {
			loginParams.setStoredPassword(storedPassword);
			loginParams.setCaptchaText(captchaText);
		}
		// The previous callback is flagged cancelled before its replacement is created.
		cancelPendingRequest();
		loginCallback = new LoginCallbackImpl(this);

		// The third argument is true when remember is off or the params report that a captcha is
		// needed.
		boolean z = !savePwdChecked || loginParams.needsCaptcha();		
		loginManager.runTask(loginCallback, loginParams, z);
		// Sends statistics the last mark recorded by this flow: from fillSavedAccount,
		// applyLatestAccount, fillAndLogin or the "5" above.
		statistics.normalizeTypeCode(LoginParams.getMark());
		PaymentRouter paymentrouter = statistics;
		DisplayUtil.hideKeyboardInActivity((Context) activity);
		paymentrouter.onClose();
	}

	public static boolean setDropDownShown(LoginInputDialog dialog, boolean flag) {
		dialog.dropDownShown = flag;
		return flag;
	}

	/**
	 * true shows the password clear button and hides the name clear button; false does the
	 * reverse.
	 */
	private void setClearButtonsVisible(boolean visible) {
        if (visible) {
			clearNameButton.setVisibility(View.GONE);
			clearPwdButton.setVisibility(View.VISIBLE);
		} else {
			clearNameButton.setVisibility(View.VISIBLE);
			clearPwdButton.setVisibility(View.GONE);
		}
	}

	public static boolean isDropDownClicked(LoginInputDialog dialog) {
		return dialog.dropDownClicked;
	}

	public static boolean setSavePwdChecked(LoginInputDialog dialog, boolean flag) {
		dialog.savePwdChecked = flag;
		return flag;
	}

	public static SdkLoginFlow getLoginManager(LoginInputDialog dialog) {
		return dialog.loginManager;
	}
	
	public static void doLoginFor(LoginInputDialog loginInputDialog, boolean flag) {
		loginInputDialog.doLoginRequest(flag);
	}

	public static LoginStateController getPageController(LoginInputDialog loginInputDialog) {
		return loginInputDialog.pageController;
	}

	/**
	 * On focus, the right padding is 68dp with history (drop-down and clear button) and 33dp
	 * without, and the name clear button stays hidden while the name is empty. On blur both clear
	 * buttons hide and the padding drops to 48dp or 18dp.
	 */
	public static void onNameFocusChanged(LoginInputDialog loginInputDialog, boolean flag) {
		if (flag) {
			loginInputDialog.setClearButtonsVisible(false);
			if (loginInputDialog.accountStore.hasEntries()) {
				EditText editText = loginInputDialog.nameEdit;
				int padding_left=DisplayUtil.dpToPx(loginInputDialog.activity, 10F);
				int padding_right=DisplayUtil.dpToPx(loginInputDialog.activity, 68F);
				editText.setPadding(padding_left, 0, padding_right, 0);
			} else {
				EditText editText1 = loginInputDialog.nameEdit;
				int padding_left=DisplayUtil.dpToPx(loginInputDialog.activity, 10F);
				int padding_right=DisplayUtil.dpToPx(loginInputDialog.activity, 33F);
				editText1.setPadding(padding_left, 0, padding_right, 0);
			}
            CharSequence accountText = loginInputDialog.getUserName();
            if (TextUtils.isEmpty(accountText)) {
            	loginInputDialog.clearNameButton.setVisibility(View.GONE);
            }
        } else {
        	loginInputDialog.hideClearButtons();
            if (loginInputDialog.accountStore.hasEntries()) {
                EditText editText = loginInputDialog.nameEdit;
                int padding_left=DisplayUtil.dpToPx(loginInputDialog.activity, 10F);
                int padding_right=DisplayUtil.dpToPx(loginInputDialog.activity, 48F);
    			editText.setPadding(padding_left, 0, padding_right, 0);
            } else {
            	EditText editText = loginInputDialog.nameEdit;
                int padding_left=DisplayUtil.dpToPx(loginInputDialog.activity, 10F);
                int padding_right=DisplayUtil.dpToPx(loginInputDialog.activity, 18F);
                editText.setPadding(padding_left, 0, padding_right, 0);
            }
        }
	}

	public static ImageView getDropDownButton(LoginInputDialog dialog) {
		return dialog.dropDownButton;
	}

	/**
	 * On focus, the password clear button is shown only if the field holds text, with 33dp right
	 * padding. On blur both clear buttons hide and the padding drops to 18dp.
	 */
	public static void onPwdFocusChanged(LoginInputDialog loginInputDialog, boolean flag) {
		if (flag) {
			loginInputDialog.setClearButtonsVisible(true);
			EditText editText = loginInputDialog.pwdEdit;
            int padding_left=DisplayUtil.dpToPx(loginInputDialog.activity, 10F);
            int padding_right=DisplayUtil.dpToPx(loginInputDialog.activity, 33F);
            editText.setPadding(padding_left, 0, padding_right, 0);
            int tmpVisibility = View.GONE;
			// 有密码时才显示清除按钮
            if(!TextUtils.isEmpty(loginInputDialog.pwdEdit.getText().toString()))
            	tmpVisibility = View.VISIBLE;
            loginInputDialog.clearPwdButton.setVisibility(tmpVisibility);
		} else {
			loginInputDialog.hideClearButtons();
			EditText editText = loginInputDialog.pwdEdit;
            int padding_left=DisplayUtil.dpToPx(loginInputDialog.activity, 10F);
            int padding_right=DisplayUtil.dpToPx(loginInputDialog.activity, 18F);
            editText.setPadding(padding_left, 0, padding_right, 0);
		}
	}

	/**
	 * Picks box_on or box_off from savePwdChecked, with the "Mdpi/" prefix on mdpi screens.
	 * imageLoader then sets it as a compound drawable on memoryPwdText.
	 */
	private void refreshCheckBox() {
        int tmpId;
    	String tmpStrName = null;
        if (!savePwdChecked) {
            tmpId = 0;
        } else {
            tmpId = 1;
        }
    	int databoxOn = DisplayUtil.isMdpiDisplay(activity) ? 1 : 0;
    	if (tmpId != 0) {
    		if (databoxOn != 0) {
    			tmpStrName = "Mdpi/box_on.png";    	        
    		} else {
                tmpStrName = "box_on.png";
    		}
    	} else {
        	if (databoxOn != 0){
                tmpStrName  = "Mdpi/box_off.png";
        	}
            else{
                tmpStrName  = "box_off.png";
            }
    	 }
    	imageLoader.setCompoundDrawableImages(memoryPwdText, tmpStrName, null, null, skinName);
	}

	public static boolean isDropDownShown(LoginInputDialog dialog) {
		return dialog.dropDownShown;
	}

	public static TextView getMemoryPwdText(LoginInputDialog dialog) {
		return dialog.memoryPwdText;
	}

	/**
	 * With pwdFromStore true, the field text (or pendingPassword) is passed through
	 * DeviceIdGenerator.encode. Otherwise accountStore's password for the trimmed name is returned
	 * unchanged.
	 */
	private String getPassword() {
        String encodePwdStr;
        if(pwdFromStore) {
            encodePwdStr = DeviceIdGenerator.encode(pwdEdit != null ? pwdEdit.getText().toString() : pendingPassword);
        } else {
            String nameStr = getUserName();
            encodePwdStr = accountStore.getPassword(nameStr);
        }
        return encodePwdStr;
	}
	
	private String getCaptchaText() {
		return captchaEdit != null ? captchaEdit.getText().toString() : "";
	}

	public static boolean isSavePwdChecked(LoginInputDialog loginInputDialog) {
		return loginInputDialog.savePwdChecked;
	}
	
	/**
	 * Only sets a flag on the old callback; the request already handed to loginManager is not
	 * withdrawn here.
	 */
	private void cancelPendingRequest() {
		if (loginCallback != null) {
			loginCallback.cancelled = true;
		}
	}

	public static void refreshCheckBoxFor(LoginInputDialog dialog) {
		dialog.refreshCheckBox();
	}

	public static TextView getForgetPwdText(LoginInputDialog dialog) {
		return dialog.forgetPwdText;
	}

	/**
	 * Saves the name with whatever getPassword returns, so it follows pwdFromStore.
	 */
	private void saveAccountWithPwd() {
		AccountHistory accountHistory = accountStore;
		String name = getUserName();
		String pwd = getPassword();
		accountHistory.save(name, pwd);
	}
	
	public static LinearLayout getCaptchaLayout(LoginInputDialog dialog) {
		return dialog.captchaLayout;
	}

	/**
	 * Saves the name with the "auto" marker instead of a password.
	 */
	private void saveAccountAuto() {
		AccountHistory accountHistory = accountStore;
		String name = getUserName();
		String pwd = "auto";
		accountHistory.save(name, pwd);
	}

	public static JsonResultHandler getLoginListenerOf(LoginInputDialog dialog) {
		return dialog.captchaListener;
	}

	/**
	 * Saves the name with the "none" marker, which later makes fillSavedAccount turn remember off.
	 */
	private void saveAccountNone() {
		AccountHistory accountHistory = accountStore;
		String name = getUserName();
		String pwd = "none";
		accountHistory.save(name, pwd);
	}

	public static Activity getActivity(LoginInputDialog dialog) {
		return dialog.activity;
	}

	/**
	 * Loads the names newest first: entries [a, b, c] give [c, b, a], with the latest entry's name
	 * as the selection. With no entries the adapter is left as it is. When entries exist,
	 * getLatestEntry must be non-null, or reading .name throws NullPointerException.
	 */
	private void refreshDropDownData() {
		AccountHistory accountHistory = accountStore;
		int entryCount = accountHistory.entries.size();
		String names[] = null;
		if (entryCount > 0) {
			names = new String[entryCount];
			int i = entryCount - 1;

			do {
				if (i < 0) {
					break;
				}
				names[entryCount - i - 1] = ((AccountEntry) accountHistory.entries.get(i)).name;
				i--;
			} while (true);
		} 
		if (names != null) {
			accountStore.getLatestEntry();
			String s = "initDropDownListData = " + accountStore.getLatestEntry().name;
			Logger.log();
			dropDownAdapter.setNames(names, accountStore.getLatestEntry().name);
		}
	}

	public static Intent getLaunchIntent(LoginInputDialog dialog) {
		return dialog.launchIntent;
	}

	/**
	 * Callback mode is function_code 16; a missing extra reads as -1.
	 */
	private boolean isCallbackMode() {
		Intent intent = launchIntent;
		return intent.getIntExtra("function_code", -1) == 16;
	}
	
	public static RelativeLayout getRootLayout(LoginInputDialog dialog) {
		return dialog.rootLayout;
	}

	private void hideClearButtons() {
		clearNameButton.setVisibility(View.GONE);
		clearPwdButton.setVisibility(View.GONE);
	}
	
	public static ImageView getClearPwdButton(LoginInputDialog dialog) {
		return dialog.clearPwdButton;
	}

	public static EditText getPwdEdit(LoginInputDialog loginInputDialog) {
		return loginInputDialog.pwdEdit;
	}
	
	public static Button getRegisterButton(LoginInputDialog loginInputDialog) {
		return loginInputDialog.registerButton;
	}

	/**
	 * Starts the same activity class with a copy of the launch extras, without callback_id and
	 * with function_code set to 6, for request code 102.
	 */
	public static void relaunchWithFunction6(LoginInputDialog dialog) {
		Intent intent = new Intent(dialog.activity, dialog.activity.getClass());
		intent.putExtras(dialog.launchIntent.getExtras());
		intent.removeExtra("callback_id");
		intent.putExtra("function_code", 6);
		dialog.activity.startActivityForResult(intent, 102);
	}

	public static Button getLoginButton(LoginInputDialog dialog) {
		return dialog.loginButton;
	}

	public static String getSkinName(LoginInputDialog dialog) {
		return dialog.skinName;
	}

	public static String getPasswordOf(LoginInputDialog dialog) {
		return dialog.getPassword();
	}

	public static void hideTipText(LoginInputDialog dialog) {
		// INVISIBLE rather than GONE, so the rows below do not move.
		dialog.tipText.setVisibility(View.INVISIBLE);
	}

	/**
	 * True only while the captcha section is VISIBLE.
	 */
	public static boolean isMainLayoutVisible(LoginInputDialog dialog){
		return dialog.securityMainLayout.getVisibility() == View.VISIBLE;
	}

	public final void refreshDropDownState() {
		Logger.log();
		// Closes the list, or hides the button when there are no names.
		refreshDropDown(false);
	}

	/**
	 * Fills the fields, or keeps the values in pendingName and pendingPassword when the views are
	 * not built, then starts an auto login. pwdFromStore is set to true, so the password sent is
	 * the encoded text given here rather than a value from accountStore.
	 */
	public final void fillAndLogin(String accountName, String password, String loginType) {
		if (nameEdit != null && pwdEdit != null) {
			nameEdit.setText(accountName);
			pwdEdit.setText(password);
		} else {
			pendingName = accountName;
			pendingPassword = password;
		}
		pwdFromStore = true;
		LoginParams.mark(loginType);
		doLoginRequest(true);
	}

	/**
	 * Replaces the account history, then posts a LoginRefreshTask to the UI thread.
	 */
	public final void setAccountList(LinkedList accountList) {
		accountStore = new AccountHistory(activity, accountList);
		activity.runOnUiThread(new LoginRefreshTask(this));
	}

	public final void beginLoginSession() {
		// The start time is recorded before loginManager starts, with dropDownWatcher as its
		// callback.
		loginStartTime = System.currentTimeMillis();
		loginManager.startLogin(dropDownWatcher);
	}

	public final void showDialog() {
		// Clears the shared cookie and flags any pending request as cancelled before making the
		// panel visible.
		CookieUtils.cookie = null;
		cancelPendingRequest();
		setVisibility(View.VISIBLE);
	}

	public final void hideDialog() {
		setVisibility(View.GONE);
		if (loginProgress != null) {
			loginProgress.hide();
		}
	}

	/**
	 * Reports the progress view's loading state, or false when there is none.
	 */
	public final boolean isLoginBusy() {
		boolean flag;
		if (loginProgress != null)
			flag = loginProgress.isLoading();
		else
			flag = false;
		return flag;
	}

	/**
	 * The name is always trimmed. Before the views exist it comes from pendingName, and it is null
	 * when that is unset too.
	 */
	public final String getUserName() {
		if (nameEdit == null) {
			return pendingName != null ? pendingName.trim() : null;
		}
		return nameEdit.getText().toString().trim();
	}

	/**
	 * Requests focus only if the target field does not already have it.
	 */
	public final void restoreFocus() {
		int i = lastFocusIndex;
		switch (i) {
		default:
			String s = "Got wrong last focus num: " + lastFocusIndex;
			Logger.logError();
			break;
		case 3:
			if (!captchaEdit.isFocused()) {
				captchaEdit.requestFocus();
			}
			break;

		case 2:
			if (!pwdEdit.isFocused()) {
				pwdEdit.requestFocus();
			}
			break;

		case 1:
			if (!nameEdit.isFocused()) {
				nameEdit.requestFocus();
			}
			break;
		}
		
		String s11 = "foucs in --> " + lastFocusIndex;
		Logger.log();
	}
	
	/**
	 * Every layout pass closes the drop-down list.
	 */
	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		Logger.log();
		refreshDropDown(false);
	}

	/**
	 * Must be called before initViews, which adds the progress view and the drop-down panel to
	 * this parent.
	 */
	public void setMainLayoutParent(RelativeLayout layout) {
		mainLayoutParent = layout;
	}

	/**
	 * initViews later replaces this with its own progress view.
	 */
	public void setManualLoginProgress(ManualLoginProgress progress) {
		loginProgress = progress;
	}
}
