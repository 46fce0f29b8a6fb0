/*
 * Click handler for the Wi-Fi toggle in a NotOpenView. It aims for the opposite of the view's
 * wifiOn flag, changes the system Wi-Fi only when the system state differs from that target, shows
 * a wait message naming the action, and always flips the view's state.
 */
package com.garvotor.outsdk;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.view.Gravity;
import android.view.View;

import com.garvotor.outsdk.web.view.NotOpenView;

public final class WifiClickListener implements View.OnClickListener {

  final NotOpenView notOpenView;

  private WifiClickListener(NotOpenView notOpenView) {
    this.notOpenView = notOpenView;
  }

  public WifiClickListener(NotOpenView notOpenView, byte unused) {
    this(notOpenView);
  }

  @Override
  public final void onClick(View v) {
    Context context = notOpenView.getHostContext(this.notOpenView);
    final boolean enable = !notOpenView.wifiOn;
    // The switch is made only when the system still reports the current view state. If Wi-Fi
    // already matches the target, the call is skipped.
    if (NetworkUtils.isWifiEnabled2(context) == !enable) {
      WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
      wifiManager.setWifiEnabled(enable);
    }
    // The word is chosen from the state before the toggle, so while Wi-Fi is on the message says
    // it is being turned off.
    String option =
        notOpenView.wifiOn ? StringResolver.getString(ResourceKey.turn_off)
            : StringResolver.getString(ResourceKey.turn_on);
    ToastUtils.showToast(notOpenView.getHostContext(notOpenView),
                notOpenView.getSdkVersion(notOpenView),
        String.format(StringResolver.getString(ResourceKey.wait_for_wifi_opt), option),
        0, Gravity.BOTTOM);
    // Flips unconditionally, unlike the mobile-data listener, so the view follows the target even
    // when no switch was made.
    notOpenView.toggleWifiState(notOpenView);
  }
}
