/*
 * Wraps a ComponentFactory; the class also offers a static volatile instance slot and a shared
 * lock object.
 */
package unnamed;

public final class LazyHolder {
    public static final Object lock = new Object();
    public static volatile LazyHolder instance;
    public final ComponentFactory config;

    public LazyHolder(ComponentFactory config) {
        this.config = config;
    }
}
