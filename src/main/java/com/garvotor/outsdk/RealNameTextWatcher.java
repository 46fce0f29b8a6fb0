package com.garvotor.outsdk;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.ImageView;

import com.garvotor.outsdk.register.realname.RealNameRegisterView;

public final class RealNameTextWatcher
  implements TextWatcher
{
  final RealNameRegisterView view;
  final ImageView clearButton;

  public RealNameTextWatcher(RealNameRegisterView paramRealNameRegisterView, ImageView paramImageView)
  {
    this.view = paramRealNameRegisterView;
    this.clearButton = paramImageView;
  }
  
  @Override
  public final void afterTextChanged(Editable paramEditable)
  {
    if (!RealNameRegisterView.isValidInput(String.valueOf(paramEditable)))
    {
      // Invalid text cancels any pending check and resets its state.
      RealNameRegisterView.getCheckHandler(this.view).removeMessages(104);
      RealNameRegisterView.resetCheckState(this.view);
    }
  }
  
  @Override
  public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
  }
  
  @Override
  public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3)
  {
    RealNameRegisterView.getLogTag();
    String str = "onTextChanged,current string is " + paramCharSequence;
    Logger.log();
    // Every change cancels the pending check (104). A check therefore runs only after 500 ms
    // without typing.
    RealNameRegisterView.getCheckHandler(this.view).removeMessages(104);
    if (TextUtils.isEmpty(paramCharSequence))
    {
      // Empty input hides the clear button (8, GONE) and drops the previous check result.
      this.clearButton.setVisibility(8);
      RealNameRegisterView.resetCheckState(this.view);
    }
    else
    {
      this.clearButton.setVisibility(0);
      // Only valid input schedules a delayed check. Invalid input leaves the check state unchanged
      // here.
      if (RealNameRegisterView.isValidInput(String.valueOf(paramCharSequence)))
      {
        Message localMessage = RealNameRegisterView.getCheckHandler(this.view).obtainMessage(104);
        RealNameRegisterView.getCheckHandler(this.view).sendMessageDelayed(localMessage, 500L);
      }
    }
  }
}
