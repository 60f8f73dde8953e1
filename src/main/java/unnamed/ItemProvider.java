package unnamed;

/**
 * A simple item provider interface.
 */
public interface ItemProvider {

    /**
     * Returns the item at index.
     *
     * @param index the index to fetch item from.
     * @return the item at index.
     */
    BindingItem getItem(int index);

}
