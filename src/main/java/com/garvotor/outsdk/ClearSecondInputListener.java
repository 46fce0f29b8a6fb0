/*
 * Clears the real-name view's second input field on click by setting its text to an empty string,
 * leaving the first field untouched.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class ClearSecondInputListener
  implements View.OnClickListener
{
  final RealNameRegisterView view;

  public ClearSecondInputListener(RealNameRegisterView paramRealNameRegisterView)
  {
    this.view = paramRealNameRegisterView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    RealNameRegisterView.getSecondInputView(this.view).setText("");
  }
}
