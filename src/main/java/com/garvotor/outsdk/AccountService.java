package com.garvotor.outsdk;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the account-center service: AccountServiceStub is the remote side,
 * AccountServiceProxy the client side. Each call returns an errno and fills the out array.
 */
public interface AccountService
    extends IInterface
{
  int invokeWithTokens(String intext, String serviceName, String methodName, String[] outTextArray)
    throws RemoteException;

  int invokeWithCode(String intext, String serviceName, int methodCode, String[] outTextArray)
    throws RemoteException;

  int invokeWithExtras(String intext, String serviceName, String methodName, int methodCode, String ex, String pn, String[] outTextArray)
    throws RemoteException;

  int invokeWithExtrasAlt(String intext, String serviceName, String methodName, int methodCode, String ex, String pn, String[] outTextArray)
    throws RemoteException;
}
