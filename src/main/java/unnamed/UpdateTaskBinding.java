/*
 * Data binding for a layout whose LinearLayout holds one TextView with the id update_task. No
 * variable or observable field is bound, so the class only tracks a dirty flag: invalidateAll sets
 * it and requests a rebind, executeBindings clears it, and hasPendingBindings reports it.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public final class UpdateTaskBinding extends TextBindingBase {
    /**
     * Maps update_task to slot 1 of the views array; slot 0 holds the LinearLayout.
     */
    public static final SparseIntArray sViewsWithIds;
    /**
     * All bits are set until the constructor's invalidateAll sets the value to 1.
     */
    public long mDirtyFlags = -1L;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.update_task, 1);
    }

    public UpdateTaskBinding(Object bindingComponent, View root, TextView updateTask) {
        super(bindingComponent, root, updateTask);
    }

    public UpdateTaskBinding(DataBindingComponent bindingComponent, View root) {
        // 2 is the size of the views array that mapBindings fills.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private UpdateTaskBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        this(bindingComponent, root, (TextView) views[1]);
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0L;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.mDirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.mDirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object obj, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // Every variable id is rejected with false.
        return false;
    }
}
