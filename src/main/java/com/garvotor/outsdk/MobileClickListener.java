/*
 * Click handler for the mobile-data toggle in a NotOpenView. Airplane mode only triggers a warning
 * toast. Otherwise it asks NetworkUtils to flip mobile data, shows a wait message naming the
 * action, and flips the view's own state only when the request succeeded. The byte argument of the
 * public constructor is ignored.
 */
package com.garvotor.outsdk;

import android.provider.Settings;
import android.view.Gravity;
import android.view.View;

import com.garvotor.outsdk.web.view.NotOpenView;

public final class MobileClickListener implements View.OnClickListener {

  final NotOpenView notOpenView;

  private MobileClickListener(NotOpenView notOpenView) {
    this.notOpenView = notOpenView;
  }

  public MobileClickListener(NotOpenView notOpenView, byte unused) {
    this(notOpenView);
  }

  @Override
  public final void onClick(View v) {
    // The system setting reads "1" while airplane mode is on, and data cannot be switched then.
    if (Settings.System.getString(notOpenView.getHostContext(
        this.notOpenView).getContentResolver(), "airplane_mode_on")
        .equals("1")) {
      ToastUtils.showToast(notOpenView.getHostContext(notOpenView),
          notOpenView.getSdkVersion(notOpenView), StringResolver.getString(ResourceKey.flight_mode_forbid_data),
          0, Gravity.BOTTOM);
    } else {
      // Requests the opposite of the view's current mobileOn flag.
      boolean operationSuccess = NetworkUtils.setMobileDataEnabled(notOpenView.getHostContext(
          notOpenView), !notOpenView.mobileOn);
      // The wording follows the current state, so while data is on the message says it is being
      // turned off.
      String option =
          notOpenView.mobileOn ? StringResolver.getString(ResourceKey.turn_off)
              : StringResolver.getString(ResourceKey.turn_on);
      String toastX =
          String.format(StringResolver.getString(ResourceKey.wait_for_data_connect), option);
      ToastUtils.showToast(notOpenView.getHostContext(notOpenView),
                      notOpenView.getSdkVersion(notOpenView),
          toastX, 0, Gravity.BOTTOM);
      // The view's state flips only if the switch request succeeded, which keeps it aligned with
      // the system.
      if (operationSuccess) {
        notOpenView.toggleMobileState(notOpenView);
      }
    }
  }
}
