/*
 * Selects the tab whose index is stored as an Integer tag on the clicked view, passing false as
 * selectTab's second argument.
 */
package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterTabView;

public final class TabClickListener
  implements View.OnClickListener
{
  final RegisterTabView tabView;

  public TabClickListener(RegisterTabView paramRegisterTabView)
  {
    this.tabView = paramRegisterTabView;
  }
  
  @Override
  public final void onClick(View paramView)
  {
    int i = ((Integer)paramView.getTag()).intValue();
    this.tabView.selectTab(i, false);
  }
}
