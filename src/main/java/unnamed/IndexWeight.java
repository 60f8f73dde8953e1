/*
 * Value type whose equals and hashCode both use index and weight; both fields are fixed at zero.
 */
package unnamed;

public final class IndexWeight {

    public final int index = 0;
    public final float weight = 0.0f;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || !IndexWeight.class.equals(obj.getClass())) {
            return false;
        }
        // Float.compare is used instead of ==, so NaN weights count as equal and -0.0f differs
        // from 0.0f.
        return this.index == ((IndexWeight) obj).index && Float.compare(((IndexWeight) obj).weight, this.weight) == 0;
    }

    @Override
    public final int hashCode() {
        // With index 0 and weight 0.0f: (0 + 527) * 31 = 16337, plus floatToIntBits(0.0f) = 0,
        // giving 16337.
        return Float.floatToIntBits(this.weight) + ((this.index + 527) * 31);
    }
}
