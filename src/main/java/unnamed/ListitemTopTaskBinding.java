/*
 * Holds direct references to the views of a top-task list row, with nothing bound into them.
 * mapBindings walks the root into 26 slots; the id table places 13 views, the constructor copies
 * those and the LinearLayout in slot 0 into final fields, and the other slots are never read. The
 * superclass is told there are no observable fields, so only invalidateAll and executeBindings
 * move the dirty flags.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import org.garrorio.wowtalkbiz.R;

public final class ListitemTopTaskBinding extends ViewDataBinding {
    /**
     * Slot numbers skip 2 to 8, 13, 18 and 22 to 24, which is why the array must reach slot 25.
     */
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.top_task_status_icon_view, 1);
        sViewsWithIds.put(R.id.top_task_new_mark_icon, 9);
        sViewsWithIds.put(R.id.top_task_title_view, 10);
        sViewsWithIds.put(R.id.top_task_menu_button, 11);
        sViewsWithIds.put(R.id.top_task_sender_area, 12);
        sViewsWithIds.put(R.id.top_task_sender_name_view, 14);
        sViewsWithIds.put(R.id.top_task_team_name_view, 15);
        sViewsWithIds.put(R.id.top_task_deleted_label_view, 16);
        sViewsWithIds.put(R.id.top_task_date_layout, 17);
        sViewsWithIds.put(R.id.top_task_date_view, 19);
        sViewsWithIds.put(R.id.top_task_overdue_view, 20);
        sViewsWithIds.put(R.id.top_task_overdue_layout, 21);
        sViewsWithIds.put(R.id.top_task_top_mark_icon, 25);
    }

    public final TextView overdueView;
    public final LinearLayout itemLayout;
    public final TextView senderNameView;
    /**
     * Typed as View, so callers reach only View methods without a cast.
     */
    public final View topMarkIcon;
    public final Button menuButton;
    public final TextView deletedLabelView;
    public final View newMarkIcon;
    public final TextView titleView;
    public final TextView dateView;
    public final RelativeLayout dateLayout;
    public final RelativeLayout senderArea;
    public final RelativeLayout teamNameView;
    public final RelativeLayout statusIconView;
    public final RelativeLayout overdueLayout;
    public long mDirtyFlags = -1L;

    public ListitemTopTaskBinding(DataBindingComponent bindingComponent, View root) {
        // 26 is one more than 25, the highest slot in the table.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 26, null, sViewsWithIds));
    }

    private ListitemTopTaskBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // 0 observable fields, so no field listener is ever registered.
        super(bindingComponent, root, 0);
        overdueView = (TextView) views[20];
        itemLayout = (LinearLayout) views[0];
        senderNameView = (TextView) views[14];
        topMarkIcon = (View) views[25];
        menuButton = (Button) views[11];
        deletedLabelView = (TextView) views[16];
        newMarkIcon = (View) views[9];
        titleView = (TextView) views[10];
        dateView = (TextView) views[19];
        dateLayout = (RelativeLayout) views[17];
        senderArea = (RelativeLayout) views[12];
        teamNameView = (RelativeLayout) views[15];
        statusIconView = (RelativeLayout) views[1];
        overdueLayout = (RelativeLayout) views[21];
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
            // No expressions to evaluate, so executing only marks the binding clean.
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
        // 1 is the only flag bit used, and it stays set until executeBindings runs.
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
