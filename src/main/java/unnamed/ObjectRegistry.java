/*
 * Holds one static HashSet, created when the class loads and shared process-wide.
 */
package unnamed;

import java.util.HashSet;

public final class ObjectRegistry {

    public static final HashSet entries;

    static {
        entries = new HashSet();
    }

    public ObjectRegistry() {
        super();
    }
}
