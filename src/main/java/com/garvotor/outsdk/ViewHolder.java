/*
 * Keeps a row's DropDownItemView in its tag so UserNameAdapter can reuse it.
 */
package com.garvotor.outsdk;

import com.garvotor.outsdk.login.view.DropDownItemView;

final class ViewHolder
{
  DropDownItemView view;
}
