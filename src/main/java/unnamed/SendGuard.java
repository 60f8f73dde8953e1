/*
 * An interface with one method, isBlocking, that returns a flag.
 */
package unnamed;

public interface SendGuard {
    boolean isBlocking();
}
