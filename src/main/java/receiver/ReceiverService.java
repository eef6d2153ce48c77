/*
 * Declares a one-method Binder interface that sends a Bundle and gets an int back. asInterface
 * returns the local implementation when the binder is in-process and otherwise wraps it in a
 * Proxy. The Proxy packs each call into Parcels, writing an interface token, a presence flag and
 * the bundle, and reads back an exception status and the result. If transact returns false and a
 * static default implementation is set, the call goes to that instead.
 */
package receiver;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ReceiverService extends IInterface {
    int processBundle(Bundle bundle) throws RemoteException;

    public static abstract class Stub extends Binder implements ReceiverService {
        public static ReceiverService asInterface(IBinder binder) {
            // A null binder yields null rather than a proxy.
            if (binder == null) return null;
            IInterface iface = binder.queryLocalInterface(
                    "com.facebook.ppml.receiver.IReceiverService");
            // In-process callers get the implementation object directly, with no parceling.
            if (iface instanceof ReceiverService) {
                return (ReceiverService) iface;
            } else {
                return new Proxy(binder);
            }
        }

        public static ReceiverService getDefaultImpl() {
            return Proxy.defaultImpl;
        }

        public static class Proxy implements ReceiverService {
            /**
             * When set, it receives calls whose transact returns false; being static, it is shared
             * by every proxy.
             */
            public static ReceiverService defaultImpl;
            public IBinder remote;

            public Proxy(IBinder remoteProxy) {
                remote = remoteProxy;
            }

            @Override
            public int processBundle(Bundle bundle) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.facebook.ppml.receiver.IReceiverService");
                    // The 1/0 flag before the bundle lets the receiver rebuild a null bundle as
                    // null.
                    if (bundle != null) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 selects processBundle; flag 0 makes the call wait for the reply.
                    boolean success = remote.transact(1, data, reply, 0);
                    if (!success && ReceiverService.Stub.getDefaultImpl() != null) {
                        return ReceiverService.Stub.getDefaultImpl().processBundle(bundle);
                    }
                    // readException rethrows any exception the remote side wrote before the int is
                    // read, so this order must match what the remote writes.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    // Runs in finally so both parcels are recycled even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
