/*
 * Immutable pair of two values whose equality uses Objects.equals, so null fields compare equal.
 */
package unnamed;

import java.util.Objects;

public final class Pair3<F, S> {

    public final F first;
    public final S second;

    public Pair3(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof Pair3)) {
            return false;
        }
        Pair3<?, ?> p = (Pair3<?, ?>) o;
        return Objects.equals(p.first, first) && Objects.equals(p.second, second);
    }

    @Override
    public final int hashCode() {
        // XOR of the two hashes, with null as 0, so (a,b) and (b,a) hash alike, and a pair of two
        // equal values hashes to 0.
        return (first == null ? 0 : first.hashCode()) ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public final String toString() {
        return "Pair{" + first + " " + second + "}";
    }
}
