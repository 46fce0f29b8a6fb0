/*
 * Contract for a page that supplies its root View and receives onShow and onHide notifications.
 */
package com.garvotor.outsdk;

import android.view.View;

public interface PayPageView {
    public void onShow();
    public View getView();
    public void onHide();
}
