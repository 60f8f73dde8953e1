/*
 * On run, notifies every listener of the owning ListenerList: kind 0 calls onStarted on each, and
 * any other kind calls onFinished. It iterates the owner's list directly, not a copy, in the
 * list's own order.
 */
package unnamed;

import java.util.Iterator;

public final class ListenerNotifyRunnable implements Runnable {
    public final int kind;
    public final ListenerList owner;

    public ListenerNotifyRunnable(ListenerList owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                Iterator iter = this.owner.listeners.iterator();
                while (iter.hasNext()) {
                    Listener listener = (Listener) iter.next();
                    listener.onStarted();
                }
                return;
            default:
                Iterator iter2 = this.owner.listeners.iterator();
                while (iter2.hasNext()) {
                    Listener listener = (Listener) iter2.next();
                    listener.onFinished();
                }
                return;
        }
    }
}
