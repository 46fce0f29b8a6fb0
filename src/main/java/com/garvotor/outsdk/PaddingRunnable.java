/*
 * Lays out the SMS registration container when run, padding it 30dp on left and right and lifting
 * its top edge by the hint's height, then reveals the hint.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class PaddingRunnable
  implements Runnable
{
  final RegisterSMS sms;
  final FrameLayout layout;
  final int topOffset;
  final TextView hintView;

  public PaddingRunnable(RegisterSMS paramRegisterSMS, FrameLayout paramFrameLayout, int paramInt, TextView paramTextView)
  {
    this.sms = paramRegisterSMS;
    this.layout = paramFrameLayout;
    this.topOffset = paramInt;
    this.hintView = paramTextView;
  }
  
  @Override
  public final void run()
  {
    // Top padding is topOffset minus the hint's measured height, e.g. 200 - 48 = 152 px; getHeight
    // is 0 before layout, so this only lifts correctly once the hint has been measured.
    this.layout.setPadding(DisplayUtil.dpToPx(RegisterSMS.getActivity(this.sms), 30.0F), this.topOffset - this.hintView.getHeight(), DisplayUtil.dpToPx(RegisterSMS.getActivity(this.sms), 30.0F), 0);
    this.hintView.setVisibility(View.VISIBLE);
  }
}
