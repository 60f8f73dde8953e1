/*
 * Binder interface whose descriptor constant is built by replacing each '$' with '.'.
 */
package unnamed;

import android.os.IInterface;

public interface TrustedWebCallback extends IInterface {

	String DESCRIPTOR = "android$support$customtabs$trusted$ITrustedWebActivityCallback".replace('$', '.');

}
