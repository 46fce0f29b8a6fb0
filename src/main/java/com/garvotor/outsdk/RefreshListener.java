package com.garvotor.outsdk;

/**
 * Called when the refresh link of the web error page (NotOpenView) is clicked.
 */
public interface RefreshListener {

  public void onRefresh();
}
