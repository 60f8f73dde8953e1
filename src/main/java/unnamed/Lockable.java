/*
 * Contract for objects that callers can lock and unlock.
 */
package unnamed;

public interface Lockable {
    void lock();
    void unlock();
}
