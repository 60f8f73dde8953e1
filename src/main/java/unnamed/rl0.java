/*
 * Abstract generic base type with nested helpers.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public abstract class rl0<K0, V0> {
    public static abstract class b<K0, V0> extends rl0<K0, V0> {
    }

    public static abstract class c<K0> {
        public abstract <K extends K0, V> Map<K, Collection<V>> b();

        /**
         * hA.e is given the count 2 before a new sl0 is built around this object.
         */
        public final sl0 a() {
            hA.e(2, "expectedValuesPerKey");
            return new sl0(this);
        }
    }

    public static final class a<V> implements kV0, Serializable {
        public final int b;

        public a(int i) {
            hA.e(i, "expectedValuesPerKey");
            this.b = i;
        }

        /**
         * Each call returns a new, separate ArrayList whose initial capacity is the
         * expected-values count stored in b.
         */
        @Override
        public final Object get() {
            return new ArrayList(this.b);
        }
    }
}
