/*
 * Exposes an object's state message and whether it is hidden.
 */
package unnamed;

public interface Hideable {
    ProtoMessage getState();
    boolean isHidden();
}
