/*
 * Keeps a back stack as an observable list and a set of entries as an observable set, both held in
 * state flows. Back stack writes (push, replace, truncate) run under one fair lock and each
 * publishes a list with setValue. The set is changed by reading its current value and setting a
 * new one, outside that lock. popEntry and popAndUpdateVisible first check both values to decide
 * whether to act, add the affected entries to the set, and then call pushBackStackEntry or
 * popBackStackUntil. Subclasses supply createEntry.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import kotlin.Unit;

import kotlin.jvm.internal.Intrinsics;

import android.os.Bundle;

import androidx.navigation.NavBackStackEntry;
import androidx.navigation.NavDestination;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

public abstract class BackStackNavigator {

    /**
     * Fair lock (constructor argument true), so waiting threads get it roughly in arrival order;
     * replaceEntry, popBackStackUntil and pushBackStackEntry, the only methods here that write
     * backStackFlow, all hold it.
     */
    public final ReentrantLock stateLock = new ReentrantLock(true);
    /**
     * The back stack, bottom first; methods here change it only by setting a new list with
     * setValue.
     */
    public final MutableValueFlow backStackFlow = ColorMath.mutableStateFlow(EmptyList.b);
    /**
     * Entries tracked alongside the back stack; popEntry, popAndUpdateVisible and
     * removeVisibleEntry add to it, and addVisibleEntry removes from it.
     */
    public final MutableValueFlow visibleEntriesFlow = ColorMath.mutableStateFlow(EmptySet.b);
    /**
     * Read side of backStackFlow; the pop and replace methods read the current list through its
     * delegate.
     */
    public final DelegatingProvider backStackState = new DelegatingProvider<>(backStackFlow);
    public final DelegatingProvider visibleEntriesState = new DelegatingProvider<>(visibleEntriesFlow);
    public boolean isPopping;

    /**
     * Builds the back stack entry for a destination and its arguments.
     */
    public abstract NavBackStackEntry createEntry(NavDestination destination, Bundle args);

    /**
     * Takes entry out of the visible-entries set with minusElement and publishes the resulting
     * set.
     */
    public void addVisibleEntry(NavBackStackEntry entry) {
        Intrinsics.checkNotNullParameter(entry, "entry");
        MutableValueFlow visibleFlow = this.visibleEntriesFlow;
        visibleFlow.setValue(SetOperations.minusElement((Set) visibleFlow.getValue(), entry));
    }

    /**
     * Puts b2 in place of the topmost entry whose m field equals b2.m, at the same position. That
     * entry must exist: if none matches, index stays -1, list.set throws IndexOutOfBoundsException
     * and finally still releases the lock.
     */
    public final void replaceEntry(NavBackStackEntry b2) {
        ReentrantLock stateLock = this.stateLock;
        stateLock.lock();
        try {
            // Edits a copy, so the published list is replaced rather than changed in place.
            ArrayList list = new ArrayList((Collection) backStackState.delegate.getValue());
            // Starts past the end so previous() walks down from the top, and the first match is
            // the topmost one.
            ListIterator iterator = list.listIterator(list.size());
            int index;
            while (true) {
                if (!iterator.hasPrevious()) {
                    index = -1;
                    break;
                } else if (Intrinsics.areEqual(((NavBackStackEntry) iterator.previous()).m, b2.m)) {
                    // After previous(), nextIndex() is the index of the element just returned.
                    // Example: in [A, B, C] with C matching, previous() returns C and nextIndex()
                    // gives 2.
                    index = iterator.nextIndex();
                    break;
                }
            }
            list.set(index, b2);
            backStackFlow.setValue(list);
            Unit unit = Unit.INSTANCE;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Keeps only the entries before the first one equal to popUpTo, which drops popUpTo and
     * everything above it. Example: [A, B, C, D] with popUpTo C gives [A, B]. If popUpTo is
     * absent, the whole list is copied back.
     */
    public void popBackStackUntil(NavBackStackEntry popUpTo, boolean inclusive) {
        Intrinsics.checkNotNullParameter(popUpTo, "");
        ReentrantLock stateLock = this.stateLock;
        stateLock.lock();
        try {
            MutableValueFlow backStackFlow = this.backStackFlow;
            Iterable value = (Iterable) backStackFlow.getValue();
            ArrayList list = new ArrayList();
            for (Object item : value) {
                Object kept = item;
                if (!Intrinsics.areEqual((NavBackStackEntry) item, popUpTo)) {
                    list.add(kept);
                } else {
                    // Stops the copy at popUpTo, so no later entry is added.
                    break;
                }
            }
            backStackFlow.setValue(list);
            Unit unit = Unit.INSTANCE;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Adds popUpTo and the entry just below it to the visible-entries set, then truncates the back
     * stack at popUpTo.
     */
    public void popAndUpdateVisible(NavBackStackEntry popUpTo, boolean inclusive) {
        Intrinsics.checkNotNullParameter(popUpTo, "");
        MutableValueFlow visibleFlow = this.visibleEntriesFlow;
        Iterable value = (Iterable) visibleFlow.getValue();
        boolean match = false;
        // Nothing to do when popUpTo is already transitioning but no longer on the back stack
        if (!(value instanceof Collection) || !((Collection) value).isEmpty()) {
            Iterator iterator = value.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next() == popUpTo) {
                    Iterable value1 = (Iterable) backStackState.delegate.getValue();
                    if (!(value1 instanceof Collection) || !((Collection) value1).isEmpty()) {
                        Iterator iterator2 = value1.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                break;
                            } else if (((NavBackStackEntry) iterator2.next()) == popUpTo) {
                                match = true;
                                break;
                            }
                        }
                    }
                    // Returns only when popUpTo is in the set but not on the back stack. An empty
                    // set, or a popUpTo missing from the set, goes on to the updates below.
                    if (!match) {
                        return;
                    }
                    break;
                }
            }
        }
        visibleFlow.setValue(SetOperations.plusElement((Set) visibleFlow.getValue(), popUpTo));
        List value1 = (List) backStackState.delegate.getValue();
        // Walks down from the top to find the nearest entry below popUpTo, skipping entries equal
        // to popUpTo and any whose last index is at or above popUpTo's. Example: in [A, B, C] with
        // popUpTo C, the walk skips C (equal) and stops at B (index 1 < 2). If popUpTo is not on
        // the stack, its lastIndexOf is -1, no entry qualifies and candidate ends as null.
        ListIterator iterator = value1.listIterator(value1.size());
        Object candidate;
        NavBackStackEntry entry;
        do {
            if (!iterator.hasPrevious()) {
                candidate = null;
                break;
            }
            candidate = iterator.previous();
            entry = (NavBackStackEntry) candidate;
        } while (Intrinsics.areEqual(entry, popUpTo) || ((List) backStackState.delegate.getValue()).lastIndexOf(entry) >= ((List) backStackState.delegate.getValue()).lastIndexOf(popUpTo));
        NavBackStackEntry previous = (NavBackStackEntry) candidate;
        if (previous != null) {
            visibleFlow.setValue(SetOperations.plusElement((Set) visibleFlow.getValue(), previous));
        }
        // The truncation takes stateLock inside popBackStackUntil, after the set updates above.
        popBackStackUntil(popUpTo, inclusive);
    }

    /**
     * Adds entry to the visible-entries set with plusElement.
     */
    public void removeVisibleEntry(NavBackStackEntry entry) {
        MutableValueFlow visibleFlow = this.visibleEntriesFlow;
        visibleFlow.setValue(SetOperations.plusElement((Set) visibleFlow.getValue(), entry));
    }

    /**
     * Appends backStackEntry as the new top while holding stateLock.
     */
    public void pushBackStackEntry(NavBackStackEntry backStackEntry) {
        Intrinsics.checkNotNullParameter(backStackEntry, "backStackEntry");
        ReentrantLock stateLock = this.stateLock;
        stateLock.lock();
        try {
            MutableValueFlow backStackFlow = this.backStackFlow;
            backStackFlow.setValue(CollectionUtils.plus((Collection) backStackFlow.getValue(), backStackEntry));
            Unit unit = Unit.INSTANCE;
        } finally {
            stateLock.unlock();
        }
    }

    /**
     * Adds the current top and entry to the visible-entries set, then pushes entry. It does
     * nothing when entry is already in the set and also on the back stack.
     */
    public final void popEntry(NavBackStackEntry entry) {
        MutableValueFlow visibleFlow = this.visibleEntriesFlow;
        Iterable value = (Iterable) visibleFlow.getValue();
        boolean match = false;
        // Nothing to do when the entry is already transitioning and still on the back stack
        if (!(value instanceof Collection) || !((Collection) value).isEmpty()) {
            Iterator iterator = value.iterator();
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                } else if (iterator.next() == entry) {
                    Iterable value1 = (Iterable) backStackState.delegate.getValue();
                    if (!(value1 instanceof Collection) || !((Collection) value1).isEmpty()) {
                        Iterator iterator2 = value1.iterator();
                        while (true) {
                            if (!iterator2.hasNext()) {
                                break;
                            } else if (((NavBackStackEntry) iterator2.next()) == entry) {
                                match = true;
                                break;
                            }
                        }
                    }
                    if (match) {
                        return;
                    }
                    break;
                }
            }
        }
        // Read before the push, so this is the entry that was on top; on an empty stack it is null
        // and only entry is added.
        NavBackStackEntry previous = (NavBackStackEntry) CollectionsKt.lastOrNull((List) backStackState.delegate.getValue());
        if (previous != null) {
            visibleFlow.setValue(SetOperations.plusElement((Set) visibleFlow.getValue(), previous));
        }
        visibleFlow.setValue(SetOperations.plusElement((Set) visibleFlow.getValue(), entry));
        pushBackStackEntry(entry);
    }
}
