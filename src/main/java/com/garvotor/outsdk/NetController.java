/*
 * Keeps the activity, intent filter and APN-change receiver that other code sets for a
 * NotOpenView, and lets the view refresh its network state.
 */
package com.garvotor.outsdk;

import android.app.Activity;
import android.content.IntentFilter;

import com.garvotor.outsdk.web.control.NetApnChangeReceiver;
import com.garvotor.outsdk.web.view.NotOpenView;

public final class NetController {

  public Activity activity;
  public IntentFilter intentFilter;
  public NetApnChangeReceiver apnReceiver;
  // network checker view
  private NotOpenView notOpenView;

  public NetController(NotOpenView notOpenView) {
    this.notOpenView = notOpenView;
  }

  public final void unregisterApnReceiver() {
    // Returns without doing anything until both fields are set.
    if (apnReceiver == null || activity == null) return;
    activity.unregisterReceiver(apnReceiver);
    // Cleared so that a second call returns early instead of unregistering a receiver Android no
    // longer holds, which would throw IllegalArgumentException.
    apnReceiver = null;
  }

  public final void refreshNotOpenView() {
    if (notOpenView != null) {
      notOpenView.updateNetworkStates();
      Logger.d();
    }
  }
}
