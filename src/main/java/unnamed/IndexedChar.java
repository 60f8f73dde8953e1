/*
 * Pairs a character with the index held by IndexedItem.
 */
package unnamed;

public final class IndexedChar extends IndexedItem {

    public final char symbol;

    public IndexedChar(final char ch, final int index) {
        super(index);
        this.symbol = ch;
    }
}
