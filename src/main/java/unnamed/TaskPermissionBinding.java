package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.yalantis.ucrop.R;

public final class TaskPermissionBinding extends TaskPermissionBindingBase {
    /**
     * Maps view ids to binding indices 1 to 6. The icon id comes from a library's R class, the
     * others from the app's.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    public long dirtyFlags;

    static {
        sViewsWithIds.put(R.id.icon, 1);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_permission_title, 2);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_permission_desc, 3);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_set_permission_switch, 4);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.task_permission_text, 5);
        sViewsWithIds.put(org.garrorio.wowtalkbiz.R.id.divider, 6);
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any nonzero flag means a rebind is pending.
            if (this.dirtyFlags != 0) {
                return true;
            }
            return false;
        }
    }

    @Override
    public final void requestRebind() {
        synchronized (this) {
            // Flags are set before scheduling, so the scheduled rebind sees them.
            this.dirtyFlags = 1;
        }
        scheduleRebind();
    }

    @Override
    public final boolean onFieldChange(int i, int i2, Object obj) {
        return false;
    }

    public TaskPermissionBinding(Object obj, View view, View view2, ImageView imageView, TextView textView, TextView textView2, TextView textView3, ImageView imageView2) {
        super(obj, view, view2, imageView, textView, textView2, textView3, imageView2);
    }
}
