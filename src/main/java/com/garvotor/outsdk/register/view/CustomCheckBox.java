/*
 * A clickable TextView that works as a checkbox. setChecked stores the state and shows a box-on or
 * box-off drawable, taken from the Mdpi asset folder on mdpi displays, and can also install the
 * built-in toggle listener. Any listener given to setOnClickListener is wrapped, together with
 * this box, in a CustomCheckBoxClickListener before TextView receives it. Static accessors give
 * helper classes the checked flag and the toggle listener. Call setInSdkVer before setChecked if
 * its value should reach the image loader.
 */
package com.garvotor.outsdk.register.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.garvotor.outsdk.CustomCheckBoxClickListener;
import com.garvotor.outsdk.CustomCheckBoxToggleListener;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;

public class CustomCheckBox extends TextView {
    private DrawableLoader imageLoader;
    private boolean checked = false;
    private String sdkVersion = "";
    private Context context;
    /**
     * Created once per box and holding a reference to it; setChecked installs this listener when
     * asked.
     */
    private View.OnClickListener clickListener =new CustomCheckBoxToggleListener(this);

    public CustomCheckBox(Context context) {
        this(context, null);
        this.context = context;
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageLoader = DrawableLoader.getInstance(context);
        setClickable(true);
        setGravity(Gravity.CENTER_VERTICAL);
        this.context = context;
    }

    public static boolean isBoxChecked(CustomCheckBox box) {
        return box.checked;
    }

    public static View.OnClickListener getToggleListener(CustomCheckBox box) {
        return box.clickListener;
    }

    public final boolean isChecked() {
        return this.checked;
    }

    /**
     * Sets the flag first, then chooses the drawable from it. For example, checked=true on an mdpi
     * display loads Mdpi/box_on.png, and on other displays box_on.png.
     */
    public void setChecked(boolean checked, boolean bindImage) {
        this.checked = checked;
        if (DisplayUtil.isMdpiDisplay(this.context)) {
            if (this.checked) {
                imageLoader.setCompoundDrawableImages(this, "Mdpi/box_on.png", null, null, sdkVersion);
            } else {
                imageLoader.setCompoundDrawableImages(this, "Mdpi/box_off.png", null, null, sdkVersion);
            }
        } else {
            if (this.checked) {
                imageLoader.setCompoundDrawableImages(this, "box_on.png", null, null, sdkVersion);
            } else {
                imageLoader.setCompoundDrawableImages(this, "box_off.png", null, null, sdkVersion);
            }
        }
        // Calls super so the toggle listener is installed as it is; going through the override
        // below would wrap it in a CustomCheckBoxClickListener.
        if (bindImage) {
            super.setOnClickListener(clickListener);
        }
    }

    public void setInSdkVer(String sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        super.setOnClickListener(new CustomCheckBoxClickListener(this, listener));
    }
}
