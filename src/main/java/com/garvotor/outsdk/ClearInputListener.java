/*
 * Clears the real-name view's first input field on click by setting its text to an empty string;
 * the clicked view itself is never examined.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class ClearInputListener
  implements View.OnClickListener
{
  final RealNameRegisterView view;

  public ClearInputListener(RealNameRegisterView paramRealNameRegisterView)
  {
    this.view = paramRealNameRegisterView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    RealNameRegisterView.getInputView(this.view).setText("");
  }
}
