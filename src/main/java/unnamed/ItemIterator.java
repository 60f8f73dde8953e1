/*
 * Walks an ItemSequence by index, reading its size once at construction, and hasNext compares the
 * index against that size.
 */
package unnamed;

public final class ItemIterator extends ItemSequence.AbstractItemIterator {
    public final ItemSequence items;
    public int index;
    public final int size;

    public ItemIterator(ItemSequence sequence) {
        this.items = sequence;
        this.size = sequence.size();
    }

    @Override
    public final boolean hasNext() {
        return this.index < this.size;
    }
}
