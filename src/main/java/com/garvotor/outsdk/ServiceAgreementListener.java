package com.garvotor.outsdk;

import android.view.View;

import com.garvotor.outsdk.register.rapid.RegisterSMS;

/**
 * Click handler of the phone page's contract link: asks the operation listener to show the user
 * contract. Twin of ProtocolClickListener; no callback is passed, so the page shows no
 * experience-plan box.
 */
public final class ServiceAgreementListener
  implements View.OnClickListener
{
  final RegisterSMS sms;

  public ServiceAgreementListener(RegisterSMS paramRegisterSMS)
  {
    this.sms = paramRegisterSMS;
  }

  @Override
  public final void onClick(View paramView)
  {
    if (RegisterSMS.getOperationListener(this.sms) != null)
      RegisterSMS.getOperationListener(this.sms).operate("to_view_protocal", UserAgreementClickListener.CONTRACT, null);
  }
}
