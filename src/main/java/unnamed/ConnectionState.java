/*
 * A ContactItem variant that exposes options, a snapshot and a readiness flag.
 */
package unnamed;

public interface ConnectionState extends ContactItem {

    ConnectionState withOptions(Options options);

    PickableItem getSnapshot();

    boolean isReady();
}
