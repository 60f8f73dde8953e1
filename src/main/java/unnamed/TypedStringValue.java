/*
 * Wraps one string; getType always returns the same fixed integer code.
 */
package unnamed;

public final class TypedStringValue implements TypedValue2 {
    public final String value;

    public TypedStringValue(String str) {
        this.value = str;
    }

    @Override // unnamed.TypedValue2
    public final int getType() {
        return 1852994675;
    }
}
