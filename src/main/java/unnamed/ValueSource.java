/*
 * Single-method interface whose getValue supplies a value on each call.
 */
package unnamed;

public interface ValueSource {
    hV getValue();
}
