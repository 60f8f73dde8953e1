/*
 * Keeps an ordered list of values and exposes it as a single "values" entry in a map.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class ValueHolder3<T> extends ParamsMap {
    public final ArrayList<T> values = new ArrayList<>();

    @Override
    public final Map<String, Object> toMap() {
        Map<String, Object> map = new LinkedHashMap<>();
        map.put("values", this.values);
        return map;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (!super.equals(obj)) {
            return false;
        } else {
            ValueHolder3 other = (ValueHolder3) obj;
            return this.values.equals(other.values);
        }
    }

    @Override
    public final int hashCode() {
        int superHash = super.hashCode();
        // Uses the usual 31 multiplier to fold the list hash into the superclass hash, covering
        // the same parts that equals checks.
        return superHash * 31 + this.values.hashCode();
    }
}
