/*
 * Client-side Binder proxy for the Custom Tabs service. Each call packs its arguments into a
 * Parcel headed by the interface token and sends a blocking transaction with a fixed code: 2 for
 * warmup and 3 for newSession. It then rethrows any exception the remote side wrote and reads an
 * int, where nonzero means true.
 */
package customtabs.service;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.support.customtabs.ICustomTabsCallback;

public interface ICustomTabsService extends IInterface {

    boolean warmup(long flags) throws RemoteException;

    boolean newSession(ICustomTabsCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements ICustomTabsService {

        public static final int TRANSACTION_BASE = 0;

        public static class Proxy implements ICustomTabsService {

            public IBinder remote;

            public Proxy(IBinder binder) {
                remote = binder;
            }

            @Override
            public boolean warmup(long flags) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

                    parcel.writeLong(flags);
                    // Flags 0 means a two-way call, so transact blocks until the reply Parcel is
                    // filled.
                    remote.transact(2, parcel, reply, 0);
                    // readException throws any exception the service wrote into the reply, and it
                    // must come before the result is read.
                    reply.readException();

                    return reply.readInt() != 0;
                } finally {
                    // The finally block returns both Parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    parcel.recycle();
                }

            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped binder, so the proxy can be passed back to Binder APIs.
                return remote;
            }

            @Override
            public boolean newSession(ICustomTabsCallback callback) throws RemoteException {
                Parcel parcel = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    parcel.writeInterfaceToken("android.support.customtabs.ICustomTabsService");

                    // The callback is written as a strong binder, so it must be an instance of
                    // ICustomTabsCallback.Stub or this cast throws ClassCastException.
                    parcel.writeStrongBinder((ICustomTabsCallback.Stub) callback);
                    remote.transact(3, parcel, reply, 0);
                    reply.readException();

                    // The service replies with an int flag. 0 maps to false and any other value to
                    // true.
                    return reply.readInt() != 0;
                } finally {
                    reply.recycle();
                    parcel.recycle();
                }

            }
        }
    }
}
