/*
 * Binder stub that takes two incoming transactions, reads a callback binder and its arguments from
 * the parcel, and forwards each call to the ICallbackService built from that binder rather than to
 * itself. Call-range codes must carry the interface token, an interface query is answered with the
 * descriptor, and any other code falls back to Binder's own handling.
 */
package unnamed;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPostMessageService extends IInterface {
    /**
     * The replace turns each '$' into a dot once, when the interface is initialized, so token
     * checks use the dotted name.
     */
    String DESCRIPTOR = "android$support$customtabs$IPostMessageService".replace('$', '.');

    public abstract class Stub extends Binder implements IPostMessageService {
        private static final int TRANSACTION_onMessageChannelReady = 2;
        private static final int TRANSACTION_onPostMessage = 3;

        @Override
        public final IBinder asBinder() {
            return this;
        }

        @Override
        public final boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (code >= IBinder.FIRST_CALL_TRANSACTION && code <= IBinder.LAST_CALL_TRANSACTION) {
                data.enforceInterface(descriptor);
            }
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(descriptor);
                return true;
            }
            switch (code) {
                case TRANSACTION_onMessageChannelReady: {
                    ICallbackService service = ICallbackService.Stub.asInterface(data.readStrongBinder());
                    // A nonzero int before the Bundle marks it as present; zero means null, and
                    // then no Bundle is read.
                    Bundle arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    service.onChannelReady(arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPostMessage: {
                    ICallbackService service = ICallbackService.Stub.asInterface(data.readStrongBinder());
                    String arg0 = data.readString();
                    Bundle arg1 = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
                    // The Bundle is passed first and the string second, the reverse of their order
                    // in the parcel.
                    service.onPostMessageCallback(arg1, arg0);
                    reply.writeNoException();
                    return true;
                }
            }
            return super.onTransact(code, data, reply, flags);
        }
    }
}
