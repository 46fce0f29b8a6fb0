/*
 * Stand-in for the payment app's service interface (com.alipay.android.app.IAlixPay, an AIDL
 * interface of that app): only the members the SDK calls (GarvoTorMobileSecurePayer binds with
 * IAlixPay.class.getName() as the action; ServicePaymentTask calls registerCallback, pay,
 * unregisterCallback). Stub and Proxy are real binder classes, so the service may live in another
 * process; the transaction codes are this stand-in's own.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
	String pay(String orderInfo) throws RemoteException;

	void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

	void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IAlixPay {
		static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";
		static final int TRANSACTION_pay = IBinder.FIRST_CALL_TRANSACTION;
		static final int TRANSACTION_registerCallback = IBinder.FIRST_CALL_TRANSACTION + 1;
		static final int TRANSACTION_unregisterCallback = IBinder.FIRST_CALL_TRANSACTION + 2;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IAlixPay asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface local = binder.queryLocalInterface(DESCRIPTOR);
			if (local instanceof IAlixPay) {
				return (IAlixPay) local;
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
			case TRANSACTION_pay:
				data.enforceInterface(DESCRIPTOR);
				String result = pay(data.readString());
				reply.writeNoException();
				reply.writeString(result);
				return true;
			case TRANSACTION_registerCallback:
				data.enforceInterface(DESCRIPTOR);
				registerCallback(IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			case TRANSACTION_unregisterCallback:
				data.enforceInterface(DESCRIPTOR);
				unregisterCallback(IRemoteServiceCallback.Stub.asInterface(data.readStrongBinder()));
				reply.writeNoException();
				return true;
			default:
				return super.onTransact(code, data, reply, flags);
			}
		}

		static final class Proxy implements IAlixPay {
			private final IBinder remote;

			Proxy(IBinder remote) {
				this.remote = remote;
			}

			@Override
			public IBinder asBinder() {
				return remote;
			}

			@Override
			public String pay(String orderInfo) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(orderInfo);
					remote.transact(TRANSACTION_pay, data, reply, 0);
					reply.readException();
					return reply.readString();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			@Override
			public void registerCallback(IRemoteServiceCallback callback) throws RemoteException {
				send(TRANSACTION_registerCallback, callback);
			}

			@Override
			public void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException {
				send(TRANSACTION_unregisterCallback, callback);
			}

			private void send(int code, IRemoteServiceCallback callback) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeStrongBinder(callback != null ? callback.asBinder() : null);
					remote.transact(code, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}
		}
	}
}
