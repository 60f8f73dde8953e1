/*
 * Hash map from String to Integer with a fixed serialization version identifier.
 */
package unnamed;

import java.util.HashMap;

public final class IntegerValueMap extends HashMap<String, Integer> {
    private static final long serialVersionUID = 1;
}
