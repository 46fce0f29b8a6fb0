/*
 * A scrollable white error page for a web page that could not be opened. It shows an image, an
 * error message, a divider, a hint with a tappable refresh label, and two tiles with captions
 * showing the Wi-Fi and mobile-data state. The constructor builds the tree top to bottom and ends
 * with updateNetworkStates, which reads both states through NetworkUtils and sets the tile images
 * and the public wifiOn and mobileOn flags. The refresh, Wi-Fi and mobile click listeners are
 * created with this view and reach its private fields through the static accessors and toggle
 * methods. setOnRefreshWebview stores the listener that getRefreshListener hands out.
 */
package com.garvotor.outsdk.web.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.MobileClickListener;
import com.garvotor.outsdk.NetworkUtils;
import com.garvotor.outsdk.RefreshClickListener;
import com.garvotor.outsdk.RefreshListener;
import com.garvotor.outsdk.ResourceKey;
import com.garvotor.outsdk.StringResolver;
import com.garvotor.outsdk.WifiClickListener;

public class NotOpenView extends LinearLayout {
    private TextView refreshView = null;
    private TextView wifiView = null;
    private TextView mobileView = null;
    /**
     * Matches the image on the Wi-Fi tile: updateNetworkStates sets it from the device and
     * toggleWifiState flips it. mobileOn works the same way for the mobile tile.
     */
    public boolean wifiOn = false;
    public boolean mobileOn = false;
    private Context context = null;
    private RefreshListener refreshListener = null;
    private String sdkVersion;
    private DrawableLoader imageLoader;

    /**
     * All three listeners are created with this view as a field initializer, so they already exist
     * when the constructor attaches them to their widgets.
     */
    private RefreshClickListener refreshClickListener = new RefreshClickListener(this, (byte) 0);

    private WifiClickListener wifiClickListener = new WifiClickListener(this, (byte) 0);

    private MobileClickListener mobileClickListener = new MobileClickListener(this, (byte) 0);

    /**
     * The SDK version is passed to every asset lookup and is kept so listeners can read it through
     * getSdkVersion.
     */
    public NotOpenView(Context context, String sdkVersion) {
        super(context);

        this.context = context;
        this.sdkVersion = sdkVersion;
        imageLoader = DrawableLoader.getInstance(this.context);

        setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        setOrientation(LinearLayout.VERTICAL);

        // A ScrollView takes only one direct child, so all content goes into layoutOne.
        // fillViewport stretches that child to at least the visible height.
        ScrollView scrollView = new ScrollView(this.context);
        scrollView.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        scrollView.setBackgroundColor(0xffffffff);
        // Being clickable, the page takes taps on its empty areas itself.
        scrollView.setClickable(true);
        scrollView.setFillViewport(true);
        addView(scrollView);

        LinearLayout layoutOne = new LinearLayout(this.context);
        layoutOne.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        layoutOne.setOrientation(LinearLayout.VERTICAL);
        scrollView.addView(layoutOne);

        LayoutParams imageParams = new LayoutParams(DisplayUtil.dpToPx(this.context, 158), DisplayUtil.dpToPx(
                this.context, 85));
        imageParams.gravity = Gravity.CENTER;
        imageParams.topMargin = DisplayUtil.dpToPx(this.context, 20);
        imageParams.bottomMargin = DisplayUtil.dpToPx(this.context, 30);
        ImageView imageView1 = new ImageView(this.context);
        imageView1.setLayoutParams(imageParams);
        imageLoader.setImageFromAssets(imageView1, "can_not_open_page_anzai.png", sdkVersion);
        layoutOne.addView(imageView1);

        TextView textViewOne = new TextView(this.context);
        textViewOne.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        textViewOne.setGravity(Gravity.CENTER);
        textViewOne.setText(StringResolver.getString(ResourceKey.web_page_error));
        textViewOne.setTextColor(0xFF5d5d5d);
        textViewOne.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
        layoutOne.addView(textViewOne);

        LinearLayout.LayoutParams viewLineParam =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        viewLineParam.bottomMargin = DisplayUtil.dpToPx(this.context, 25);
        viewLineParam.topMargin = DisplayUtil.dpToPx(this.context, 25);
        viewLineParam.rightMargin = DisplayUtil.dpToPx(this.context, 0);
        viewLineParam.leftMargin = DisplayUtil.dpToPx(this.context, 0);
        ImageView lineView = new ImageView(this.context);
        lineView.setLayoutParams(viewLineParam);
        // FIT_XY stretches the divider asset across the full row width, whatever the asset's own
        // proportions.
        lineView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageLoader.setImageFromAssets(lineView, "can_not_open_page_line.png", sdkVersion);
        layoutOne.addView(lineView);

        // Puts the grey hint and the green refresh label on one centred row.
        LinearLayout refreshLayout = new LinearLayout(this.context);
        refreshLayout.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
        refreshLayout.setGravity(Gravity.CENTER);
        layoutOne.addView(refreshLayout);

        TextView textTwoView = new TextView(this.context);
        textTwoView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        textTwoView.setText(StringResolver.getString(ResourceKey.restart_then_refresh));
        textTwoView.setTextColor(0xFFb1b1b1);
        textTwoView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        refreshLayout.addView(textTwoView);

        refreshView = new TextView(this.context);
        refreshView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        refreshView.setGravity(Gravity.CENTER_VERTICAL);
        refreshView.setText(StringResolver.getString(ResourceKey.refresh));
        refreshView.setTextColor(0xFF8cda22);
        refreshView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        // Only this label has the refresh listener; the hint text next to it takes no clicks.
        refreshView.setOnClickListener(refreshClickListener);
        imageLoader.setCompoundDrawableImages(refreshView, "can_not_open_page_refresh.png", null, null, sdkVersion);
        refreshLayout.addView(refreshView);

        // network state
        LinearLayout.LayoutParams stateParam =
                new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
        stateParam.topMargin = DisplayUtil.dpToPx(this.context, 20);
        LinearLayout stateLayout = new LinearLayout(this.context);
        stateLayout.setLayoutParams(stateParam);
        stateLayout.setGravity(Gravity.CENTER);
        layoutOne.addView(stateLayout);

        LinearLayout wifiLayout = new LinearLayout(this.context);
        wifiLayout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        wifiLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.addView(wifiLayout);

        LinearLayout.LayoutParams wifiParam =
                new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.context, 86), DisplayUtil.dpToPx(this.context,
                        76));
        // Each tile has a 5 dp margin on every side, so the two adjacent tiles sit 10 dp apart (5
        // + 5).
        int wifiMargin = DisplayUtil.dpToPx(this.context, 5);
        wifiParam.setMargins(wifiMargin, wifiMargin, wifiMargin, wifiMargin);
        wifiView = new TextView(this.context);
        wifiView.setLayoutParams(wifiParam);
        wifiView.setGravity(Gravity.CENTER);
        wifiView.setOnClickListener(wifiClickListener);
        // The first image set here is replaced by updateNetworkStates at the end of the
        // constructor.
        imageLoader.setBackgroundImage(wifiView, "can_not_open_page_wifi_open.png", sdkVersion);
        wifiLayout.addView(wifiView);

        TextView wifiTextView = new TextView(this.context);
        wifiTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        wifiTextView.setGravity(Gravity.CENTER);
        wifiTextView.setPadding(DisplayUtil.dpToPx(this.context, 22), 0, 0, 0);
        wifiTextView.setText("WIFI");
        wifiTextView.setTextColor(0xFF5d5d5d);
        wifiTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        wifiLayout.addView(wifiTextView);

        LinearLayout mobileLayout = new LinearLayout(this.context);
        mobileLayout.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mobileLayout.setOrientation(LinearLayout.VERTICAL);
        stateLayout.addView(mobileLayout);

        LinearLayout.LayoutParams mobileParam =
                new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this.context, 86), DisplayUtil.dpToPx(this.context,
                        76));
        int mobileMargin = DisplayUtil.dpToPx(this.context, 5);
        mobileParam.setMargins(mobileMargin, mobileMargin, mobileMargin, mobileMargin);
        mobileView = new TextView(this.context);
        mobileView.setLayoutParams(wifiParam);
        mobileView.setOnClickListener(mobileClickListener);
        // Replaced by updateNetworkStates at the end of the constructor, like the Wi-Fi tile's
        // first image.
        imageLoader.setBackgroundImage(mobileView, "can_not_open_page_3g_close.png", sdkVersion);
        mobileLayout.addView(mobileView);

        TextView mobileTextView = new TextView(this.context);
        mobileTextView.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mobileTextView.setGravity(Gravity.CENTER);
        mobileTextView.setPadding(DisplayUtil.dpToPx(this.context, 22), 0, 0, 0);
        mobileTextView.setText("2G/3G");
        mobileTextView.setTextColor(0xFF5d5d5d);
        mobileTextView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 18);
        mobileLayout.addView(mobileTextView);

        // Runs last because it needs wifiView and mobileView to exist. It overwrites both initial
        // tile images and sets wifiOn and mobileOn.
        updateNetworkStates();
    }

    /**
     * These static accessors let the click listeners, which are built with this view, read its
     * private listener, context and SDK version.
     */
    public static RefreshListener getRefreshListener(NotOpenView view) {
        return view.refreshListener;
    }

    public static Context getHostContext(NotOpenView view) {
        return view.context;
    }

    public static String getSdkVersion(NotOpenView view) {
        return view.sdkVersion;
    }

    // Flips the shown wifi state and updates its icon
    public static void toggleWifiState(NotOpenView view) {
        // Changes only the flag and the image; this method leaves the device's Wi-Fi setting
        // alone, and the next updateNetworkStates call resets both from the device. For example,
        // wifiOn=true becomes false and the wifi close image appears.
        view.wifiOn = !view.wifiOn;
        if (view.wifiOn) {
            view.imageLoader.setBackgroundImage(view.wifiView, "can_not_open_page_wifi_open.png", view.sdkVersion);
        } else {
            view.imageLoader.setBackgroundImage(view.wifiView, "can_not_open_page_wifi_close.png", view.sdkVersion);
        }
    }

    // Flips the shown mobile data state and updates its icon
    public static void toggleMobileState(NotOpenView view) {
        // Same pattern as toggleWifiState: true becomes false and the 3g close image appears,
        // until updateNetworkStates reads the device again.
        view.mobileOn = !view.mobileOn;
        if (view.mobileOn) {
            view.imageLoader.setBackgroundImage(view.mobileView, "can_not_open_page_3g_open.png", view.sdkVersion);
        } else {
            view.imageLoader.setBackgroundImage(view.mobileView, "can_not_open_page_3g_close.png", view.sdkVersion);
        }
    }

    /**
     * Can be called again after construction to bring the tiles and flags back in line with the
     * device. For example, Wi-Fi on and mobile data off gives the wifi open and 3g close images,
     * with wifiOn true and mobileOn false.
     */
    public final void updateNetworkStates() {
        if (NetworkUtils.isWifiEnabled2(context)) {
            imageLoader.setBackgroundImage(wifiView, "can_not_open_page_wifi_open.png", sdkVersion);
            wifiOn = true;
        } else {
            imageLoader.setBackgroundImage(wifiView, "can_not_open_page_wifi_close.png", sdkVersion);
            wifiOn = false;
        }

        if (NetworkUtils.isMobileDataEnabled(context)) {
            imageLoader.setBackgroundImage(mobileView, "can_not_open_page_3g_open.png", sdkVersion);
            mobileOn = true;
        } else {
            imageLoader.setBackgroundImage(mobileView, "can_not_open_page_3g_close.png", sdkVersion);
            mobileOn = false;
        }
    }

    /**
     * Replaces any earlier listener; until this is called, getRefreshListener returns null.
     */
    public void setOnRefreshWebview(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

}
