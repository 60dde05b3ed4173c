/*
 * Binder callback interface with a single method, onNotify, which receives one string.
 * NotifierStub is the receiving side. It attaches itself under the interface descriptor and
 * answers the descriptor query with that same string. For the first call transaction it checks the
 * interface token, reads one string, passes it to onNotify and writes a no-exception reply. Any
 * other code goes to Binder's default handling.
 */
package zaldanor.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IOIfaceNotifier extends IInterface {
    void onNotify(String str);

    public abstract class NotifierStub extends Binder implements IOIfaceNotifier {
        public NotifierStub() {
            attachInterface(this, "com.oppo.zaldanor.IOIfaceNotifier");
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString("com.oppo.zaldanor.IOIfaceNotifier");
                return true;
            } else if (code != IBinder.FIRST_CALL_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                data.enforceInterface("com.oppo.zaldanor.IOIfaceNotifier");
                onNotify(data.readString());
                reply.writeNoException();
                return true;
            }
        }
    }
}
