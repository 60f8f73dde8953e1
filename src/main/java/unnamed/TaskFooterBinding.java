package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public final class TaskFooterBinding extends LoadingStateBinding {
    /**
     * View ids of the footer and its loading indicator, filled once in the static block.
     */
    public static final SparseIntArray SPARSE_IDS = new SparseIntArray();
    /**
     * A single dirty bit, guarded by this: 1 after markAllDirty and 0 after clearDirtyFlags.
     */
    public long mDirtyFlags;

    public TaskFooterBinding(Object bindingComponent, View root, TextView textView, ProgressBar progressBar) {
        super(bindingComponent, root, textView, progressBar);
    }

    @Override
    public final void clearDirtyFlags() {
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
    public final void markAllDirty() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Called outside the lock.
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int field, int _sender, Object dataBinding) {
        // There are no observed fields, so a field change never requests a rebind.
        return false;
    }

    static {
        SPARSE_IDS.put(R.id.task_footer, 1);
        SPARSE_IDS.put(R.id.task_footer_loading, 2);
    }
}
