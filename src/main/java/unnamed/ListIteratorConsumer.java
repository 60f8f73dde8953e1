/*
 * Contract for code that receives a ListIterator over TreeNode2 items.
 */
package unnamed;

import java.util.ListIterator;

public interface ListIteratorConsumer {

    public abstract void processItems(ListIterator<TreeNode2> listIterator);
}
