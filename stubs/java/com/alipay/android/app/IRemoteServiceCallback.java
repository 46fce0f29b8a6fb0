/*
 * Stand-in for the payment app's callback interface (com.alipay.android.app.IRemoteServiceCallback,
 * an AIDL interface of that app): only the member the SDK overrides (MspCallback.startActivity).
 * Stub and Proxy are real binder classes, so a callback passes between processes; the transaction
 * code is this stand-in's own.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stub.asInterface gives the local object when the binder lives in this process and a Proxy
 * otherwise; Proxy writes the token, both strings, the pid and a 0 or 1 flag before the Bundle
 * into a Parcel, and Stub.onTransact reads them back in that same order before calling
 * startActivity.
 */
public interface IRemoteServiceCallback extends IInterface {
	void startActivity(String packageName, String className, int callingPid, Bundle extras) throws RemoteException;

	abstract class Stub extends Binder implements IRemoteServiceCallback {
		static final String DESCRIPTOR = "com.alipay.android.app.IRemoteServiceCallback";
		static final int TRANSACTION_startActivity = IBinder.FIRST_CALL_TRANSACTION;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IRemoteServiceCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IRemoteServiceCallback) {
				return (IRemoteServiceCallback) local;
			}
			return new Proxy(binder);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			case INTERFACE_TRANSACTION:
				reply.writeString(DESCRIPTOR);
				return true;
			case TRANSACTION_startActivity:
				data.enforceInterface(DESCRIPTOR);
				String packageName = data.readString();
				String className = data.readString();
				int callingPid = data.readInt();
				Bundle extras = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
				startActivity(packageName, className, callingPid, extras);
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class Proxy implements IRemoteServiceCallback {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public void startActivity(String packageName, String className, int callingPid, Bundle extras) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(packageName);
					data.writeString(className);
					data.writeInt(callingPid);
					if (extras != null) {
						data.writeInt(1);
						extras.writeToParcel(data, 0);
					} else {
						data.writeInt(0);
					}
					remote.transact(TRANSACTION_startActivity, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
