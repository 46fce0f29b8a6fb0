/*
 * Builds, in code and without layout XML, a vertical payment panel from Intent extras: a summary
 * box with the amount, product and user names, a tips area, and a denomination row whose text can
 * be tapped. The "amount" extra is parsed once into amount and shown as hundredths, so 1050
 * displays as 10.5. updatePayInfo drives the rest for each payment type: it picks the denomination
 * to show, either from saved preferences or from the type, shows or hides the row, and hands
 * tipsLayout to PayViewHelper for the type's tips. getSelectedValue reads the displayed text back
 * as a number, and setTip toggles a separate red tip line.
 */
package com.garvotor.outsdk.pay.view;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.PayCallback;
import com.garvotor.outsdk.PayType;
import com.garvotor.outsdk.PayViewHelper;
import com.garvotor.outsdk.PayViewId;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.FixedPayClickListener2;
import com.garvotor.outsdk.Logger;
import com.garvotor.outsdk.PreferencesHelper;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;

import java.math.BigDecimal;

public class FixedPayView extends LinearLayout
{
	/**
	 * Row holding the label and the selectable denomination; updatePayInfo shows it only for the
	 * two card bank codes, and setDenominationPadding sets its right padding.
	 */
	private LinearLayout denominationLayout;
	private Activity activity;
	private Intent intent;
	private String insdkVersion;
	private DrawableLoader resourceLoader;
	/**
	 * Value parsed from the "amount" extra; the summary text divides it by 100 for display.
	 */
	private long amount;
	/**
	 * Displays the current denomination with the yuan suffix; it is both what the user taps and
	 * the text that getSelectedValue parses.
	 */
	private TextView selectedValueView = null;
	/**
	 * Container passed to PayViewHelper.setPayTips on every updatePayInfo call; it holds the tips
	 * text and tipView.
	 */
	private LinearLayout tipsLayout = null;
	private TextView tipView = null;
	/**
	 * Public, and set here only through setPayTplOperationChanges, which ignores null.
	 */
	public PayCallback payTplOperation = null;

	public FixedPayView( Activity activity, Intent intent )
	{
		super( activity );

		this.activity = activity;
		this.intent = intent;
		this.insdkVersion = this.intent.getStringExtra( "insdk_version" );
		this.resourceLoader = DrawableLoader.getInstance( this.activity );

		String amountString = this.intent.getStringExtra( "amount" );
		this.amount = DisplayUtil.parseAmount( amountString );

		// Full width and content height; the children are stacked vertically in the order they are
		// added below.
		this.setLayoutParams( new LinearLayout.LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT ) );
		this.setOrientation( LinearLayout.VERTICAL );

		String productName = intent.getStringExtra( "product_name" );
		String userName = intent.getStringExtra( "app_user_name" );

		LayoutParams payAmountParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		payAmountParams.setMargins( 0, DisplayUtil.dpToPx( this.activity, 5 ), 0, 0 );
		LinearLayout payAmountLayout = new LinearLayout( this.activity );
		payAmountLayout.setLayoutParams( payAmountParams );
		resourceLoader.setBackgroundImage( payAmountLayout, "qihoo_zhifu_bg.9.png", insdkVersion );
		payAmountLayout.setOrientation( LinearLayout.VERTICAL );
		payAmountLayout.setPadding( DisplayUtil.dpToPx( this.activity, 16 ), 0, DisplayUtil.dpToPx( this.activity, 16 ), 0 );
		this.addView( payAmountLayout );

		LayoutParams amountRow = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		amountRow.topMargin = DisplayUtil.dpToPx( this.activity, 5 );
		RelativeLayout amountRowLayout = new RelativeLayout( this.activity );
		amountRowLayout.setLayoutParams( amountRow );
		payAmountLayout.addView( amountRowLayout );

		LayoutParams payamountParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		TextView payamoutView = new TextView( this.activity );
		payamoutView.setLayoutParams( payamountParams );
		// valueOf(amount, 2) reads amount with two decimals, then stripTrailingZeros and
		// toPlainString drop zeros without an exponent: 1000 gives 10.00, then 1E+1, shown as
		// "10", and 1050 gives "10.5".
		payamoutView.setText( String.format( StringResolver.getString( ResourceKey.payment_amount_with_money ), BigDecimal.valueOf( this.amount, 2 ).stripTrailingZeros().toPlainString() ) );
		payamoutView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 16.7f );
		payamoutView.setTextColor( 0xFFEF420D );
		amountRowLayout.addView( payamoutView );

		LayoutParams productRow = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		productRow.setMargins( 0, DisplayUtil.dpToPx( this.activity, 5 ), 0, DisplayUtil.dpToPx( this.activity, 10 ) );
		LinearLayout productRowLayout = new LinearLayout( this.activity );
		productRowLayout.setLayoutParams( productRow );
		productRowLayout.setOrientation( LinearLayout.HORIZONTAL );
		payAmountLayout.addView( productRowLayout );

		LayoutParams productnameParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		// Weight 1 lets the product name take the width left after the user name, and the middle
		// ellipsis keeps long names on one line.
		productnameParams.weight = 1;
		TextView productnameView = new TextView( this.activity );
		productnameView.setLayoutParams( productnameParams );
		productnameView.setText( String.format( StringResolver.getString( ResourceKey.payment_product_name ), productName ) );
		productnameView.setSingleLine();
		productnameView.setEllipsize( TruncateAt.MIDDLE );
		productnameView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13.3f );
		productnameView.setTextColor( 0xFF4B4B47 );
		productRowLayout.addView( productnameView );

		LayoutParams usernameParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		usernameParams.setMargins( DisplayUtil.dpToPx( this.activity, 30 ), 0, 0, 0 );
		TextView usernameView = new TextView( this.activity );
		usernameView.setLayoutParams( usernameParams );
		// Caps the user name at 12 ems so it cannot push the product name out; longer names are
		// cut in the middle.
		usernameView.setMaxEms( 12 );
		usernameView.setSingleLine();
		usernameView.setEllipsize( TruncateAt.MIDDLE );
		usernameView.setText( String.format( StringResolver.getString( ResourceKey.payment_user_name ), userName ) );
		usernameView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13.3f );
		usernameView.setTextColor( 0xFF4B4B47 );
		productRowLayout.addView( usernameView );

		LayoutParams tipsWrapParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		tipsWrapParams.setMargins( 0, DisplayUtil.dpToPx( this.activity, 10 ), DisplayUtil.dpToPx( this.activity, 8 ), DisplayUtil.dpToPx( this.activity, 10 ) );
		tipsLayout = new LinearLayout( this.activity );
		tipsLayout.setLayoutParams( tipsWrapParams );
		tipsLayout.setOrientation( LinearLayout.VERTICAL );
		this.addView( tipsLayout );

		LayoutParams tipsTextParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		TextView tipsTextView = new TextView( this.activity );
		tipsTextView.setLayoutParams( tipsTextParams );
		// The tips text gets the ordinal of PAY_TIPS_ID as its view id.
		tipsTextView.setId( PayViewId.PAY_TIPS_ID.ordinal() );
		tipsTextView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 12.0f );
		tipsTextView.setTextColor( 0xFF4B4B47 );
		tipsTextView.setGravity( Gravity.CENTER_VERTICAL );
		tipsTextView.setLineSpacing( DisplayUtil.dpToPx( this.activity, 5 ), 1.0f );
		tipsLayout.addView( tipsTextView );

		LayoutParams tipViewParams = new LayoutParams( DisplayUtil.dpToPx( this.activity, 80 ), LayoutParams.WRAP_CONTENT );
		tipViewParams.gravity = Gravity.RIGHT;
		tipView = new TextView( this.activity );
		tipView.setLayoutParams( tipViewParams );
		tipView.setTextColor( 0xFFFF3333 );
		tipView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 18.0f );
		// Hidden until setTip is called with true and a non-empty message.
		tipView.setVisibility( View.GONE );
		tipsLayout.addView( tipView );

		// denomination layout
		denominationLayout = new LinearLayout( this.activity );
		denominationLayout.setLayoutParams( new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT ) );
		denominationLayout.setOrientation( LinearLayout.HORIZONTAL );
		this.addView( denominationLayout );

		LayoutParams denominationLabelParams = new LayoutParams( LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT );
		denominationLabelParams.gravity = Gravity.CENTER;
		TextView denominationLabel = new TextView( this.activity );
		denominationLabel.setLayoutParams( denominationLabelParams );
		denominationLabel.setText( StringResolver.getString( ResourceKey.denomination_tip ) );
		denominationLabel.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13.3f );
		denominationLabel.setTextColor( 0xFF4B4B47 );
		denominationLayout.addView( denominationLabel );

		LayoutParams selectParams = new LayoutParams( LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT );
		selectParams.gravity = Gravity.CENTER;

		selectedValueView = new TextView( this.activity );
		selectedValueView.setLayoutParams( selectParams );
		// Placeholder denomination, shown until updatePayInfo or setSelectedValue replaces it.
		selectedValueView.setText( "10元" );
		selectedValueView.setTextSize( TypedValue.COMPLEX_UNIT_DIP, 13.3f );
		selectedValueView.setTextColor( 0xFF4B4B47 );
		selectedValueView.setGravity( Gravity.CENTER_VERTICAL );
		// Medium-density screens load the selector images from the Mdpi folder and other screens
		// use the default ones; the pressed image fills both the second and third state.
		if( DisplayUtil.isMdpiDisplay( this.activity ) )
		{
			resourceLoader.setStateBackgroundImages( selectedValueView, "Mdpi/input_select_horizon_normal.9.png",
					"Mdpi/input_select_horizon_pressed.9.png",
					"Mdpi/input_select_horizon_pressed.9.png",
					insdkVersion );
		}
		else
		{
			resourceLoader.setStateBackgroundImages( selectedValueView, "input_select_horizon_normal.9.png",
					"input_select_horizon_pressed.9.png",
					"input_select_horizon_pressed.9.png",
					insdkVersion );
		}
		selectedValueView.setPadding( DisplayUtil.dpToPx( this.activity, 7 ), 0, 0, 0 );
		selectedValueView.setGravity( Gravity.CENTER_VERTICAL );
		selectedValueView.setOnClickListener( new FixedPayClickListener2( this ) );
		denominationLayout.addView( selectedValueView );
	}

	/**
	 * Returns the value parsed from the Intent at construction, in the extra's units, not the
	 * divided display value.
	 */
	public final long getAmount()
	{
		return amount;
	}

	/**
	 * Stores the callback in the public field; a null argument leaves any earlier callback in
	 * place.
	 */
	public void setPayTplOperationChanges( PayCallback payTplOperation )
	{
		if( null != payTplOperation )
			this.payTplOperation = payTplOperation;
	}

	/**
	 * Parses the displayed denomination with DisplayUtil.parseAmount and multiplies it by 100;
	 * empty text gives 0, and any exception is printed and also gives 0.
	 */
	public final long getSelectedValue()
	{
		long result = 0;
		try
		{
			String selectValueStr = String.valueOf( selectedValueView.getText() );
			if( ! TextUtils.isEmpty( selectValueStr ) )
				result = DisplayUtil.parseAmount( selectValueStr ) * 100;
		}
		catch( Exception e )
		{
			e.printStackTrace();
		}
		String log = "getSelectedValue =" + result;
		Logger.log();
		return result;
	}

	/**
	 * Ignores null and empty values; otherwise appends the yuan suffix unless the text already
	 * contains it, so "20" and "20" plus the suffix end up showing the same text.
	 */
	public void setSelectedValue( String value )
	{
		if( null == value )
			return;

		if( null != selectedValueView )
		{
			if( TextUtils.isEmpty( value ) )
				return;

			if( value.indexOf( StringResolver.getString( ResourceKey.yuan ) ) == - 1 )
				value += StringResolver.getString( ResourceKey.yuan );

			selectedValueView.setText( value );
		}
	}

	/**
	 * Only the right padding is set; left, top and bottom are reset to 0.
	 */
	public final void setDenominationPadding( int rightToSet )
	{
		denominationLayout.setPadding( 0, 0, rightToSet, 0 );
	}

	/**
	 * Only the bank codes "mobile_card" and "qihucard", in any letter case, show the denomination
	 * row; every other type sets the value to "0" and hides the row. For a card type, the saved
	 * amount from preferences wins when it is positive and its saved bank code equals this one;
	 * otherwise the type's resolveTypeCode value is shown. The tips are refreshed last in both
	 * branches.
	 */
	public final void updatePayInfo( PayType payType )
	{
		String bankCode = payType.bankCode;
		String curBankCode = "bank code = " + bankCode;
		Logger.log();
		if( "mobile_card".equalsIgnoreCase( bankCode ) || "qihucard".equalsIgnoreCase( bankCode ) )
		{
			// The saved money goes through integer division by 100, so a stored 5050 gives 50 and
			// anything under 100 gives 0, which falls back to the type's value.
			long sAmount = PreferencesHelper.getPayMoney( activity ) / 100;
			String sBankCode = PreferencesHelper.getPaySuccessStatus( activity );
			String msg = ">>savedPayType = " + sBankCode + ", savedPayMoney=" + sAmount + ", getCardMoney=" + payType.resolveTypeCode();
			Logger.log();
			if( sAmount > 0 && bankCode.equalsIgnoreCase( sBankCode ) )
				this.setSelectedValue( String.valueOf( sAmount ) );
			else
				this.setSelectedValue( payType.resolveTypeCode() );
			denominationLayout.setVisibility( View.VISIBLE );
		}
		else
		{
			this.setSelectedValue( "0" );
			denominationLayout.setVisibility( View.GONE );
		}
		PayViewHelper.setPayTips( payType, tipsLayout );
	}

	/**
	 * When showing, a missing or empty first message returns early and leaves the tip as it was;
	 * when hiding, the messages are ignored.
	 */
	public final void setTip( boolean is_show, String... string )
	{
		if( is_show )
		{
			if( ( null == string ) || ( string.length <= 0 ) || TextUtils.isEmpty( string[0] ) )
				return;
			tipView.setText( string[0] );
		}
		tipView.setVisibility( is_show ? View.VISIBLE : View.GONE );
	}
}
