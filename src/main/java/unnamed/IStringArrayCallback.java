/*
 * Binder callback interface that hands a listener an array of strings.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

public interface IStringArrayCallback extends IInterface {
    void onStringsReceived(String[] strArr) throws RemoteException;
}
