/*
 * Immutable set that holds exactly one element; size, membership, hashing, iteration and array
 * copying all work on that one value. getClass() in the constructor rejects a null element with
 * NullPointerException.
 */
package unnamed;

import java.util.Iterator;

public final class SingletonImmutableSet<E> extends ImmutableSet<E> {
    public final transient E element;

    public SingletonImmutableSet(E element) {
        element.getClass();
        this.element = element;
    }

    @Override
    public final int size() {
        return 1;
    }

    @Override
    public final UnmodifiableIterator<E> i_3() {
        return (UnmodifiableIterator)(new SingletonIterator<>(this.element));
    }

    @Override
    public final Iterator iterator() {
        return i_3();
    }

    @Override
    public final boolean contains(Object target) {
        // Delegates to the element's equals, so a null target gives false.
        return this.element.equals(target);
    }

    @Override
    public final boolean isPartialView() {
        return false;
    }

    @Override
    public final ImmutableList<E> asList() {
        return ImmutableList.of(this.element);
    }

    @Override
    public final int hashCode() {
        // Equals the element's own hash, which matches the Set rule that a set's hash is the sum
        // of its elements' hashes.
        return this.element.hashCode();
    }

    @Override
    public final int b(int offset, Object[] dst) {
        // Writes the element at dst[offset] and returns the next free index: offset 3 sets dst[3]
        // and returns 4. The caller must size dst to fit.
        dst[offset] = this.element;
        return offset + 1;
    }

    @Override
    public final String toString() {
        String text = this.element.toString();
        StringBuilder builder = new StringBuilder(ChannelBindingHelpers.offsetByLength(2, text));
        // An element whose toString is "a" prints as "[a]".
        builder.append('[').append(text).append(']');
        return builder.toString();
    }
}
