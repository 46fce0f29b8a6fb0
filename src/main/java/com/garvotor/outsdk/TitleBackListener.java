/*
 * Forwards a title bar back click to the bar's operation listener as "to_back_by_titlebar", with
 * empty data and no extra object; if no listener is set, the click does nothing.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterTitleBar;

public final class TitleBackListener
  implements View.OnClickListener
{
  final RegisterTitleBar titleBar;

  public TitleBackListener(RegisterTitleBar paramRegisterTitleBar)
  {
    this.titleBar = paramRegisterTitleBar;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    if (RegisterTitleBar.getOperationListener(this.titleBar) != null)
      RegisterTitleBar.getOperationListener(this.titleBar).operate("to_back_by_titlebar", "", null);
  }
}
