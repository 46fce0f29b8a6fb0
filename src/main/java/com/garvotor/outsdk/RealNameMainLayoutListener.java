/*
 * Connects real-name result callbacks to the main layout. A result records the silent flag, hides
 * the keyboard, may show progress, and then starts the auth request with the two strings.
 */
package com.garvotor.outsdk;

import android.view.inputmethod.InputMethodManager;

import com.garvotor.outsdk.register.realname.RealNameRegisterMainLayout;

public final class RealNameMainLayoutListener
  implements RealNameResultListener
{
  final RealNameRegisterMainLayout layout;

  public RealNameMainLayoutListener(RealNameRegisterMainLayout paramRealNameRegisterMainLayout)
  {
    this.layout = paramRealNameRegisterMainLayout;
  }
  
  @Override
  public final boolean isPending()
  {
    // Pending simply mirrors whether the layout reports a request in flight.
    return RealNameRegisterMainLayout.isRequesting(this.layout);
  }
  
  @Override
  public final void onResult(String paramString1, String paramString2, boolean paramBoolean)
  {
    // The flag is stored on the layout before any progress is shown or the request is issued.
    RealNameRegisterMainLayout.setSilent(this.layout, paramBoolean);
    // getCurrentFocus can return null. The catch absorbs that too, so having no focused view never
    // blocks the request.
    try
    {
      ((InputMethodManager)RealNameRegisterMainLayout.getActivity(this.layout).getSystemService("input_method")).hideSoftInputFromWindow(RealNameRegisterMainLayout.getActivity(this.layout).getCurrentFocus().getWindowToken(), 2);
    }
    catch (Exception localException)
    {
      // hiding the keyboard is best effort
    }
    // The progress overlay is shown only for non-silent results. It is cancellable through the
    // layout's listener.
    if (!paramBoolean)
      this.layout.showProgress(StringResolver.getString(ResourceKey.real_name_reg_account_process), RealNameRegisterMainLayout.getProgressCancelListener(this.layout));
    RealNameRegisterMainLayout.requestAuth(this.layout, paramString1, paramString2);
  }
}
