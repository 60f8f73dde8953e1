/*
 * Declares no members; it only narrows Descriptor into a distinct type.
 */
package unnamed;

public interface MarkerInterface extends Descriptor {
}
