/*
 * Generic marker interface with no members; MessageType is only a type parameter.
 */
package unnamed;

public interface MessageHolder<MessageType> {
}
