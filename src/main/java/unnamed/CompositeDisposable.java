/*
 * Collects disposables in an open-addressing hash set so they can be disposed together. add,
 * delete and dispose share the disposed flag and the set, checking the volatile flag without the
 * lock and again inside it. Once disposed, the container stays disposed: later additions are
 * disposed at once and deletions report false. The set is created on the first add and is detached
 * under the lock, so its members are disposed after the lock is released.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A disposable container that can hold onto multiple other disposables and offers O(1) add and removal complexity.
 */
public final class CompositeDisposable implements Disposable, DisposableContainer {
    /**
     * Written only under the lock but read without it on the fast paths.
     */
    public volatile boolean disposed;
    public OpenHashSet<Disposable> disposables;

    @Override
    public final boolean add(Disposable d) {
        if (!disposed) {
            synchronized (this) {
                // Checked again after taking the lock, because dispose may have run between the
                // two checks.
                if (!disposed) {

                    OpenHashSet<Disposable> set = disposables;
                    if (set == null) {
                        set = new OpenHashSet<Disposable>();
                        // Table of 16 slots with a load factor of 0.75.
                        int capacity = 1 << 32 - Integer.numberOfLeadingZeros(15);
                        // numberOfLeadingZeros(15) is 28, so capacity is 16, mask 15 and maxSize
                        // 12.
                        set.mask = capacity - 1;
                        set.maxSize = (int) (0.75F * capacity);
                        set.keys = new Object[capacity];
                        disposables = set;
                    }
                    set.add(d);
                    return true;
                }
            }
        }

        // A rejected disposable is disposed right away, so it does not outlive a container that is
        // already disposed.
        d.dispose();
        return false;
    }

    @Override
    public final boolean remove(Disposable d) {
        // Unlike delete, remove also disposes the item it took out.
        if (delete(d)) {
            d.dispose();
            return true;
        }
        return false;
    }

    @Override
    public final boolean delete(Disposable d) {
        // Null is rejected before the disposed check, so it throws even on a disposed container.
        Objects.requireNonNull(d, "disposable is null");

        if (disposed) {
            return false;
        }

        synchronized (this) {
            if (disposed) {
                return false;
            }

            OpenHashSet<Disposable> set = disposables;
            if (set == null) {
                return false;
            }
            Object[] keys = set.keys;
            int mask = set.mask;
            // Open addressing with linear probing from the mixed hash.
            int hash = d.hashCode() * -1640531527;
            int pos = (hash ^ hash >>> 16) & mask;
            Object current = keys[pos];
            // An empty slot, whether at the start or along the probe chain, means the item is
            // absent.
            if (current == null) {
                return false;
            }
            if (!current.equals(d)) {
                do {
                    pos = pos + 1 & mask;
                    current = keys[pos];
                    if (current == null) {
                        return false;
                    }
                } while (!current.equals(d));
            }
            set.removeEntry(pos, mask, keys);
        }

        return true;
    }

    @Override
    public final void dispose() {
        if (disposed) {
            return;
        }

        OpenHashSet<Disposable> set;
        synchronized (this) {
            if (disposed) {
                return;
            }
            disposed = true;
            set = disposables;
            disposables = null;
        }

        // Members are disposed outside the lock, working on the set detached above.
        dispose(set);
    }

    private void dispose(OpenHashSet<Disposable> set) {
        if (set == null) {
            return;
        }
        // Every member is disposed even if others throw. throwIfFatal lets fatal errors escape at
        // once, and the rest are collected: a single error is rethrown through wrapOrThrow, while
        // several are combined into a CompositeException.
        List<Throwable> errors = null;
        Object[] array = set.keys;
        for (Object o : array) {
            if (o instanceof Disposable) {
                try {
                    ((Disposable) o).dispose();
                } catch (Throwable ex) {
                    Exceptions.throwIfFatal(ex);
                    if (errors == null) {
                        errors = new ArrayList<Throwable>();
                    }
                    errors.add(ex);
                }
            }
        }
        if (errors != null) {
            if (errors.size() == 1) {
                throw ExceptionHelper.wrapOrThrow(errors.get(0));
            }
            throw new CompositeException(errors);
        }
    }
}
