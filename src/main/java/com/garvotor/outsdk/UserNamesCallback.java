/*
 * Callback that receives an array of user names from its caller.
 */
package com.garvotor.outsdk;

public abstract interface UserNamesCallback
{
  public abstract void onUserNames(String[] paramArrayOfString);
}
