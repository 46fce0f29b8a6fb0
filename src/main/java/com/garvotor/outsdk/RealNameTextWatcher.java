/*
 * Watches the real-name input. Each change hides or shows the clear button, and malformed text
 * schedules message 104 on the view's handler 500 ms later. Any later edit cancels that pending
 * message before deciding again.
 */
package com.garvotor.outsdk;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class RealNameTextWatcher
  implements TextWatcher
{
  final RealNameRegisterView view;
  final ImageView clearButton;

  public RealNameTextWatcher(RealNameRegisterView view, ImageView clearButton)
  {
    this.view = view;
    this.clearButton = clearButton;
  }
  
  @Override
  public final void afterTextChanged(Editable s)
  {
    // The text is checked again here, after the change has been applied.
    if (!RealNameRegisterView.isMalformedName(String.valueOf(s)))
    {
      // Well-formed text cancels any pending tip and removes the shown one.
      RealNameRegisterView.getHandler(this.view).removeMessages(104);
      RealNameRegisterView.resetCheckState(this.view);
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence s, int start, int before, int count)
  {
  }
  
  @Override
  public final void onTextChanged(CharSequence s, int start, int before, int count)
  {
    RealNameRegisterView.getLogTag();
    String str = "onTextChanged,current string is " + s;
    Logger.log();
    // Any pending 104 is dropped first, so only the last edit within 500 ms can produce a tip;
    // typing three malformed characters quickly posts just one.
    RealNameRegisterView.getHandler(this.view).removeMessages(104);
    if (TextUtils.isEmpty(s))
    {
      // Empty text hides the clear button and resets the check state without scheduling a tip.
      this.clearButton.setVisibility(View.GONE);
      RealNameRegisterView.resetCheckState(this.view);
    }
    else
    {
      this.clearButton.setVisibility(View.VISIBLE);
      // Only malformed input schedules the delayed "enter a correct name" tip. Well-formed input
      // leaves the tip state unchanged here.
      if (RealNameRegisterView.isMalformedName(String.valueOf(s)))
      {
        // The message is obtained from the same handler, so it is delivered back there once the
        // 500 ms delay passes.
        Message message = RealNameRegisterView.getHandler(this.view).obtainMessage(104);
        RealNameRegisterView.getHandler(this.view).sendMessageDelayed(message, 500L);
      }
    }
  }
}
