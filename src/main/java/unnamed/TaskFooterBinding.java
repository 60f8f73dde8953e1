/*
 * Data binding for a footer layout with a LinearLayout, a text view and a progress bar. It has no
 * variables or observed fields, so binding only clears the dirty flag, and setVariable and
 * onFieldChange always report nothing handled. The public constructor maps three views from the
 * root: index 0 is the LinearLayout, and the two ids in SPARSE_IDS give indices 1 and 2. It then
 * tags the root and requests a first rebind.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public final class TaskFooterBinding extends LoadingStateBinding {
    public static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    /**
     * A single dirty bit, guarded by this: 1 after invalidateAll and 0 after executeBindings.
     */
    public long mDirtyFlags = -1L;

    public TaskFooterBinding(Object bindingComponent, View root, TextView textView, ProgressBar progressBar) {
        super(bindingComponent, root, textView, progressBar);
    }

    public TaskFooterBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, SPARSE_IDS));
    }

    private TaskFooterBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        this(bindingComponent, root, (TextView) views[1], (ProgressBar) views[2]);
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.mDirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags == 0) {
                return false;
            } else {
                return true;
            }
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // The rebind is requested outside the lock, after the flag is set.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int field, Object dataBinding, int _sender) {
        return false;
    }

    static {
        SPARSE_IDS.put(R.id.task_footer, 1);
        SPARSE_IDS.put(R.id.task_footer_loading, 2);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
