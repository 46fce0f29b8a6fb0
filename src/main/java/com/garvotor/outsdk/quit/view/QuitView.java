/*
 * Builds the exit-confirmation dialog as a centred card. The card has a title bar with a close
 * control, a message, a secondary tip that takes the spare height, and two equal buttons: go to
 * forum and quit. The constructor reads "insdk_version", "screen_orientation" and "app_key" from
 * the Intent, then builds the whole view tree at once. Clicks are handled by QuitConfirmListener,
 * QuitOpenBrowserListener and QuitExitListener, each of which receives this view. They read its
 * private state through the static accessors at the end: the activity, the forum URL, the SDK
 * version and the shared PaymentRouter.
 */
package com.garvotor.outsdk.quit.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.PaymentRouter;
import com.garvotor.outsdk.QuitConfirmListener;
import com.garvotor.outsdk.QuitExitListener;
import com.garvotor.outsdk.QuitOpenBrowserListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.sdk.protocols.ActivityInitInterface;

public class QuitView extends FrameLayout{

	private Activity activity;
	private DrawableLoader drawableLoader;
	
	private LinearLayout root;
	
	private Intent intent;
	private boolean isLandscape;
	
	private String bbsUrl;
	
	private String insdkVersion;

	private PaymentRouter quitController;
	
	/**
	 * Used only by the public constructor through this(activity), to satisfy FrameLayout.
	 */
	private QuitView(Context context) {
		super(context);
	}

	public QuitView(Activity activity, Intent intent){
		this(activity);
		this.activity = activity;
		this.intent = intent;
		insdkVersion = this.intent.getStringExtra("insdk_version");
		// The default is true, so an Intent without this key gets the wider landscape card.
		isLandscape = this.intent.getExtras().getBoolean("screen_orientation", true);
		drawableLoader = DrawableLoader.getInstance(activity);

		// Shared singleton, handed out through getQuitController.
		quitController = PaymentRouter.getInstance();
		
		String app_key = intent.getStringExtra("app_key");
		
		// A null or empty app_key becomes an empty string after "app_key="; %1$s is the first
		// format argument, so "abc" yields "...&app_key=abc".
		bbsUrl = String.format("http://api.example/internal/mobile_go?type=forum&app_key=%1$s", TextUtils.isEmpty(app_key) ? "" : app_key);
		
        root = new LinearLayout(this.activity);
        root.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // root fills this view, and CENTER places the fixed-size card in the middle of the screen.
        root.setGravity(Gravity.CENTER);
        this.addView(root);
        
        LinearLayout.LayoutParams layoutParams;
        
		// Card width is 347dp in landscape and 307dp in portrait; the height is 210dp either way,
		// converted to pixels with dpToPx.
		if (isLandscape) {
			layoutParams = new LinearLayout.LayoutParams(
												DisplayUtil.dpToPx(this.activity, 347),
												DisplayUtil.dpToPx(this.activity, 210));
		} else {
			layoutParams = new LinearLayout.LayoutParams(
												DisplayUtil.dpToPx(this.activity, 307), 
												DisplayUtil.dpToPx(this.activity, 210));
		}
       
        // Chooses the Mdpi background asset and the smaller title-bar height.
        boolean islowdpi = DisplayUtil.isMdpiDisplay(this.activity);
        
        /**
         * View内容
         */
        LinearLayout mainLayout = new LinearLayout(this.activity);
        mainLayout.setLayoutParams(layoutParams);
        mainLayout.setOrientation(LinearLayout.VERTICAL);
        /**
         * 设置背景，都支持9.png
         */
        Drawable mainLayoutbgDrawable = drawableLoader.loadDrawable((islowdpi? "Mdpi/quit_alert_bg.9.png" : "quit_alert_bg.9.png"), insdkVersion);
        // The nine-patch background stretches to whatever size the card ends up.
        mainLayout.setBackgroundDrawable(mainLayoutbgDrawable);
        root.addView(mainLayout);
        
        /**
         * 标题view
         */
        RelativeLayout titleLayout = new RelativeLayout(this.activity);
        // The title-bar height is given straight in pixels, not through dpToPx: 32 on mdpi
        // displays and 52 otherwise.
        RelativeLayout.LayoutParams RL_Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (islowdpi ? 32 : 52));
        titleLayout.setLayoutParams(RL_Params);
        titleLayout.setGravity(Gravity.CENTER);
        titleLayout.setPadding(DisplayUtil.dpToPx(this.activity, 15), 0, 0, 0);
        mainLayout.addView(titleLayout);
        
        //标题正文
        RelativeLayout.LayoutParams titleRL_Params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The title is pinned left and the close control right, so both share the one
        // RelativeLayout.
        titleRL_Params.addRule(RelativeLayout.ALIGN_PARENT_LEFT, RelativeLayout.TRUE);
        
        TextView titleTextView = new TextView(this.activity);
        titleTextView.setLayoutParams(titleRL_Params);
        titleTextView.setText(StringResolver.getString(ResourceKey.quit_alert_title));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
        titleTextView.setTextColor(0xff474747);
        titleTextView.setGravity(Gravity.CENTER);
        titleLayout.addView(titleTextView);
        
              
        //关闭btn所在父view
        RelativeLayout.LayoutParams closeDialogLayoutRL_Params = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 28), ViewGroup.LayoutParams.MATCH_PARENT);
        closeDialogLayoutRL_Params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
        LinearLayout closeDialogLayout = new LinearLayout(this.activity);
        closeDialogLayout.setLayoutParams(closeDialogLayoutRL_Params);
        closeDialogLayout.setGravity(Gravity.CENTER);
        closeDialogLayout.setOrientation(LinearLayout.HORIZONTAL);
        // The listener is attached to the container rather than the image, so the whole 28dp area
        // responds to taps.
        closeDialogLayout.setOnClickListener(new QuitConfirmListener(this));
        titleLayout.addView(closeDialogLayout);
                
        ImageView closeDialogImageView = new ImageView(this.activity);
        closeDialogImageView.setScaleType(ScaleType.FIT_CENTER);
        closeDialogImageView.setLayoutParams(new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(this.activity, 12.0f), DisplayUtil.dpToPx(this.activity, 12.0f)));
        closeDialogImageView.setImageDrawable(drawableLoader.loadDrawable("quit_alert_close_btn.png", insdkVersion));
        closeDialogLayout.addView(closeDialogImageView);
        
        //中间提示语
        LinearLayout.LayoutParams textLL_Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        TextView tipTextView = new TextView(this.activity);
        tipTextView.setLayoutParams(textLL_Params);
        tipTextView.setText(StringResolver.getString(ResourceKey.quit_alert_txt));
        tipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tipTextView.setTextColor(0xff474747);
        tipTextView.setPadding(DisplayUtil.dpToPx(this.activity, 15), 
        		DisplayUtil.dpToPx(this.activity, 25), DisplayUtil.dpToPx(this.activity, 15), 0);
        mainLayout.addView(tipTextView);
        
        
        // Zero height with weight 1 lets this tip take all vertical space left in the 210dp card,
        // which pushes the button row to the bottom.
        LinearLayout.LayoutParams subTipTextLL_Params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        subTipTextLL_Params.weight = 1;
        TextView subTipTextView = new TextView(this.activity);
        subTipTextView.setLayoutParams(subTipTextLL_Params);
        subTipTextView.setText(StringResolver.getString(ResourceKey.quit_alert_tips));
        subTipTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
        subTipTextView.setTextColor(0xffcccccc);
        // Text starts at the top of that stretched area rather than centring in it.
        subTipTextView.setGravity(Gravity.TOP);
        subTipTextView.setPadding(DisplayUtil.dpToPx(this.activity, 15), 
        		DisplayUtil.dpToPx(this.activity, 5), DisplayUtil.dpToPx(this.activity, 15), 0);
        mainLayout.addView(subTipTextView);
        
        //按钮
        LinearLayout btnLayout = new LinearLayout(this.activity);
        btnLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        btnLayout.setOrientation(LinearLayout.HORIZONTAL);
        btnLayout.setGravity(Gravity.CENTER);
        btnLayout.setPadding(DisplayUtil.dpToPx(this.activity, 15), 0, DisplayUtil.dpToPx(this.activity, 15), DisplayUtil.dpToPx(this.activity, 5));
        mainLayout.addView(btnLayout);
        
        //至论坛btn
        LinearLayout.LayoutParams ll_Params1 = new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(this.activity, 40));
        ll_Params1.rightMargin = DisplayUtil.dpToPx(this.activity, 5);
        ll_Params1.weight = 1;
        Button openBbsBtn = new Button(this.activity);
        openBbsBtn.setLayoutParams(ll_Params1);
        openBbsBtn.setGravity(Gravity.CENTER);
        openBbsBtn.setTextColor(0xffffffff);
        openBbsBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
        openBbsBtn.setText(StringResolver.getString(ResourceKey.to_bbs_btn));
        openBbsBtn.setOnClickListener(new QuitOpenBrowserListener(this));
        // The pressed image is passed for both of the last two states, so only the first state
        // uses the normal image.
        drawableLoader.setStateBackgroundImages(openBbsBtn, "go_bbs_btn_normal.9.png", "go_bbs_btn_press.9.png", "go_bbs_btn_press.9.png", insdkVersion);
        btnLayout.addView(openBbsBtn);
        
        //退出游戏btn
        LinearLayout.LayoutParams ll_Params2 = new LinearLayout.LayoutParams(0, DisplayUtil.dpToPx(this.activity, 40));
        ll_Params2.leftMargin = DisplayUtil.dpToPx(this.activity, 5);
        ll_Params2.weight = 1;
        Button quiteGameBtn = new Button(this.activity);
        quiteGameBtn.setLayoutParams(ll_Params2);
        quiteGameBtn.setGravity(Gravity.CENTER);
        quiteGameBtn.setTextColor(0xff666666);
        quiteGameBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14.7f);
        quiteGameBtn.setText(StringResolver.getString(ResourceKey.quit_btn));
        quiteGameBtn.setOnClickListener(new QuitExitListener(this));
        drawableLoader.setStateBackgroundImages(quiteGameBtn, "quit_game_btn_normal.9.png", "quit_game_btn_press.9.png", "quit_game_btn_press.9.png", insdkVersion);
        btnLayout.addView(quiteGameBtn);
       
        
	}
	
	/**
	 * These static accessors give the click listeners, which hold only a QuitView, access to its
	 * private fields.
	 */
	public static PaymentRouter getQuitController(QuitView quitView) {
		return quitView.quitController;
	}
	
	/**
	 * ctx must implement ActivityInitInterface or the cast throws ClassCastException; the callback
	 * always receives null.
	 */
	public static void notifyActivityInit(Context ctx) {
		ActivityInitInterface api = (ActivityInitInterface)ctx;
		api.execCallback(null);
		return;
	}
	
	public static Activity getActivity(QuitView quitView) {
		return quitView.activity;
	}
	
	public static String getBbsUrl(QuitView quitView) {
		return quitView.bbsUrl;
	}
	
	public static String getInsdkVersion(QuitView quitView) {
		return quitView.insdkVersion;
	}
	
}
