/*
 * Collects the views of an inflated comment item and hands them to the superclass; nothing is
 * bound into them. The public constructor runs mapBindings over the root with the id table, and
 * the private one casts the filled slots and passes them on in the superclass's order. Dirty flags
 * are the only state: invalidateAll raises them and requests a rebind, executeBindings clears
 * them.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import org.garrorio.wowtalkbiz.R;
import org.weldabex.ui.msg.RoundedImageViewOld;

public final class ListitemTaskCommentBinding extends WowItemBinding {
    /**
     * Id to slot in the array mapBindings fills; slot 0, the LinearLayout, needs no entry here.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.task_comment_avatar, 1);
        sViewsWithIds.put(R.id.task_comment_content, 2);
        sViewsWithIds.put(R.id.task_comment_name, 3);
        sViewsWithIds.put(R.id.task_comment_time, 4);
    }

    public long mDirtyFlags = -1L;

    public ListitemTaskCommentBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, sViewsWithIds));
    }

    private ListitemTaskCommentBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, (TextView) views[3], (LinearLayout) views[0], (TextView) views[4], (TextView) views[2], (RoundedImageViewOld) views[1]);
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // There are no expressions to write into the views, so a rebind only marks the binding
            // clean.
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
        return false;
    }
}
