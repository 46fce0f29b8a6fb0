package com.garvotor.outsdk.alipay;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;
import com.garvotor.outsdk.ServicePaymentTask;
import com.garvotor.outsdk.MspCallback;

/**
 * Binds to the Alipay service and runs each payment on a new thread through ServicePaymentTask;
 * this object also serves as the ServiceConnection.
 */
public class GarvoTorMobileSecurePayer implements ServiceConnection
{
  static String TAG = "MobileSecurePayer";
  public Integer lock = Integer.valueOf(0);
  public IAlixPay mAlixPay = null;
  public IRemoteServiceCallback mCallback = new MspCallback(this);
  public boolean mLoadingLock = false;
  public Activity mContext = null;

  public final boolean pay(String paramString, Handler paramHandler, Activity paramActivity)
  {
    boolean bool = this.mLoadingLock;
    boolean result = false;
    // While mLoadingLock is set, pay returns false without binding or starting a thread, so only
    // one payment is started at a time.
    if (!bool)
    {
      boolean t = true;
      this.mLoadingLock = t;
      this.mContext = paramActivity;
      // Binds only when no interface is held. Flag 1 is BIND_AUTO_CREATE, and onServiceConnected
      // later fills mAlixPay and notifies lock. The intent names the payment app's package:
      // Android 5+ refuses an implicit service intent.
      if (this.mAlixPay == null)
        this.mContext.getApplicationContext().bindService(new Intent(IAlixPay.class.getName()).setPackage("com.alipay.android.app"), this, 1);
      new Thread(new ServicePaymentTask(this, paramString,  paramHandler)).start();
      result = true;
    }
    return result;
  }

  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    // wakes the payment thread waiting on the lock
    synchronized (this.lock)
    {
      this.mAlixPay = IAlixPay.Stub.asInterface(paramIBinder);
      this.lock.notify();
      return;
    }
  }

  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    // Clearing the interface means the next pay binds again.
    this.mAlixPay = null;
  }
}
