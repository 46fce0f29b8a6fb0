/*
 * Serves incoming binder calls for an account service interface by unpacking each call's parcel
 * into one of four invoke methods that concrete subclasses supply. It then writes a result code
 * and an output string array back into the reply. asInterface is the client-side counterpart: it
 * returns the in-process object when the binder is local and otherwise wraps the binder in
 * AccountServiceProxy. Both sides must agree on DESCRIPTOR, the transaction codes and the field
 * order in each parcel, because parcels carry values by position with no names.
 */
package com.garvotor.outsdk;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AccountServiceStub extends Binder
        implements AccountService {

    /**
     * This token is checked by enforceInterface on every call and returned for
     * INTERFACE_TRANSACTION. If a caller writes a different token, enforceInterface throws
     * SecurityException and the call never reaches the invoke method.
     */
    private static final String DESCRIPTOR = "com.qihoo.accountcenter.aidl.IAccountService";

    /**
     * Each code must match the one the proxy sends for the same method. Codes outside 1 to 4 fall
     * through to Binder's default handling.
     */
    private static final int TRANSACTION_invoke_with_extras = 1;

    private static final int TRANSACTION_invoke_with_extras_compatbility = 2;

    private static final int TRANSACTION_invoke_with_token = 3;

    private static final int TRANSACTION_invoke_with_code = 4;

    public AccountServiceStub() {
    }

    /**
     * Returns null for a null binder. queryLocalInterface yields an object only when the binder
     * was registered under DESCRIPTOR in this process, so same-process callers skip parceling. Any
     * other binder gets a proxy.
     */
    public static AccountService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }

        IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
        if (localInterface != null && localInterface instanceof AccountService) {
            return (AccountService) localInterface;
        }

        return new AccountServiceProxy(binder);
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
            throws RemoteException {
        boolean result;
        // Every case reads its arguments in exactly the order the proxy wrote them. Swapping two
        // reads shifts every later field and corrupts the call.
        switch (code) {
            case INTERFACE_TRANSACTION: {
                reply.writeString(DESCRIPTOR);
                result = true;
                break;
            }
            case TRANSACTION_invoke_with_extras: {
                data.enforceInterface(DESCRIPTOR);
                String svcName = data.readString();
                String params = data.readString();
                String signature = data.readString();
                int len = data.readInt();
                String serial = data.readString();
                String apkvc = data.readString();
                // Only a length arrives here, no elements. A fresh array of that length is passed
                // to the implementation to fill and is written back after the result. A negative
                // length, which Parcel writes for a null array, leaves it null.
                String data0[] = null;
                int dataLen = data.readInt();
                if (dataLen >= 0) {
                    data0 = new String[dataLen];
                }
                int res = invokeWithExtras(svcName, params, signature, len, serial, apkvc, data0);
                // The no-exception header must come before the int and the array, so that the
                // proxy's readException passes before it reads the result.
                reply.writeNoException();
                reply.writeInt(res);
                reply.writeStringArray(data0);
                result = true;
                break;
            }
            // The parcel layout is identical to code 1, but the call is dispatched to
            // invokeWithExtrasAlt.
            case TRANSACTION_invoke_with_extras_compatbility: {
                data.enforceInterface(DESCRIPTOR);
                String svcName = data.readString();
                String params = data.readString();
                String signature = data.readString();
                int len = data.readInt();
                String serial = data.readString();
                String apkvc = data.readString();
                String data0[] = null;
                int dataLen = data.readInt();
                if (dataLen >= 0) {
                    data0 = new String[dataLen];
                }
                int res = invokeWithExtrasAlt(svcName, params, signature, len, serial, apkvc, data0);
                reply.writeNoException();
                reply.writeInt(res);
                reply.writeStringArray(data0);
                result = true;
                break;
            }
            // This layout is three strings followed by the output array length, with no int and no
            // serial or version strings.
            case TRANSACTION_invoke_with_token: {
                data.enforceInterface(DESCRIPTOR);
                String svcName = data.readString();
                String params = data.readString();
                String signature = data.readString();
                String data0[] = null;
                int dataLen = data.readInt();
                if (dataLen >= 0) {
                    data0 = new String[dataLen];
                }
                int res = invokeWithTokens(svcName, params, signature, data0);
                reply.writeNoException();
                reply.writeInt(res);
                reply.writeStringArray(data0);
                result = true;
                break;
            }
            // This layout is a service name, one string, an int, then the output array length.
            case TRANSACTION_invoke_with_code: {
                data.enforceInterface(DESCRIPTOR);
                String svcName = data.readString();
                String code0 = data.readString();
                int len = data.readInt();
                String data0[] = null;
                int dataLen = data.readInt();
                if (dataLen >= 0) {
                    data0 = new String[dataLen];
                }
                int res = invokeWithCode(svcName, code0, len, data0);
                reply.writeNoException();
                reply.writeInt(res);
                reply.writeStringArray(data0);
                result = true;
                break;
            }
            default: {
                // Any other code, including platform codes besides INTERFACE_TRANSACTION, is left
                // to Binder, which handles it or returns false.
                result = super.onTransact(code, data, reply, flags);
                break;
            }
        }
        return result;
    }

}
