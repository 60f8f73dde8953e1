/*
 * A mutable pair of a text string and a checked flag.
 */
package unnamed;

public final class TextFlag {
    public String text;
    public boolean checked;
}
