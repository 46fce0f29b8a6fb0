/*
 * Holds one registration tab's title, page and two hint strings, which start empty, alongside its
 * owning tab view.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.register.rapid.RegisterTabView;

public final class TabHolder
{
  public PayPageView info;
  public String title;
  final RegisterTabView view;
  public String[] hints;

  public TabHolder(RegisterTabView paramRegisterTabView)
  {
    this.view = paramRegisterTabView;
    this.hints = new String[] { "", "" };
  }
}
