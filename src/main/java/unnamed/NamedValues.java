/*
 * Pairs a name with a list of argument values, comparing instances by name and by each argument in
 * order, with byte arrays compared by content. toByteArray converts a list of integers into such a
 * byte array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

/**
 * A name with its values.
 *
 */
public final class NamedValues {

    /**
     * An immutable name.
     */
    public final String name;

    /**
     *  Values are mutable. 
     */
    public final List<Object> args;

    public NamedValues(String name, List<Object> args) {
        this.name = name;
        if (args == null) 
            args = new ArrayList<>();
        this.args = args;
    }

    @Override
    public final boolean equals(Object o) {
        if (!(o instanceof NamedValues)) return false;
        NamedValues ov = (NamedValues) o;

        if (name == null) {
            if (ov.name != null) return false;
        } else if (!name.equals(ov.name))
            return false;

        if (args.size() != ov.args.size())
            return false;

        for (int i = 0; i < args.size(); i++) {
            // Arrays would otherwise compare by reference; here two byte arrays with equal
            // contents count as equal.
            if (args.get(i) instanceof byte[] && ov.args.get(i) instanceof byte[]) {

                if (!Arrays.equals((byte[]) args.get(i), (byte[]) ov.args.get(i)))
                    return false;
            } else if (!Objects.equals(args.get(i), ov.args.get(i)))
                return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Hashing only the name stays consistent with equals, since equal objects always share a
        // name; objects differing only in args collide.
        return (name != null ? name.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Example: name "put" with args [1, 2] prints "put [1, 2]", while empty args print just
        // the name.
        return name + (args != null && args.size() > 0 ? (" " + args) : "");
    }

    public static Object toByteArray(Object v) {
        if (v == null) return v;
        else if (v instanceof List) {
            List<Integer> rv = (List<Integer>) v;

            byte[] bytes = new byte[rv.size()];
            for (int i = 0; i < rv.size(); i++) {
                // Each value keeps only its low 8 bits: 300 becomes 44 and 255 becomes -1. Values
                // that are not lists, including byte arrays, are returned unchanged.
                bytes[i] = (byte) rv.get(i).intValue();
            }
            return bytes;
        }
        return v;
    }
}
