/*
 * Immutable key-value attribute that counts as equal to any AttributeModel.KeyValue with an equal
 * key() and value().
 */
package unnamed;

public final class CustomAttribute extends AttributeModel.KeyValue {
    public final String key;
    public final String value;

    public CustomAttribute(String key, String value) {
        this.key = key;
        this.value = value;
    }

    @Override
    public String key() {
        return key;
    }

    @Override
    public String value() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof AttributeModel.KeyValue) {
            AttributeModel.KeyValue that = (AttributeModel.KeyValue) o;
            // Key and value must be non-null; a null field makes equals and hashCode throw
            // NullPointerException.
            return this.key.equals(that.key()) && this.value.equals(that.value());
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Combines the two hash codes using the multiplier 1000003.
        return ((this.key.hashCode() ^ 1000003) * 1000003) ^ this.value.hashCode();
    }

    @Override
    public String toString() {
        return "CustomAttribute{key=" + key + ", value=" + value + "}";
    }
}
