/*
 * Collects the views of an inflated file item and hands them to the superclass, with no variables
 * to bind. mapBindings fills six slots from the root using the id table, and the private
 * constructor casts slots 1, 3, 4 and 5 and passes them with the root first and the component
 * last. Dirty flags only say whether a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;
import org.garrorio.wowtalkbiz.R;

public final class ListitemTaskFileBinding extends ItemNoticeBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.task_file_icon, 1);
        sViewsWithIds.put(R.id.task_file_title, 3);
        sViewsWithIds.put(R.id.task_file_count, 4);
        sViewsWithIds.put(R.id.task_file_list, 5);
    }

    /**
     * -1 sets every bit, so the binding counts as pending until the constructor's invalidateAll
     * sets it to 1.
     */
    public long mDirtyFlags = -1L;

    public ListitemTaskFileBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, null, sViewsWithIds));
    }

    private ListitemTaskFileBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(root, (ImageView) views[1], (TextView) views[3], (TextView) views[4], (RecyclerView) views[5], bindingComponent);
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false tells the caller that no field change needs a rebind.
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
