/*
 * Marker interface that adds no members beyond those of TypedDescriptor.
 */
package unnamed;

public interface MessageListItem extends TypedDescriptor {
}
