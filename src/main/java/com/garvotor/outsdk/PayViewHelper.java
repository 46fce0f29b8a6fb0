/*
 * Static helpers for the pay screens: building the feedback row, mapping a result code to a JSON
 * result string, setting the tip text for a pay type, and checking the amount extra of an intent.
 * No state is kept; each helper works only on its arguments and the string resources.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;

/**
* Helper class for building the pay views.
*
*/
public final class PayViewHelper {
	/**
	 * Create the feedback's view.
	 * @return the feedback's view.
	 */
	public static LinearLayout createFeedbackView(Activity activity, Intent intent){
		// The row spans the full width, with 5 dp above and 10 dp below, converted to pixels for
		// this activity.
		LinearLayout.LayoutParams payRecordLayout = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 
				LinearLayout.LayoutParams.WRAP_CONTENT);
		payRecordLayout.topMargin = DisplayUtil.dpToPx(activity, 5.0F);
		payRecordLayout.bottomMargin = DisplayUtil.dpToPx(activity, 10.0F);
		LinearLayout feedbackLayout = new LinearLayout(activity);
		feedbackLayout.setLayoutParams(payRecordLayout);
		feedbackLayout.setGravity(Gravity.RIGHT);
		// Both the row and its text start GONE, so a caller must make both visible to show the
		// link.
		feedbackLayout.setVisibility(View.GONE);
		TextView feedbackView = new TextView(activity);
        // The id is the enum ordinal, so any lookup must use PayViewId.FEED_BACK_ID.ordinal() as
        // well.
        feedbackView.setId(PayViewId.FEED_BACK_ID.ordinal());
        feedbackView.setText(StringResolver.getString(ResourceKey.feedback_tips2));
		feedbackView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
		feedbackView.setTextColor(0xff9ca3a9);
		feedbackView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
		feedbackView.setVisibility(View.GONE);
		feedbackView.setOnClickListener(new FeedbackClickListener(intent, activity));
		LinearLayout.LayoutParams feedbackLayoutParams = 
			new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, 
					LinearLayout.LayoutParams.WRAP_CONTENT);
		feedbackView.setLayoutParams(feedbackLayoutParams);
		feedbackLayout.addView(feedbackView);
		return feedbackLayout;
	}
	/**
	 * Response pay result json.
	 * @param resultCode
	 * @return pay result json.
	 */
	public static String getResultJson(int resultCode){
		// Codes outside -2 to 1 keep the unknown-error message; for example, 5 maps to
		// unknown_error.
		String res = StringResolver.getString(ResourceKey.unknown_error);
		if (resultCode == -2) {
			res = StringResolver.getString(ResourceKey.pay_proceeding);
		} else if (resultCode == -1) {
			res = StringResolver.getString(ResourceKey.pay_cancel);
		} else if (resultCode == 0) {
			res = StringResolver.getString(ResourceKey.pay_succeed);
		} else if (resultCode == 1) {
			res = StringResolver.getString(ResourceKey.pay_fail);
		}

		// The code and the message go into the response object, with no data object.
		JSONObject payResult = JsonResponse.buildResponseObject(resultCode, res, (JSONObject)null);
		return payResult.toString();
	}
	/**
	 * Set the tips of payType's pay type.
	 * @param payType
	 * @param selfView
	 */
    public static void setPayTips(PayType payType, ViewGroup selfView){
    	String bankCode = payType.bankCode;
    	String payTips = "";
    	// Requires selfView to contain a TextView whose id is PayViewId.PAY_TIPS_ID.ordinal().
    	final TextView tipView = (TextView)selfView.findViewById(PayViewId.PAY_TIPS_ID.ordinal());
    	if("zfb".equalsIgnoreCase(bankCode)){
    		payTips = StringResolver.getString(ResourceKey.pay_zfb_tips);
    	}else if("mobile_card".equalsIgnoreCase(bankCode)){
    		payTips = StringResolver.getString(ResourceKey.pay_mobile_card_tips);
    	}else if("qihucard".equalsIgnoreCase(bankCode)){
    		payTips = StringResolver.getString(ResourceKey.pay_qihoo_card_tips);
    	}else if("360bi".equalsIgnoreCase(bankCode)){
    		payTips = StringResolver.getString(ResourceKey.pay_qihoo_bi_tips);
    	}else if("jcard".equalsIgnoreCase(bankCode)){
    		payTips = StringResolver.getString(ResourceKey.pay_jcard_tips);
    	}else if("mobile_paypalm".equalsIgnoreCase(bankCode)){
    	    payTips = StringResolver.getString(ResourceKey.pay_quickly_tips);
    	}
    	// A bank code not listed above, or a null one, sets an empty tip and so clears any earlier
    	// text.
    	tipView.setText(payTips);
    }
    
    /**
     * Check if the amount from the intent's extras is valid.
     * @param intent
     * @return true if the amount from the intent's is valid.
     */
    public static boolean isAmountValid(Intent intent) {
    	if (intent == null) {
    		return false;
    	}
		String amount = intent.getStringExtra("amount");
		String moneyStr = "The amount ----> " + amount;
		Logger.log();
		// A missing or empty amount leaves payAmount at 0, which fails the check below.
		int payAmount = 0;
		if (!TextUtils.isEmpty(amount)) {
			// Surrounding whitespace is trimmed first, so " 50 " gives 50. Non-numeric text or a
			// value beyond int range counts as invalid.
			try {
				payAmount = Integer.valueOf(amount.trim());
			} catch (NumberFormatException e) {
				return false;
			}
		}
		// Only a strictly positive whole number passes: "0", "-5" and "12.5" all return false.
		if (payAmount > 0) {
			return true;
		}
		return false;
    }
}
