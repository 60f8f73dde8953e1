/*
 * Names Callback2 for a given element type without adding any members.
 */
package unnamed;

public interface TypedStream<T> extends Callback2<T> {
}
