/*
 * Serializable contract for any object that reports a name.
 */
package unnamed;

import java.io.Serializable;

public interface Named extends Serializable {

    public String getName();
}
