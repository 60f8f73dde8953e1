/*
 * An immutable pair of a tag's text and its count.
 */
package unnamed;

public final class TagItem {
    public final String text;
    public final int count;

    public TagItem(String text, int count) {
        this.text = text;
        this.count = count;
    }
}
