/*
 * Typed subclass of StringRange that adds nothing to it.
 */
package unnamed;

public final class TypedStringRange extends StringRange {
    public TypedStringRange(String value, int start, int end) {
        super(value, start, end);
    }
}
