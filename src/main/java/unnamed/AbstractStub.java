/*
 * Empty abstract base type whose annotation suppresses an Android lint check.
 */
package unnamed;

import android.annotation.SuppressLint;

@SuppressLint("AddedAbstractMethod")
public abstract class AbstractStub {

}
