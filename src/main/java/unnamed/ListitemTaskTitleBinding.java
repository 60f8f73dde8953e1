/*
 * Collects the views of an inflated title item, an EditText and a TextView, and hands them to the
 * superclass; nothing is bound into them. mapBindings fills three slots, and the constructor
 * passes the EditText from slot 2 before the TextView from slot 1. Dirty flags record only whether
 * a rebind is pending.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import org.garrorio.wowtalkbiz.R;

public final class ListitemTaskTitleBinding extends TaskTitleBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.task_title_divider, 1);
        sViewsWithIds.put(R.id.task_title_text, 2);
    }

    public long mDirtyFlags = -1L;

    public ListitemTaskTitleBinding(DataBindingComponent bindingComponent, View root) {
        // 3 slots: the LinearLayout in 0 plus the two listed ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, sViewsWithIds));
    }

    private ListitemTaskTitleBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, (EditText) views[2], (TextView) views[1]);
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
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable is handled, so every id is refused with false.
        return false;
    }
}
