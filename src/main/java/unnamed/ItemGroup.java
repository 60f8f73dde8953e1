package unnamed;

/**
 * A group of list items; a single BindingItem is a group of one.
 */
public interface ItemGroup {
    BindingItem getItem(int position);
}
