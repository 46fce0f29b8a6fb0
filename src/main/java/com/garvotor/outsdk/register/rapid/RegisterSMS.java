/*
 * Builds the phone registration page, where the user only chooses a password, and runs the
 * registration round trip for it. The constructor stacks tips, the password row, a show-password
 * box, the submit button and an agreement row inside a scroll view, and the static accessors let
 * listener classes reach the page's private state. submit checks the input in a fixed order and
 * hands the password to the operation listener, and onResult maps the server's regist_errno to an
 * inline tip, a dialog or the next registration step. showTip creates the tip overlay once and
 * reuses it, and removeTip and onHide discard it.
 */
package com.garvotor.outsdk.register.rapid;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.CheckedCallback;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PayAlertDialog;
import com.garvotor.outsdk.PayPageView;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.PaddingRunnable;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ProtocolClickListener;
import com.garvotor.outsdk.RegisterOperationListener;
import com.garvotor.outsdk.RegisterRequestHelper;
import com.garvotor.outsdk.RegisterResultCallback;
import com.garvotor.outsdk.RegisterSmsActionFive;
import com.garvotor.outsdk.RegisterSmsActionFour;
import com.garvotor.outsdk.RegisterSmsActionOne;
import com.garvotor.outsdk.RegisterSmsActionSeven;
import com.garvotor.outsdk.RegisterSmsActionSix;
import com.garvotor.outsdk.RegisterSmsActionThree;
import com.garvotor.outsdk.RegisterSmsActionTwo;
import com.garvotor.outsdk.RegisterSmsClearListener;
import com.garvotor.outsdk.RegisterSmsEditorActionListener;
import com.garvotor.outsdk.RegisterSmsFocusListener;
import com.garvotor.outsdk.RegisterSmsPasswordTextWatcher;
import com.garvotor.outsdk.RegisterSmsShowPasswordListener;
import com.garvotor.outsdk.RegisterSmsSubmitListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.SdkLogger;
import com.garvotor.outsdk.ServiceAgreementListener;
import com.garvotor.outsdk.SmsMessageHandler;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.register.view.CustomCheckBox;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterSMS extends FrameLayout implements CheckedCallback, RegisterResultCallback, PayPageView {
	private static final String TAG = RegisterSMS.class.getSimpleName();

	/**
	 * Formatted once when the class loads, with the same limits that submit enforces: index 0
	 * holds the too-long text for 20 and index 1 the too-short text for 6.
	 */
	private static String[] messages = new String[] {
			String.format(StringResolver.getString(ResourceKey.reg_pwd_too_long), 20),
			String.format(StringResolver.getString(ResourceKey.reg_pwd_too_short), 6)
	};

	private Activity activity;

	private LinearLayout formLayout;

	private CustomCheckBox agreeCheckBox;
	private TextView experienceView;
	private EditText passwordInput;
	private View tipView;
	private View inputBox;
	private FrameLayout contentFrame;

	private RegisterOperationListener operationListener;

	private String sdkVersion;
	private PaymentRouter logger;
	private DrawableLoader imageLoader;
	/**
	 * The handler is given this page when it is created, so messages posted to it are handled
	 * against this instance.
	 */
	private Handler handler = new SmsMessageHandler(this);
	// The agreement dialog, kept for its "go back and tick" action.
	private PayAlertDialog dialog;
	/**
	 * The context is cast to Activity, so passing any other kind of Context throws
	 * ClassCastException here.
	 */
	public RegisterSMS(Context context, String sdkVersion, boolean portrait) {
		super(context);
		this.activity = (Activity) context;
		this.sdkVersion = sdkVersion;
		imageLoader = DrawableLoader.getInstance(activity);
		activity.getIntent();
		logger = PaymentRouter.getInstance();
		setBackgroundColor(Color.WHITE);
		// The scroll view holds a FrameLayout rather than the form itself, so the tip overlay
		// added later in showTip can sit on top of the form in the same frame.
		ScrollView scrollView = new ScrollView(activity);
		scrollView.setFadingEdgeLength(0);
		scrollView.setVerticalScrollBarEnabled(false);
		addView(scrollView);
		contentFrame = new FrameLayout(activity);
		scrollView.addView(contentFrame);
		// These params (full width, wrap height, 5dp above and 7dp below) are reused for the top
		// tip, the show-password box and the bottom tip.
		LinearLayout.LayoutParams tipParams = new LinearLayout.LayoutParams(-1, -2);
		tipParams.setMargins(0, DisplayUtil.dpToPx(activity, 5.0F), 0, DisplayUtil.dpToPx(activity, 7.0F));
		formLayout = new LinearLayout(activity);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setPadding(DisplayUtil.dpToPx(activity, 30.0F), 0, DisplayUtil.dpToPx(activity, 30.0F), 0);
		contentFrame.addView(formLayout, new FrameLayout.LayoutParams(-1, -1));
		TextView topTip = new TextView(activity);
		topTip.setTextColor(Color.BLACK);
		topTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		topTip.setText(StringResolver.getString(ResourceKey.reg_phone_tips1));
		topTip.setPadding(0, DisplayUtil.dpToPx(activity, 7.0F), 0, 0);
		formLayout.addView(topTip, tipParams);
		// The password row is full width and a fixed 47dp high; inside it the label wraps its text
		// and the input gets weight 1 with zero width, so the input takes whatever space the label
		// and clear button leave.
		LinearLayout.LayoutParams passwordRowParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 47.0F));
		passwordRowParams.setMargins(0, DisplayUtil.dpToPx(activity, 7.0F), 0, DisplayUtil.dpToPx(activity, 7.0F));
		LinearLayout passwordRow = new LinearLayout(activity);
		LinearLayout.LayoutParams passwordInputParams = new LinearLayout.LayoutParams(0, -2);
		passwordInputParams.weight = 1.0F;
		LinearLayout.LayoutParams labelParams = new LinearLayout.LayoutParams(-2, -2);
		inputBox = passwordRow;
		((LinearLayout) inputBox).setOrientation(LinearLayout.HORIZONTAL);
		// Medium-density screens get the nine-patch from the Mdpi folder; every other density uses
		// the default image.
		if (DisplayUtil.isMdpiDisplay(activity)) {
			imageLoader.setBackgroundImage(inputBox, "Mdpi/input_box_.9.png", sdkVersion);
		} else {
			imageLoader.setBackgroundImage(inputBox, "input_box_.9.png", sdkVersion);
		}
		((LinearLayout) inputBox).setPadding(DisplayUtil.dpToPx(activity, 5.0F), 0, DisplayUtil.dpToPx(activity, 8.0F), 0);
		((LinearLayout) inputBox).setGravity(Gravity.CENTER_VERTICAL);
		formLayout.addView(inputBox, passwordRowParams);
		TextView passwordLabel = new TextView(activity);
		passwordLabel.setTextColor(Color.BLACK);
		passwordLabel.setText(StringResolver.getString(ResourceKey.pay_login_user_pwd_tip));
		passwordLabel.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		((LinearLayout) inputBox).addView(passwordLabel, labelParams);
		passwordInput = new EditText(activity);
		passwordInput.setTextColor(Color.BLACK);
		passwordInput.setSingleLine(true);
		passwordInput.setHintTextColor(Color.LTGRAY);
		passwordInput.setHint(String.format(StringResolver.getString(ResourceKey.reg_pwd_hint), 6, 20));
		passwordInput.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		passwordInput.setBackgroundColor(Color.TRANSPARENT);
		passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		passwordInput.setPadding(DisplayUtil.dpToPx(activity, 10.0F), 0, 0, 0);
		// 6 is EditorInfo.IME_ACTION_DONE, so the keyboard offers a done action, which the editor
		// action listener receives.
		passwordInput.setImeOptions(6);
		passwordInput.setOnEditorActionListener(new RegisterSmsEditorActionListener(this));
		passwordInput.setOnFocusChangeListener(new RegisterSmsFocusListener(this));
		((LinearLayout) inputBox).addView(passwordInput, passwordInputParams);
		// The clear button starts hidden; it is passed to the text watcher below, which receives
		// every change to the password text.
		ImageView clearButton = new ImageView(activity);
		imageLoader.setBackgroundImage(clearButton, "del.png", sdkVersion);
		clearButton.setVisibility(View.GONE);
		clearButton.setOnClickListener(new RegisterSmsClearListener(this));
		ViewGroup.LayoutParams clearButtonParams = new LinearLayout.LayoutParams(
				DisplayUtil.dpToPx(activity, 20.0F), DisplayUtil.dpToPx(activity, 20.0F));
		((LinearLayout) inputBox).addView(clearButton, clearButtonParams);
		// The filter stops typing past 20 characters, matching the upper limit in submit and in
		// messages.
		passwordInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(20) });
		passwordInput.addTextChangedListener(new RegisterSmsPasswordTextWatcher(this, clearButton));
		// Starts unchecked, so the password is masked until the user ticks the box.
		CustomCheckBox showPasswordBox = new CustomCheckBox(activity);
		showPasswordBox.setText(StringResolver.getString(ResourceKey.reg_show_pwd));
		showPasswordBox.setInSdkVer(sdkVersion);
		showPasswordBox.setChecked(false, true);
		showPasswordBox.setTextColor(Color.BLACK);
		showPasswordBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		showPasswordBox.setOnClickListener(new RegisterSmsShowPasswordListener(this));
		formLayout.addView(showPasswordBox, tipParams);
		LinearLayout.LayoutParams submitButtonParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 47.0F));
		submitButtonParams.setMargins(0, DisplayUtil.dpToPx(activity, 5.0F), 0, DisplayUtil.dpToPx(activity, 5.0F));
		Button submitButton = new Button(activity);
		submitButton.setText(StringResolver.getString(ResourceKey.reg_btn));
		imageLoader.setStateBackgroundImages(submitButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, sdkVersion);
		submitButton.setPadding(DisplayUtil.dpToPx(activity, 7.0F), DisplayUtil.dpToPx(activity, 13.0F),
				DisplayUtil.dpToPx(activity, 7.0F), DisplayUtil.dpToPx(activity, 13.0F));
		submitButton.setOnClickListener(new RegisterSmsSubmitListener(this));
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		formLayout.addView(submitButton, submitButtonParams);
		LinearLayout form = formLayout;
		LinearLayout.LayoutParams agreementItemParams = new LinearLayout.LayoutParams(-2, -2);
		LinearLayout.LayoutParams agreementRowParams = new LinearLayout.LayoutParams(-1, -2);
		agreementRowParams.setMargins(0, DisplayUtil.dpToPx(activity, 5.0F), 0, DisplayUtil.dpToPx(activity, 5.0F));
		LinearLayout agreementRow = new LinearLayout(activity);
		agreementRow.setOrientation(LinearLayout.HORIZONTAL);
		// The agreement box starts ticked; if the user unticks it, submit shows the
		// approve-contract dialog instead of registering.
		agreeCheckBox = new CustomCheckBox(activity);
		agreeCheckBox.setInSdkVer(sdkVersion);
		agreeCheckBox.setChecked(true, true);
		agreeCheckBox.setTextColor(Color.BLACK);
		agreeCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		agreementRow.addView(agreeCheckBox, agreementItemParams);
		TextView contractLink = new TextView(activity);
		contractLink.setText(StringResolver.getString(ResourceKey.reg_user_contract));
		contractLink.setOnClickListener(new ServiceAgreementListener(this));
		contractLink.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		contractLink.setTextColor(Color.parseColor("#32a124"));
		agreementRow.addView(contractLink, agreementItemParams);
		TextView divider = new TextView(mContext);
		// The divider is 2 raw pixels wide, not dp, and 14dp high, centered vertically between the
		// two links.
		LinearLayout.LayoutParams dividerParams = new LinearLayout.LayoutParams(2, DisplayUtil.dpToPx(activity, 14.0F));
		divider.setBackgroundColor(Color.parseColor("#999999"));
		dividerParams.gravity = Gravity.CENTER_VERTICAL;
		dividerParams.setMargins(DisplayUtil.dpToPx(activity, 7.0F), 0, DisplayUtil.dpToPx(activity, 7.0F), 0);
		agreementRow.addView(divider, dividerParams);
		experienceView = new TextView(activity);
		experienceView.setText(StringResolver.getString(ResourceKey.reg_user_experience));
		experienceView.setOnClickListener(new ProtocolClickListener(this));
		experienceView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		// Colors the experience link from the stored preference as soon as it exists; onShow
		// repeats this each time the page is shown.
		onToggled(PreferencesHelper.isUserExperience(activity));
		agreementRow.addView(experienceView, agreementItemParams);
		form.addView(agreementRow);
		TextView bottomTip = new TextView(activity);
		bottomTip.setText(StringResolver.getString(ResourceKey.reg_phone_tips2));
		bottomTip.setLineSpacing(DisplayUtil.dpToPx(activity, 12.0F), 1.0F);
		bottomTip.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		bottomTip.setTextColor(Color.LTGRAY);
		formLayout.addView(bottomTip, tipParams);
	}

	public static EditText getPasswordInput(RegisterSMS sms) {
		return sms.passwordInput;
	}

	public static void showTipMessage(RegisterSMS sms, String message) {
		sms.showTip(message);
	}

	/**
	 * Only one tip overlay exists at a time, and tipView holds it until removeTip clears it.
	 */
	private void showTip(String message) {
		// On a repeat call only the text changes, found again through the id 10001 that the first
		// call gave it.
		if (this.tipView != null) {
			((TextView) this.tipView.findViewById(10001)).setText(message);
		} else {
			// The overlay fills contentFrame, so it covers the form and can place the tip anywhere
			// over it.
			FrameLayout tipOverlay = new FrameLayout(activity);
			contentFrame.addView(tipOverlay,
					new FrameLayout.LayoutParams(-1, -1));
			// The input row's top is read now and handed to the runnable; before the first layout
			// pass getTop returns 0.
			int top = this.inputBox.getTop();
			TextView tipText = new TextView(activity);
			tipText.setId(10001);
			tipText.setText(message);
			tipText.setTextColor(Color.parseColor("#e46052"));
			imageLoader.setBackgroundImage(tipText, "tip_bg.9.png", sdkVersion);
			tipText.setPadding(DisplayUtil.dpToPx(activity, 10.0F),
					DisplayUtil.dpToPx(activity, 3.0F), DisplayUtil.dpToPx(activity, 10.0F),
					DisplayUtil.dpToPx(activity, 3.0F));
			tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
			tipOverlay.addView(tipText,
					new FrameLayout.LayoutParams(-2, -2));
			// The text starts invisible and is posted with the overlay and the captured top to a
			// runnable that runs later from the view's message queue.
			tipText.setVisibility(View.INVISIBLE);
			tipText.post(new PaddingRunnable(this, tipOverlay, top, tipText));
			this.tipView = tipOverlay;
		}
	}

	/**
	 * Nothing happens unless DisplayUtil.checkNetworkAndToastBottom passes. The checks then run in a fixed order
	 * (empty, too short, too long, simple sequence, SIM, agreement), and the first failure stops
	 * the submit.
	 */
	public static void submit(RegisterSMS sms) {
		// Nothing runs unless the network check returns true; the call itself receives the
		// not-connected text and the SDK version.
		if (DisplayUtil.checkNetworkAndToastBottom(sms.mContext, StringResolver.getString(ResourceKey.network_not_connected),
				sms.sdkVersion)) {
			String password = sms.passwordInput.getText().toString();
			// Code 109 is sent on every submit that passes the network check, before any
			// validation, so failed attempts are recorded too.
			sms.logger.dispatchCode100Series("109-");
			// "phone" is the value of Context.TELEPHONY_SERVICE; the SIM state is read up front
			// but checked only after every password check passes.
			int simState = ((TelephonyManager) sms.activity
					.getSystemService("phone")).getSimState();
			if (TextUtils.isEmpty(password)) {
				sms.passwordInput.requestFocus();
				sms.showTip(StringResolver.getString(ResourceKey.reg_pwd_empty));
				return;
			}
			// For example, "abc12" has length 5, so the user sees the too-short tip formatted with
			// 6 and the password field regains focus.
			if (password.length() < 6) {
				sms.passwordInput.requestFocus();
				sms.showTip(String.format(StringResolver.getString(ResourceKey.reg_pwd_too_short), 6));
				return;
			}
			// The length filter normally blocks input over 20, so this mainly covers text that
			// reaches the field by other means.
			if (password.length() > 20) {
				sms.passwordInput.requestFocus();
				sms.showTip(String.format(StringResolver.getString(ResourceKey.reg_pwd_too_long), 20));
				return;
			}
			if (RegisterRequestHelper.isSimpleSequentialPassword(password)) {
				sms.passwordInput.requestFocus();
				sms.showTip(StringResolver.getString(ResourceKey.reg_pwd_poor));
				return;
			}
			// Any state other than SIM_STATE_READY, including absent or locked, blocks the phone
			// route; the dialog's confirm action belongs to the name-tab button.
			if (simState != TelephonyManager.SIM_STATE_READY) {
				new PayAlertDialog(sms.activity,
						sms.sdkVersion);
				PayAlertDialog noSimDialog = new PayAlertDialog(
						sms.activity, sms.sdkVersion);
				noSimDialog.setConfirmAction(
						StringResolver.getString(ResourceKey.reg_name_tab),
						new RegisterSmsActionOne(sms));
				noSimDialog.addMessage(StringResolver.getString(ResourceKey.reg_phone_no_sim));
				noSimDialog.setCancelable(true);
				noSimDialog.show();
				return;
			}
			// The dialog is kept in the dialog field so that its actions can reach it through
			// accessDialog.
			if (!sms.agreeCheckBox.isChecked()) {
				PayAlertDialog agreementDialog = new PayAlertDialog(
						sms.activity, sms.sdkVersion);
				agreementDialog.addMessage(StringResolver.getString(ResourceKey.reg_approve_contract));
				agreementDialog.setCancelAction(
						StringResolver.getString(ResourceKey.reg_cancle),
						new RegisterSmsActionTwo(sms));
				agreementDialog.setConfirmAction(
						StringResolver.getString(ResourceKey.reg_back_check),
						new RegisterSmsActionThree(sms));
				agreementDialog.setCancelable(true);
				agreementDialog.show();
				sms.dialog = agreementDialog;
				return;
			}
			// With no listener set, a valid submit does nothing, and code 110 is not sent either.
			if (sms.operationListener != null) {
				sms.logger.dispatchCode100Series("110-");
				sms.operationListener.register(null, password, null,
						null, sms);
			}
		}
	}

	/**
	 * Sends the given code and asks the listener to switch to name registration; without a
	 * listener nothing happens, not even the code.
	 */
	public static void proceedWithName(RegisterSMS sms, String code) {
		if (sms.operationListener != null) {
			sms.logger.dispatchCode100Series(code);
			sms.operationListener.operate("to_name_register", null, null);
		}
	}

	public static Activity getActivity(RegisterSMS sms) {
		return sms.activity;
	}

	public static Handler getHandler(RegisterSMS sms) {
		return sms.handler;
	}

	/**
	 * Returns the shared static array itself, so changing its elements changes them for every
	 * caller.
	 */
	public static String[] getMessages() {
		return messages;
	}

	public static String getLogTag() {
		return TAG;
	}

	public static void dismissTip(RegisterSMS sms) {
		sms.removeTip();
	}

	public static PayAlertDialog accessDialog(RegisterSMS sms) {
		return sms.dialog;
	}

	public static PaymentRouter getLogger(RegisterSMS sms) {
		return sms.logger;
	}

	/**
	 * Removing the overlay and clearing tipView together makes the next showTip build a fresh
	 * overlay at the input row's current position.
	 */
	private void removeTip() {
		if (this.tipView != null) {
			contentFrame.removeView(this.tipView);
			this.tipView = null;
		}
	}

	public static RegisterOperationListener getOperationListener(RegisterSMS sms) {
		return sms.operationListener;
	}

	public static void finishActivity(RegisterSMS sms) {
		sms.activity.finish();
	}

	public static Context getContext(RegisterSMS sms) {
		return sms.mContext;
	}

	@Override
	public final View getView() {
		return this;
	}

	/**
	 * The value under "result" must be a JSON string; if it cannot be parsed, or regist_errno is
	 * missing or not a number, the catch below logs the JSONException and the user sees nothing.
	 */
	@Override
	public final void onResult(Map response) {
		response.get("result");
		SdkLogger.log();
		try {
			JSONObject json = new JSONObject((String) response.get("result"));
			PayAlertDialog payAlertDialog = null;
			String message = null;
			// Only 0, 1030, 1037, 1060 and 1070 have their own branches; any other code falls to
			// default, which shows the same phone-invalid message as 1030 but with a different
			// action class.
			switch (json.getInt("regist_errno")) {
			default:
				payAlertDialog = new PayAlertDialog(activity, sdkVersion);
				message = StringResolver.getString(ResourceKey.reg_phone_invalid);
				payAlertDialog.setConfirmAction(
						StringResolver.getString(ResourceKey.reg_name_tab),
						new RegisterSmsActionSeven(this));
				break;
			// On success, mobile_phone_number, mobile_password and qid must all be present, or
			// getString throws and no dialog appears.
			case 0:
			{
				String phoneNumber = json.getString("mobile_phone_number");
				String password = json.getString("mobile_password");
				String qid = json.getString("qid");
				if (operationListener != null) {
					// The list order is phone number, password, the literal "4", then qid; with a
					// listener present no dialog is built, so none is shown.
					List list = new ArrayList();
					list.add(phoneNumber);
					list.add(password);
					list.add("4");
					list.add(qid);
					operationListener.operate("to_real_name_register", list, null);
				} else {
					message = String.format(StringResolver.getString(ResourceKey.reg_success), phoneNumber);
					payAlertDialog = new PayAlertDialog(activity, sdkVersion);
					payAlertDialog.setConfirmAction(
							StringResolver.getString(ResourceKey.confirm), null);
				}
			}
			break;
			// Codes 1060 and 1070 only show an inline tip over the password field and leave
			// payAlertDialog null.
			case 1060:
			{
				showTip(StringResolver.getString(ResourceKey.reg_pwd_invalid));
				break;
			}
			// The dialog's confirm action belongs to the name-tab button.
			case 1030:
				message = StringResolver.getString(ResourceKey.reg_phone_invalid);
				payAlertDialog = new PayAlertDialog(activity, sdkVersion);
				payAlertDialog.setConfirmAction(
						StringResolver.getString(ResourceKey.reg_name_tab),
						new RegisterSmsActionSix(this));
				break;
			case 1070:
				showTip(StringResolver.getString(ResourceKey.reg_pwd_poor));
				break;
			// Code 1037 gives the dialog two buttons: cancel goes with the name-tab text and
			// confirm with the back-to-login text.
			case 1037:
				message = StringResolver.getString(ResourceKey.reg_phone_inuse);
				payAlertDialog = new PayAlertDialog(activity, sdkVersion);
				payAlertDialog.setCancelAction(
						StringResolver.getString(ResourceKey.reg_name_tab),
						new RegisterSmsActionFour(this));
				payAlertDialog.setConfirmAction(
						StringResolver.getString(ResourceKey.reg_back_login),
						new RegisterSmsActionFive(this));
				break;
			}
			// Every branch that built a dialog gets its message here and is made non-cancelable,
			// so the user has to pick one of its buttons.
			if (payAlertDialog != null) {
				payAlertDialog.addMessage(message);
				payAlertDialog.setCancelable(false);
				payAlertDialog.show();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The null check keeps the callback harmless if it runs before the constructor has created the
	 * experience link.
	 */
	@Override
	public final void onToggled(boolean enabled) {
		if (experienceView != null) {
			if (enabled) {
				experienceView.setTextColor(Color.parseColor("#32a124"));
			} else {
				experienceView.setTextColor(Color.GRAY);
			}
		}
	}

	/**
	 * Hiding the page wipes the typed password, drops focus and removes any tip, so nothing from
	 * this visit remains next time.
	 */
	@Override
	public final void onHide() {
		passwordInput.setText("");
		passwordInput.clearFocus();
		removeTip();
	}

	/**
	 * Refocuses the password field and re-reads the experience preference, because it may have
	 * changed while the page was hidden.
	 */
	@Override
	public final void onShow() {
		passwordInput.requestFocus();
		onToggled(PreferencesHelper.isUserExperience(activity));
	}

	/**
	 * Must be set before submit or onResult for registration to proceed; while it is null, submit
	 * stops after validating and onResult shows its fallback dialog on success.
	 */
	public void setOperationListener(RegisterOperationListener operationListener) {
		this.operationListener = operationListener;
	}
}
