package com.garvotor.outsdk;

public interface LoadingListener {

  /**
   * invoke before open web page
   */
  public void onPageStarted();

  /**
   * invoke after open web page
   */
  public void onPageFinished();
}
