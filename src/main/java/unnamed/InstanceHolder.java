/*
 * Exposes one shared Instance object as the interface constant COMPANION.
 */
package unnamed;

public interface InstanceHolder {
    Instance COMPANION = Instance.INSTANCE;

    final class Instance {
        public static final Instance INSTANCE = new Instance();
    }
}
