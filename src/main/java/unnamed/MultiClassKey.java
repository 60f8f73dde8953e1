/*
 * Mutable key made of up to three classes: equal when the first two classes match and the third is
 * equal or null on both sides, with hashCode combining all three the same way.
 */
package unnamed;

public final class MultiClassKey {

    public Class<?> first;

    public Class<?> second;

    public Class<?> third;

    /**
     * Leaves all fields null, so first and second must be set before equals or hashCode are used.
     */
    public MultiClassKey() {
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (other != null && MultiClassKey.class == other.getClass()) {
            MultiClassKey that = (MultiClassKey) other;

            if (!first.equals(that.first)) {
                return false;
            } else if (!second.equals(that.second)) {
                return false;
            } else return EqualityUtil.bothNullOrEqual(third, that.third);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        // A null third contributes 0, matching equals treating two null thirds as equal.
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    @Override
    public final String toString() {
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }
}
