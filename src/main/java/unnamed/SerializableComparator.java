/*
 * Comparator wrapper that adds Serializable and forwards compare, equals, hashCode and toString to
 * the wrapped comparator. Two wrappers are equal exactly when their delegates are equal.
 */
package unnamed;

import java.io.Serializable;
import java.util.Comparator;

public final class SerializableComparator<T> extends ComparatorBase<T> implements Serializable {
    private static final long serialVersionUID = 0;
    public final Comparator<T> delegate;

    public SerializableComparator(Comparator<T> comparator) {
        // The field is not transient, so serializing this succeeds only if the delegate is
        // serializable too.
        this.delegate = comparator;
    }

    @Override // java.util.Comparator
    public final int compare(T t, T t2) {
        return this.delegate.compare(t, t2);
    }

    @Override // java.lang.Object
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof SerializableComparator) {
            // Only another wrapper can match; a bare comparator is never equal to this.
            return this.delegate.equals(((SerializableComparator) obj).delegate);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        return this.delegate.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return this.delegate.toString();
    }
}
