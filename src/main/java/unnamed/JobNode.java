/*
 * A node that a CoroutineParent can hold directly as its state. It always reports itself as active
 * and has no node list. getJob2 returns the owning parent and fails when job is unset. detach
 * compares the parent's current state with this node and acts on what it finds.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater;

/**
 * Node kept in the state of a {@link CoroutineParent}.
 */
public abstract class JobNode extends LinkedNode implements Job, Cancellable2 {

    /**
     * The {@link CoroutineParent} this node belongs to.
     */
    public CoroutineParent job;

    /**
     * When job is null, Intrinsics.fail is called with the property name, and if that returns,
     * throw null raises a NullPointerException.
     */
    public final CoroutineParent getJob2() {
        CoroutineParent coroutineParent = this.job;
        if (coroutineParent != null) {
            return coroutineParent;
        }
        Intrinsics.fail("job");
        throw null;
    }

    /**
     * A lone node state counts as active, and getJob returns null because this node carries no
     * NodeList of its own.
     */
    @Override
    public final boolean isActive() {
        return true;
    }

    @Override
    public final NodeList getJob() {
        return null;
    }

    public ParentJob getParent() {
        return getJob2();
    }

    /**
     * Removes this node from the state of its {@link CoroutineParent}.
     */
    @Override
    public final void detach() {
        CoroutineParent coroutineParent = getJob2();
        // The loop rereads the state after a lost compare-and-set and classifies it again.
        while (true) {
            Object state = coroutineParent.getState();
            if (state instanceof JobNode) {
                // Another node in the state means this node is not the state, so the loop exits
                // with nothing changed.
                if (state != this) {
                    break;
                }
                EmptyState empty = EnumEntriesFactory.empty;
                AtomicReferenceFieldUpdater updater;
                // The CAS is retried while the field still holds this node. Once another thread
                // replaces it, the outer loop rereads and handles the new state.
                do {
                    updater = CoroutineParent.updater;
                    if (updater.compareAndSet(coroutineParent, state, empty)) {
                        return;
                    }
                } while (updater.get(coroutineParent) == state);
            } else {
                if (state instanceof Cancellable2) {
                    // A state with a non-null node list triggers notifyCompletion. A Cancellable2
                    // without a list, or any other state, is left untouched.
                    if (((Cancellable2) state).getJob() != null) {
                        notifyCompletion();
                        return;
                    }
                    return;
                }
                return;
            }
        }
    }

    @Override
    public final String toString() {
        // Formats as SimpleName@hash[job@hash]. Because it calls getJob2, it throws when job is
        // unset.
        return getClass().getSimpleName() + '@' + AlbumRepository.identityHash(this) + "[job@" + AlbumRepository.identityHash(getJob2()) + ']';
    }
}
