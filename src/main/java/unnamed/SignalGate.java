/*
 * A one-shot flag guarded by its own lock: tryAcquire succeeds once until reset, and on success
 * wakes every thread waiting on this object.
 */
package unnamed;

public final class SignalGate {

    public boolean open;

    public final synchronized void reset() {
        this.open = false;
    }

    public final synchronized boolean tryAcquire() {
        if (this.open) {
            return false;
        }
        this.open = true;
        notifyAll();
        return true;
    }
}
