/*
 * Resolves an optional protobuf class by name once, during static initialization, and publishes
 * the result in extensionRegistryClass for other code to test.
 */
package unnamed;

public final class ExtensionRegistryLoader {
    public static final Class<?> extensionRegistryClass;

    static {
        Class<?> loaded = null;
        try {
            loaded = Class.forName("androidx.datastore.preferences.protobuf.ExtensionRegistry");
        } catch (ClassNotFoundException e) {
            // class not present, leave null
        }
        extensionRegistryClass = loaded;
    }
}
