/*
 * Shows a length tip on the SMS registration screen for message 101 only.
 */
package com.garvotor.outsdk;

import android.os.Handler;
import android.os.Message;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

public final class SmsMessageHandler extends Handler
{
  private RegisterSMS sms;
  
  public SmsMessageHandler(RegisterSMS paramRegisterSMS)
  {
    this.sms = paramRegisterSMS;
  }
  
  @Override
  public final void handleMessage(Message paramMessage)
  {
    if (paramMessage.what == 101)
    {
      // A null obj becomes "null", which is 4 characters. Lengths over 20 show the first tip,
      // under 6 show the second, and 6 to 20 show nothing.
      int i = String.valueOf(paramMessage.obj).length();
      if (i > 20)
        RegisterSMS.showTipMessage(this.sms, RegisterSMS.getMessages()[0]);
      else if (i < 6)
        RegisterSMS.showTipMessage(this.sms, RegisterSMS.getMessages()[1]);
    }
  }
}
