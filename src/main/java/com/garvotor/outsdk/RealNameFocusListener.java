/*
 * Brings up the soft keyboard for the real-name input field whenever a watched view gains focus;
 * losing focus does nothing.
 */
package com.garvotor.outsdk;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class RealNameFocusListener
  implements View.OnFocusChangeListener
{
  final RealNameRegisterView view;

  public RealNameFocusListener(RealNameRegisterView paramRealNameRegisterView)
  {
    this.view = paramRealNameRegisterView;
  }
  
  @Override
  public final void onFocusChange(View paramView, boolean paramBoolean)
  {
    if (paramBoolean)
    {
      // Mode 4 is SOFT_INPUT_STATE_VISIBLE, so the window itself also asks for the keyboard.
      RealNameRegisterView.getActivity(this.view).getWindow().setSoftInputMode(4);
      InputMethodManager localInputMethodManager = (InputMethodManager)RealNameRegisterView.getActivity(this.view).getSystemService("input_method");
      // Flag 1 is SHOW_IMPLICIT. The keyboard is requested for the first input field, whichever
      // view actually gained focus.
      if (localInputMethodManager != null)
        localInputMethodManager.showSoftInput(RealNameRegisterView.getInputView(this.view), 1);
    }
  }
}
