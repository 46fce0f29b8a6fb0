/*
 * One row of an account drop-down list: a check mark on the left, a delete icon on the right and
 * the user name between them. bind fills the row for a name, showing the check mark and green text
 * when that name equals the default one; a row can be bound again for another name. The delete
 * icon's listener is built with this row, and static accessors expose the bound name and the
 * stored UserNameListener to other classes. Row height is computed once and shared by all rows
 * through getItemHeight.
 */
package com.garvotor.outsdk.login.view;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garvotor.outsdk.DeleteClickListener;
import com.garvotor.outsdk.DisplayUtil;
import com.garvotor.outsdk.DrawableLoader;
import com.garvotor.outsdk.LayoutId;
import com.garvotor.outsdk.UserNameListener;

public class DropDownItemView extends RelativeLayout {
    /**
     * -1 means not yet computed; ensureItemHeight fills it with 40dp in pixels on first use, and
     * that value is reused for every later row and context.
     */
    private static int itemHeight = -1;

    private UserNameListener deleteListener;

    private String currentName;

    private ImageView checkView;

    private ImageView deleteView;

    private TextView nameView;

    private DrawableLoader resourceLoader;

    public static UserNameListener getDeleteListener(DropDownItemView dropDownItemView) {
        return dropDownItemView.deleteListener;
    }

    public static String getCurrentName(DropDownItemView dropDownItemView) {
        return dropDownItemView.currentName;
    }

    /**
     * Lets list code read the row height before any row exists.
     */
    public static int getItemHeight(Context context) {
        ensureItemHeight(context);
        return itemHeight;
    }

    private static void ensureItemHeight(Context context) {
        if (itemHeight < 0) {
            itemHeight = DisplayUtil.dpToPx(context,
                    40);
        }
    }

    public DropDownItemView(Context context, String accountName) {
        super(context);
        ensureItemHeight(context);
        this.resourceLoader = DrawableLoader.getInstance(context);
        // AbsListView params because the row is a child of a list view; the width fills the list
        // and the height is the cached value.
        setLayoutParams(new AbsListView.LayoutParams(
                LayoutParams.FILL_PARENT, itemHeight));
        setGravity(Gravity.CENTER_VERTICAL);
        int paddingValue = DisplayUtil.dpToPx(context, 8);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                DisplayUtil.dpToPx(context, 14), DisplayUtil.dpToPx(
                context, 12));
        lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT,
                RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        lp.leftMargin = paddingValue;
        checkView = new ImageView(context);
        // Ids taken from the enum ordinals let nameView's RIGHT_OF and LEFT_OF rules find the two
        // icons.
        checkView.setId(LayoutId.CHECK_VIEW_ID.ordinal());
        checkView.setLayoutParams(lp);
        checkView.setScaleType(ImageView.ScaleType.FIT_XY);
        checkView.setImageDrawable(resourceLoader.loadDrawable(
                "select_o.png", accountName));
        // INVISIBLE rather than GONE, so the icon keeps its 14dp slot and names line up whether or
        // not a row is checked.
        checkView.setVisibility(View.INVISIBLE);
        this.addView(checkView);

        lp = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(
                context, 16), DisplayUtil.dpToPx(context, 18));
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,
                RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.CENTER_VERTICAL,
                RelativeLayout.TRUE);
        lp.rightMargin = paddingValue;
        deleteView = new ImageView(context);
        deleteView.setId(LayoutId.DEL_VIEW_ID.ordinal());
        deleteView.setScaleType(ImageView.ScaleType.FIT_XY);
        deleteView.setLayoutParams(lp);
        deleteView.setImageDrawable(resourceLoader.loadDrawable(
                "del.png", accountName));
        deleteView.setOnClickListener(new DeleteClickListener(this));
        this.addView(deleteView);

        // Spans the space between the check icon and the delete icon, with 8dp of padding on each
        // side.
        lp = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
                LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        lp.addRule(RelativeLayout.RIGHT_OF,
                LayoutId.CHECK_VIEW_ID.ordinal());
        lp.addRule(RelativeLayout.LEFT_OF,
                LayoutId.DEL_VIEW_ID.ordinal());
        nameView = new TextView(context);
        nameView.setLayoutParams(lp);
        nameView.setPadding(paddingValue, 0, paddingValue, 0);
        nameView.setGravity(Gravity.CENTER_VERTICAL);
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 13.3f);
        nameView.setTextColor(0xFF51B713);
        nameView.setClickable(false);
        this.addView(nameView);
    }

    /**
     * A null listener is ignored, so a row bound again with null keeps its earlier listener.
     */
    public void setDeleteUserName(UserNameListener userNameListener) {
        if (userNameListener != null) {
            this.deleteListener = userNameListener;
        }
    }

    public final void bind(String userName, String defUserName,
                           UserNameListener userNameListener) {
        setDeleteUserName(userNameListener);
        // Read later through getCurrentName.
        this.currentName = userName;
        // userName must not be null, because equals is called on it; a null defUserName simply
        // takes the unchecked branch. Example: with names a and b and default b, row a is black
        // with no check and row b is green with the check.
        if (userName.equals(defUserName)) {
            nameView.setTextColor(0xFF51B713);
            nameView.setText(userName);
            checkView.setVisibility(View.VISIBLE);
        } else {
            nameView.setText(userName);
            nameView.setTextColor(0xFF000000);
            checkView.setVisibility(View.INVISIBLE);
        }
    }
}
