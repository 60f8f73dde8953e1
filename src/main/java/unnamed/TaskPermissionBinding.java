/*
 * Data binding for a task permission row with no bindable variables. The static table assigns view
 * ids to slots 1-6 of a seven-slot array, with slot 0 as the root LinearLayout, and the
 * constructor hands those views to PermissionItemBinding. dirtyFlags tracks pending work: it
 * starts at -1, invalidateAll sets it to 1 and requests a rebind, and executeBindings only clears
 * it to 0.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.DataBindingComponent;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.R;

public final class TaskPermissionBinding extends PermissionItemBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_permission_title, 2);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_permission_desc, 3);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_set_permission_switch, 4);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_permission_text, 5);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.divider, 6);
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // True from construction until the first executeBindings, since -1 is nonzero.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        return false;
    }

    public TaskPermissionBinding(Object obj, View view, View view2, ImageView imageView, TextView textView, TextView textView2, TextView textView3, ImageView imageView2) {
        super(obj, view, view2, imageView, textView, textView2, textView3, imageView2);
    }

    public TaskPermissionBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private TaskPermissionBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Slots passed to super, in order: 6 divider, 1 icon, 3 description, 5 text, 2 title, and
        // 4 switch, which is cast to ImageView.
        this(bindingComponent, root, (View) views[6], (ImageView) views[1], (TextView) views[3], (TextView) views[5], (TextView) views[2], (ImageView) views[4]);
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests a rebind right after construction.
        invalidateAll();
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        return false;
    }
}
