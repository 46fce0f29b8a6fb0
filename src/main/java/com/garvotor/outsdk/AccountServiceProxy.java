/*
 * Client-side Binder proxy for a remote account service. Each of the four calls writes the
 * interface token and then its arguments into a request Parcel, sends it under its own transaction
 * code, and reads back an exception marker, an int result and a string array. Only the length of
 * the caller's out-array travels in the request (-1 for null), and the reply strings are copied
 * into that same array. The write order and codes must match the service side exactly.
 */
package com.garvotor.outsdk;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

final class AccountServiceProxy
    implements AccountService
{
  AccountServiceProxy(IBinder remote)
  {
    mRemote = remote;
  }

  @Override
  public IBinder asBinder()
  {
    return mRemote;
  }

  @Override
  public int invokeWithTokens(String intext, String serviceName, String methodName, String[] outTextArray)
    throws RemoteException
  {
    // Both parcels come from the platform pool and go back in the finally block, even when
    // transact or a read throws.
    Parcel in = Parcel.obtain();
    Parcel out = Parcel.obtain();
    int result;
    try
    {
      // The descriptor must come before all arguments; it lets the service reject a request
      // written for another interface.
      in.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
      in.writeString(intext);
      in.writeString(serviceName);
      in.writeString(methodName);
      // -1 marks a null out-array; otherwise only the length is sent, not the contents.
      if (outTextArray == null)
        in.writeInt(-1);
      else
        in.writeInt(outTextArray.length);
      // Flag 0 makes this a blocking call, so the reply is filled when transact returns.
      mRemote.transact(3, in, out, 0);
      // Rethrows an exception the service wrote into the reply, before any result is read.
      out.readException();
      result = out.readInt();
      // Fills the caller's array in place, so it acts as the out-parameter.
      out.readStringArray(outTextArray);
    }
    finally
    {
      out.recycle();
      in.recycle();
    }
    return result;
  }

  @Override
  public int invokeWithCode(String intext, String serviceName, int methodCode, String[] outTextArray)
    throws RemoteException
  {
    Parcel in = Parcel.obtain();
    Parcel out = Parcel.obtain();
    int result;
    try
    {
      in.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
      in.writeString(intext);
      in.writeString(serviceName);
      // An int method code takes the place of the method name used by invokeWithTokens.
      in.writeInt(methodCode);
      if (outTextArray == null)
        in.writeInt(-1);
      else
        in.writeInt(outTextArray.length);
      mRemote.transact(4, in, out, 0);
      out.readException();
      result = out.readInt();
      out.readStringArray(outTextArray);
    }
    finally
    {
      out.recycle();
      in.recycle();
    }
    return result;
  }

  @Override
  public int invokeWithExtras(String intext, String serviceName, String methodName, int methodCode, String ex, String pn, String[] outTextArray)
    throws RemoteException
  {
    Parcel in = Parcel.obtain();
    Parcel out = Parcel.obtain();
    int result;
    try
    {
      in.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
      in.writeString(intext);
      in.writeString(serviceName);
      in.writeString(methodName);
      in.writeInt(methodCode);
      in.writeString(ex);
      in.writeString(pn);
      if (outTextArray == null)
        in.writeInt(-1);
      else
        in.writeInt(outTextArray.length);
      mRemote.transact(1, in, out, 0);
      out.readException();
      result = out.readInt();
      out.readStringArray(outTextArray);
    }
    finally
    {
      out.recycle();
      in.recycle();
    }
    return result;
  }

  @Override
  public int invokeWithExtrasAlt(String intext, String serviceName, String methodName, int methodCode, String ex, String pn, String[] outTextArray)
    throws RemoteException
  {
    Parcel in = Parcel.obtain();
    Parcel out = Parcel.obtain();
    int result;
    try
    {
      in.writeInterfaceToken("com.qihoo.accountcenter.aidl.IAccountService");
      in.writeString(intext);
      in.writeString(serviceName);
      in.writeString(methodName);
      in.writeInt(methodCode);
      in.writeString(ex);
      in.writeString(pn);
      if (outTextArray == null)
        in.writeInt(-1);
      else
        in.writeInt(outTextArray.length);
      // Same request layout as invokeWithExtras; only the transaction code differs, which is how
      // the service tells the two apart.
      mRemote.transact(2, in, out, 0);
      out.readException();
      result = out.readInt();
      out.readStringArray(outTextArray);
    }
    finally
    {
      out.recycle();
      in.recycle();
    }
    return result;
  }

  private IBinder mRemote;
}
