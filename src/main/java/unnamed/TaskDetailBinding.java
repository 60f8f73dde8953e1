/*
 * Binds the task-detail input form, which declares no variables. The constructor maps five view
 * slots from the root view and keeps slots 1, 3 and 4 as the layout, edit text and text view. It
 * clears view tags, binds the included layout in slot 2 and queues the first bind. dirtyFlags is
 * the only state: invalidateAll sets it, executeBindings clears it, and both lock on the binding.
 */
package unnamed;

import androidx.databinding.DataBindingComponent;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

public final class TaskDetailBinding extends InputFormBinding {
    /**
     * Maps task_detail to slot 3 and task_detail_read_only to slot 4, the slots cast to EditText
     * and TextView.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    /**
     * Starts with all bits set; the constructor's invalidateAll replaces this with 1.
     */
    public long dirtyFlags = -1L;

    public TaskDetailBinding(Object bindingComponent, View view, LinearLayout layout, EditText editText, TextView textView) {
        super(bindingComponent, view, layout, editText, textView);
    }

    public TaskDetailBinding(DataBindingComponent bindingComponent, View root) {
        // Five slots are mapped; slot 2 is the included character-count layout and may be null.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, null, viewIdToIndex));
    }

    private TaskDetailBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        this(bindingComponent, root, (LinearLayout) views[1], (EditText) views[3], (TextView) views[4]);
        ((LinearLayout) views[0]).setTag(null);
        // The included layout is bound, but its binding is not kept.
        if (views[2] != null) {
            CharCountBinding.bind((View) views[2]);
        }
        container.setTag(null);
        setRootTag(root);
        // Marks the binding dirty and requests the first rebind once tags are set.
        invalidateAll();
    }

    // Reports whether bindings are still pending.
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0L) {
                return false;
            } else {
                return true;
            }
        }
    }

    // Marks everything dirty and requests a rebind.
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    public final boolean onFieldChange(int i, Object obj, int i2) {
        // There are no observed fields, so no field change triggers a rebind.
        return false;
    }

    // Clears the dirty flags.
    @Override
    public final void executeBindings() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    static {
        viewIdToIndex.put(R.id.task_detail, 3);
        viewIdToIndex.put(R.id.task_detail_read_only, 4);
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted.
        return false;
    }
}
