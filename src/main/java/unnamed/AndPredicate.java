/*
 * Conjunction of conditions: apply tests each one in list order and returns false at the first
 * that fails, so an empty list gives true.
 */
package unnamed;

import java.io.Serializable;
import java.util.List;

public final class AndPredicate<T> implements Condition<T>, Serializable {
    private static final long serialVersionUID = 0;

    public final List<? extends Condition<? super T>> predicates;

    /**
     * The list is stored as given, so later changes to it change this predicate.
     */
    public AndPredicate(List list) {
        this.predicates = list;
    }

    @Override
    public final boolean apply(T t) {
        for (int i = 0; i < this.predicates.size(); i++) {
            if (!((Condition) this.predicates.get(i)).apply(t)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof AndPredicate) {
            return this.predicates.equals(((AndPredicate) obj).predicates);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // equals compares only the lists, so equal predicates still get equal hashes after the
        // fixed constant is added.
        return this.predicates.hashCode() + 306654252;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Predicates.and(");
        boolean z = true;
        // Produces text such as Predicates.and(a,b), with commas only between elements.
        for (Object next : this.predicates) {
            if (!z) {
                sb.append(',');
            }
            sb.append(next);
            z = false;
        }
        sb.append(')');
        return sb.toString();
    }

    public AndPredicate() {
        throw null;
    }
}
