/*
 * Mutable record of a named text range from start to end; the fields begin at 0 or null.
 */
package unnamed;

public final class TextSpan {
    public int start;
    public int end;
    public String name;

    public TextSpan() {
    }
}
