/*
 * An ArrayList whose mutating methods each call the subclass's ensureMutable hook before handing
 * off to ArrayList, so a subclass can refuse or prepare a change. Reads are unchanged. The
 * overrides are final, so a subclass cannot skip the hook for these methods.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.function.Predicate;
import java.util.function.UnaryOperator;

public abstract class GuardedArrayList<E> extends ArrayList<E> {

    @Override
    public final boolean add(E e) {
        // The hook runs before the change, so if ensureMutable throws, super is never reached and
        // the list stays as it was.
        ensureMutable();
        return super.add(e);
    }

    @Override
    public final boolean addAll(Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(c);
    }

    @Override
    public final void clear() {
        ensureMutable();
        super.clear();
    }

    @Override
    public final E remove(int index) {
        ensureMutable();
        return super.remove(index);
    }

    @Override
    public final boolean removeAll(Collection<?> c) {
        ensureMutable();
        return super.removeAll(c);
    }

    /**
     * ArrayList declares removeRange as protected, and widening it to public here opens it to
     * callers outside the class hierarchy while still guarding it.
     */
    @Override
    public final void removeRange(int fromIndex, int toIndex) {
        ensureMutable();
        super.removeRange(fromIndex, toIndex);
    }

    @Override
    public final boolean retainAll(Collection<?> c) {
        ensureMutable();
        return super.retainAll(c);
    }

    @Override
    public final E set(int index, E element) {
        ensureMutable();
        return super.set(index, element);
    }
    @Override
    public final void add(int index, E element) {
        ensureMutable();
        super.add(index, element);
    }

    @Override
    public final boolean addAll(int index, Collection<? extends E> c) {
        ensureMutable();
        return super.addAll(index, c);
    }

    @Override
    public final boolean remove(Object o) {
        ensureMutable();
        return super.remove(o);
    }

    @Override
    public final boolean removeIf(Predicate<? super E> filter) {
        ensureMutable();
        return super.removeIf(filter);
    }

    @Override
    public final void replaceAll(UnaryOperator<E> operator) {
        ensureMutable();
        super.replaceAll(operator);
    }

    @Override
    public final void sort(Comparator<? super E> c) {
        ensureMutable();
        super.sort(c);
    }

    /**
     * Called before every modification of the list.
     */
    public abstract void ensureMutable();

    /**
     * The capacity only presizes the backing array, and the list starts empty.
     */
    public GuardedArrayList(int initialCapacity) {
        super(initialCapacity);
    }
}
