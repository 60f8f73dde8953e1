/*
 * Reads items straight from the owning ItemList3's array, for its inner items base.
 */
package unnamed;

public final class ItemsIterator extends ItemList3<Object, Object>.ItemsBase<Object> {
    public final ItemList3 owner;

    public ItemsIterator(ItemList3 list) {
        // Binds this inner-class instance to the given list as its enclosing instance.
        list.super();
        this.owner = list;
    }

    @Override
    public final Object getItem(int i) {
        // An index outside the array throws ArrayIndexOutOfBoundsException.
        return this.owner.getItems()[i];
    }

}
