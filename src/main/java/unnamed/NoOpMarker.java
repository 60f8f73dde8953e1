/*
 * Marker interface whose one shared implementation, NoOpHolder.INSTANCE, has no state or members.
 */
package unnamed;

public interface NoOpMarker {

    final class NoOpHolder implements NoOpMarker {
        public static final NoOpHolder INSTANCE = new NoOpHolder();
    }
}
