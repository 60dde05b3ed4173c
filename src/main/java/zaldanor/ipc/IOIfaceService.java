/*
 * Binder interface for a service that accepts a package name and registers a notifier callback.
 * ServiceStub.asInterface returns null for a null binder. It returns the local object when the
 * binder lives in this process and implements the interface, and otherwise wraps the binder in a
 * ServiceProxy. The proxy writes the interface token and then the argument. registerNotifier is
 * sent as transaction 154 and waits for a reply, while notifyPackage is sent as 155, one-way.
 */
package zaldanor.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOIfaceService extends IInterface {
    void notifyPackage(String packageName) throws RemoteException;

    void registerNotifier(IOIfaceNotifier notifier) throws RemoteException;

    public abstract class ServiceStub extends Binder implements IOIfaceService {
        public static IOIfaceService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface("com.oppo.zaldanor.IOIfaceService");
            // A local object of another type also falls back to a proxy instead of causing a
            // failed cast.
            if (iin == null || !(iin instanceof IOIfaceService)) {
                return new ServiceProxy(obj);
            }
            return (IOIfaceService) iin;
        }

        private static class ServiceProxy implements IOIfaceService {
            private IBinder remote;

            ServiceProxy(IBinder binder) {
                this.remote = binder;
            }

            @Override // zaldanor.ipc.IOIfaceService
            public void registerNotifier(IOIfaceNotifier notifier) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oppo.zaldanor.IOIfaceService");
                    // A null notifier is sent as a null binder rather than throwing.
                    data.writeStrongBinder(notifier != null ? notifier.asBinder() : null);
                    this.remote.transact(154, data, reply, 0);
                    // Rethrows on this side any exception that the remote end wrote into the
                    // reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override // zaldanor.ipc.IOIfaceService
            public void notifyPackage(String packageName) throws RemoteException {
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.oppo.zaldanor.IOIfaceService");
                    data.writeString(packageName);
                    // A one-way call returns without waiting, so no reply parcel is needed and
                    // remote exceptions never come back.
                    this.remote.transact(155, data, null, IBinder.FLAG_ONEWAY);
                } finally {
                    data.recycle();
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.remote;
            }
        }
    }
}
