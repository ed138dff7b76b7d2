/*
 * Binder plumbing for a single void call. Stub is extended by the service, and its onTransact
 * turns an incoming transaction into getMessage. asInterface gives a caller the local object when
 * the binder lives in the same process, otherwise a Proxy that packs the call into a Parcel and
 * transacts.
 */
package jd.cdyjy.mommywant;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 通知服务的远程接口 (AIDL: void getMessage()), 以 Java 写出 aidl 生成的 Stub/Proxy。
 */
public interface RemoteInterface extends IInterface {

    /**
     * Asks the service to fetch new system messages; returns at once.
     */
    void getMessage() throws RemoteException;

    abstract class Stub extends Binder implements RemoteInterface {
        private static final String DESCRIPTOR = "jd.cdyjy.mommywant.RemoteInterface";
        /**
         * The single method's code; it must match on both sides of the binder.
         */
        static final int TRANSACTION_getMessage = IBinder.FIRST_CALL_TRANSACTION;

        public Stub() {
            // Registering under DESCRIPTOR is what lets queryLocalInterface return this object
            // inside its own process.
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * The local object when the binder lives in this process, else a proxy.
         */
        public static RemoteInterface asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            // Null for a binder from another process, which leads to the Proxy.
            IInterface local = obj.queryLocalInterface(DESCRIPTOR);
            if (local instanceof RemoteInterface) {
                return (RemoteInterface) local;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // The standard descriptor query: it answers with the interface name.
                case INTERFACE_TRANSACTION:
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_getMessage:
                    // Throws if the caller's token names another interface.
                    data.enforceInterface(DESCRIPTOR);
                    getMessage();
                    // Writes the no-exception marker that the Proxy's readException expects.
                    reply.writeNoException();
                    return true;
            }
            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements RemoteInterface {
            private final IBinder remote;

            Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void getMessage() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make a two-way call that waits for the reply.
                    remote.transact(TRANSACTION_getMessage, data, reply, 0);
                    // Rethrows on this side an exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    // Both parcels go back to the pool, whether or not the call threw.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
