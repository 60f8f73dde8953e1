/*
 * Immutable Long holder that equals any Value.LongValue whose getLongValue() is equal to its own.
 */
package unnamed;

public final class LongAttributeValue extends Value.LongValue {
    public final Long longValue;

    public LongAttributeValue(Long l) {
        this.longValue = l;
    }

    @Override
    public final Long getLongValue() {
        return this.longValue;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof Value.LongValue) {
            // Both equals and hashCode dereference longValue, so it must not be null.
            return this.longValue.equals(((Value.LongValue) obj).getLongValue());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return this.longValue.hashCode() ^ 1000003;
    }

    public final String toString() {
        return "AttributeValueLong{longValue=" + this.longValue + "}";
    }
}
