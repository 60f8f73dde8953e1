package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.garrorio.wowtalkbiz.R;

/**
 * The binding tracks pending work with one dirtyFlags field. Every access to it is made under the
 * instance lock.
 */
public final class TaskDetailBinding extends InputFormBinding {
    /**
     * Filled once when the class loads, with task_detail and task_detail_read_only mapped to 3 and
     * 4.
     */
    public static final SparseIntArray viewIdToIndex = new SparseIntArray();
    public long dirtyFlags;

    public TaskDetailBinding(Object bindingComponent, View view, LinearLayout layout, EditText editText, TextView textView) {
        super(bindingComponent, view, layout, editText, textView);
    }

    // Reports whether bindings are still pending.
    @Override
    public final boolean k() {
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
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 1L;
        }
        r();
    }

    @Override
    public final boolean p(int i, int i2, Object obj) {
        // Always reports false, whatever id and value are passed in.
        return false;
    }

    // Clears the dirty flags.
    @Override
    public final void g() {
        synchronized (this) {
            this.dirtyFlags = 0L;
        }
    }

    static {
        viewIdToIndex.put(R.id.task_detail, 3);
        viewIdToIndex.put(R.id.task_detail_read_only, 4);
    }
}
