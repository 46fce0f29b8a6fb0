package com.garvotor.outsdk;

/**
 * Callback between the input view and the layout that performs real-name authentication.
 */
public abstract interface RealNameResultListener
{
  public abstract boolean isPending();

  /**
   * The two strings go on to the auth request. A true flag suppresses the progress overlay.
   */
  public abstract void onResult(String paramString1, String paramString2, boolean paramBoolean);
}
