/*
 * Base for data-binding list items that each act as a group of exactly one item, themselves, and
 * carry a unique negative id.
 */
package unnamed;

import androidx.databinding.ViewDataBinding;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class BindingItem<T extends ViewDataBinding> implements ItemGroup {
    public static final AtomicLong idGenerator = new AtomicLong(0);

    public final long stableId;

    public BindingItem() {
        // decrementAndGet on the shared counter starting at 0 gives ids -1, -2, -3 and so on
        // across all instances and threads.
        stableId = idGenerator.decrementAndGet();
        new HashMap();
    }

    public abstract int getLayoutRes();

    public abstract void bind(T viewDataBinding, int position);

    public long getStableId() {
        return stableId;
    }

    @Override
    public final BindingItem getItem(int position) {
        // Only position 0 is valid, because the group has size 1.
        if (position != 0) {
            throw new IndexOutOfBoundsException("Wanted item at position " + position + " but an Item is a Group of size 1");
        }
        return this;
    }
}
