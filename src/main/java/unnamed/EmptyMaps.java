/*
 * Holds one shared, unmodifiable empty map from strings to string lists; any put throws.
 */
package unnamed;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class EmptyMaps {
    public static final Map<String, List<String>> emptyMap = Collections.unmodifiableMap(new HashMap<>());
}
