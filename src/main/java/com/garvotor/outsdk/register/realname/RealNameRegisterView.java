/*
 * Builds the real-name form in code and checks its two values locally before passing them on. The
 * constructor stacks a title, a tip text, the name row, the ID row and the submit button in one
 * vertical column inside this FrameLayout, and keeps each row as the anchor for its tip. The
 * watchers, focus listener and click listeners are each given this view, and the static methods
 * below work on the fields it holds. The two pattern checks are public and static, so they need no
 * view.
 */
package com.garvotor.outsdk.register.realname;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.InputFilter;
import android.text.InputType;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garvotor.outsdk.ClearInputListener;
import com.garvotor.outsdk.ClearSecondInputListener;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.RealNameFocusListener;
import com.garvotor.outsdk.RealNameHandler;
import com.garvotor.outsdk.RealNameInputWatcher;
import com.garvotor.outsdk.RealNameResultListener;
import com.garvotor.outsdk.RealNameSubmitClickListener;
import com.garvotor.outsdk.RealNameTextWatcher;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.TipPositionRunnable;

import java.util.regex.Pattern;

/**
 * The real-name form: a real name and an ID number, each with a clear button, and a submit
 * button. Typing a malformed value shows a tip over its row after 500 ms (RealNameHandler, 104
 * for the name, 105 for the ID number). Submit hands both values to the result listener. Helper
 * classes reach the private state through the static accessors.
 */
public class RealNameRegisterView extends FrameLayout {
	private static final String TAG = RealNameRegisterView.class.getSimpleName();

	private Activity activity;
	private String sdkVersion;
	private DrawableLoader imageLoader;
	private LinearLayout formLayout;
	private LinearLayout nameRow;
	private LinearLayout idRow;
	private EditText nameInput;
	private EditText idInput;
	private FrameLayout tipLayout;
	/**
	 * Created by the field initializer, before the constructor body runs, with this view;
	 * getHandler returns this same object.
	 */
	private Handler handler = new RealNameHandler(this);
	/**
	 * Receives the checked values from submit; its isPending answer decides whether a submit goes
	 * through.
	 */
	private RealNameResultListener listener;

	public RealNameRegisterView(Activity activity, String sdkVersion, RealNameResultListener listener) {
		super(activity);
		this.activity = activity;
		this.sdkVersion = sdkVersion;
		this.listener = listener;
		imageLoader = DrawableLoader.getInstance(activity);
		setBackgroundColor(Color.WHITE);
		formLayout = new LinearLayout(activity);
		formLayout.setOrientation(LinearLayout.VERTICAL);
		formLayout.setPadding(DisplayUtil.dpToPx(activity, 30.0F), DisplayUtil.dpToPx(activity, 16.0F),
				DisplayUtil.dpToPx(activity, 30.0F), DisplayUtil.dpToPx(activity, 16.0F));
		addView(formLayout, new FrameLayout.LayoutParams(-1, -2));
		// The title and tip texts share this one params object, so both get the same 5 dp margins
		// above and below.
		LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(-1, -2);
		textParams.setMargins(0, DisplayUtil.dpToPx(activity, 5.0F), 0, DisplayUtil.dpToPx(activity, 5.0F));
		TextView titleText = new TextView(activity);
		titleText.setText(StringResolver.getString(ResourceKey.real_name_reg_logo_tip));
		titleText.setTextColor(Color.parseColor("#32a124"));
		titleText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 16.0F);
		titleText.setGravity(Gravity.CENTER);
		formLayout.addView(titleText, textParams);
		TextView tipText = new TextView(activity);
		tipText.setText(StringResolver.getString(ResourceKey.real_name_reg_tip));
		tipText.setTextColor(Color.GRAY);
		tipText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		formLayout.addView(tipText, textParams);

		ImageView nameClear = new ImageView(activity);
		nameInput = new EditText(activity);
		// buildInputRow adds the row to formLayout itself, so the screen order follows the call
		// order: name row, ID row, then the button added last.
		nameRow = buildInputRow(StringResolver.getString(ResourceKey.real_name_reg_name_tip), nameInput,
				StringResolver.getString(ResourceKey.real_name_reg_name_hint), nameClear);
		nameInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
		nameClear.setOnClickListener(new ClearInputListener(this));
		nameInput.addTextChangedListener(new RealNameTextWatcher(this, nameClear));
		nameInput.setOnFocusChangeListener(new RealNameFocusListener(this));

		ImageView idClear = new ImageView(activity);
		idInput = new EditText(activity);
		idRow = buildInputRow(StringResolver.getString(ResourceKey.real_name_reg_id_number_tip), idInput,
				StringResolver.getString(ResourceKey.real_name_reg_id_number_hint), idClear);
		// A text class rather than a number class, so the final X of the long form can be typed.
		idInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		// 18 is the length of the long form; the short form has 15.
		idInput.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
		// The ID row has its own clear and watcher classes, and no focus listener, unlike the name
		// row.
		idClear.setOnClickListener(new ClearSecondInputListener(this));
		idInput.addTextChangedListener(new RealNameInputWatcher(this, idClear));

		Button submitButton = new Button(activity);
		submitButton.setText(StringResolver.getString(ResourceKey.real_name_reg_btn));
		submitButton.setTextColor(Color.WHITE);
		submitButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		imageLoader.setStateBackgroundImages(submitButton, "dr_btn_normal.9.png", "dr_btn_press.9.png", null, sdkVersion);
		submitButton.setOnClickListener(new RealNameSubmitClickListener(this));
		// The button is 47 dp tall, the same height as each input row.
		LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 47.0F));
		buttonParams.setMargins(0, DisplayUtil.dpToPx(activity, 10.0F), 0, DisplayUtil.dpToPx(activity, 5.0F));
		formLayout.addView(submitButton, buttonParams);
	}

	/**
	 * One input row (label, field, clear button) on the input box background, added to the form.
	 */
	private LinearLayout buildInputRow(String label, EditText input, String hint, ImageView clearButton) {
		LinearLayout row = new LinearLayout(activity);
		row.setOrientation(LinearLayout.HORIZONTAL);
		row.setGravity(Gravity.CENTER_VERTICAL);
		// Mdpi screens take the box image from the Mdpi folder; all other screens take the default
		// asset.
		imageLoader.setBackgroundImage(row, DisplayUtil.isMdpiDisplay(activity) ? "Mdpi/input_box_.9.png" : "input_box_.9.png",
				sdkVersion);
		row.setPadding(DisplayUtil.dpToPx(activity, 5.0F), DisplayUtil.dpToPx(activity, 4.0F),
				DisplayUtil.dpToPx(activity, 8.0F), DisplayUtil.dpToPx(activity, 2.0F));
		TextView labelView = new TextView(activity);
		labelView.setText(label);
		labelView.setTextColor(Color.BLACK);
		labelView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		row.addView(labelView, new LinearLayout.LayoutParams(-2, -2));
		input.setHint(hint);
		input.setHintTextColor(Color.LTGRAY);
		input.setTextColor(Color.BLACK);
		input.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		input.setBackgroundColor(Color.TRANSPARENT);
		input.setSingleLine();
		input.setPadding(DisplayUtil.dpToPx(activity, 10.0F), 0, 0, 0);
		// Zero width with weight 1 lets the field take whatever space is left between the label
		// and the 20 dp clear button.
		LinearLayout.LayoutParams inputParams = new LinearLayout.LayoutParams(0, -2);
		inputParams.weight = 1.0F;
		row.addView(input, inputParams);
		imageLoader.setImageFromAssets(clearButton, "del.png", sdkVersion);
		// The button starts hidden, so a row with an empty field shows no clear button.
		clearButton.setVisibility(View.GONE);
		row.addView(clearButton, new LinearLayout.LayoutParams(DisplayUtil.dpToPx(activity, 20.0F),
				DisplayUtil.dpToPx(activity, 20.0F)));
		LinearLayout.LayoutParams rowParams = new LinearLayout.LayoutParams(-1, DisplayUtil.dpToPx(activity, 47.0F));
		rowParams.setMargins(0, DisplayUtil.dpToPx(activity, 5.0F), 0, DisplayUtil.dpToPx(activity, 5.0F));
		// Adding the row here, not in the constructor, is what puts both rows above the submit
		// button.
		formLayout.addView(row, rowParams);
		return row;
	}

	public static Activity getActivity(RealNameRegisterView view) {
		return view.activity;
	}

	public static Context getContext(RealNameRegisterView view) {
		return view.activity;
	}

	/**
	 * Returns the name field; getSecondInputView returns the ID field.
	 */
	public static EditText getInputView(RealNameRegisterView view) {
		return view.nameInput;
	}

	public static EditText getSecondInputView(RealNameRegisterView view) {
		return view.idInput;
	}

	public static Handler getHandler(RealNameRegisterView view) {
		return view.handler;
	}

	public static String getLogTag() {
		return TAG;
	}

	/**
	 * Keeps at most one tip: a layer over the form, placed just above the anchor row by the posted
	 * TipPositionRunnable once the tip's height is known.
	 */
	public static void showTip(RealNameRegisterView view, String tip, View anchor) {
		// Any earlier tip is removed first, so a second call replaces the old tip instead of
		// stacking another layer.
		resetCheckState(view);
		FrameLayout tipContainer = new FrameLayout(view.activity);
		// The container fills the whole view so the tip can be placed at any vertical offset
		// within it.
		view.addView(tipContainer, new FrameLayout.LayoutParams(-1, -1));
		TextView tipView = new TextView(view.activity);
		tipView.setText(tip);
		tipView.setTextColor(Color.parseColor("#e46052"));
		view.imageLoader.setBackgroundImage(tipView, "tip_bg.9.png", view.sdkVersion);
		tipView.setPadding(DisplayUtil.dpToPx(view.activity, 10.0F), DisplayUtil.dpToPx(view.activity, 3.0F),
				DisplayUtil.dpToPx(view.activity, 10.0F), DisplayUtil.dpToPx(view.activity, 3.0F));
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3F);
		tipContainer.addView(tipView, new FrameLayout.LayoutParams(-2, -2));
		// Invisible rather than gone, so the tip is still measured and laid out before the posted
		// runnable places it.
		tipView.setVisibility(View.INVISIBLE);
		// getTop is read now, relative to formLayout; before the first layout pass it is 0.
		tipView.post(new TipPositionRunnable(view, tipContainer, anchor.getTop(), tipView));
		view.tipLayout = tipContainer;
	}

	/**
	 * Removes the shown tip, if any.
	 */
	public static void resetCheckState(RealNameRegisterView view) {
		if (view.tipLayout != null) {
			view.removeView(view.tipLayout);
			view.tipLayout = null;
		}
	}

	/**
	 * Checks both values, tipping the first malformed one, and hands them on unless a request is
	 * still pending.
	 */
	public static void submit(RealNameRegisterView view) {
		// Both values are trimmed, so spaces at either end never count toward the name's 30
		// characters and never break the ID pattern.
		String name = view.nameInput.getText().toString().trim();
		String idNumber = view.idInput.getText().toString().trim();
		// The name is checked first; when both values are malformed, only the name tip shows.
		// Example: the name "A" has one character and fails the minimum of 2.
		if (isMalformedName(name)) {
			view.nameInput.requestFocus();
			showTip(view, StringResolver.getString(ResourceKey.real_name_reg_name_input_right_name), view.nameRow);
			return;
		}
		if (isMalformedIdNumber(idNumber)) {
			view.idInput.requestFocus();
			showTip(view, StringResolver.getString(ResourceKey.real_name_reg_id_number_input_right_number), view.idRow);
			return;
		}
		// When the listener reports a pending request, the tap does nothing and shows no tip.
		if (!view.listener.isPending()) {
			view.listener.onResult(name, idNumber, false);
		}
	}

	/**
	 * True unless the text is 2 to 30 Chinese characters, Latin letters, spaces or name dots.
	 */
	public static boolean isMalformedName(String name) {
		// Pattern.matches needs the whole string to match. Example: "Li Lei" (6 characters, one
		// space) passes; a single ideograph fails the minimum of 2; any digit fails.
		return !Pattern.matches("[\\u4e00-\\u9fa5A-Za-z·• ]{2,30}", name);
	}

	/**
	 * True unless the text is 15 digits, or 17 digits followed by a digit or X.
	 */
	public static boolean isMalformedIdNumber(String idNumber) {
		// Example: 15 digits pass; 17 digits plus "x" pass, because the class accepts both cases;
		// 16 digits fail. No check digit is computed. The field's 18-character filter keeps longer
		// typed text from reaching this check.
		return !Pattern.matches("\\d{15}|\\d{17}[\\dXx]", idNumber);
	}

	/**
	 * Returns the whole name row, not the field: the same view that submit anchors the name tip
	 * to.
	 */
	public final View getRealName() {
		return nameRow;
	}

	public final View getIdNumber() {
		return idRow;
	}
}
