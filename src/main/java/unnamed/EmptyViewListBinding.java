/*
 * Keeps the ViewDataBinding lifecycle for a binding with nothing to bind: invalidation marks it
 * dirty and requests a rebind, and the rebind just clears the mark.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

/** Binding of empty_view_of_listview: a loading row and an empty row, no variables. */
public final class EmptyViewListBinding extends ViewDataBinding {
    /**
     * Maps the layout's view ids to binding slots 1 to 6, the table passed as viewsWithIds to
     * mapBindings.
     */
    public static final SparseIntArray VIEW_IDS = new SparseIntArray();
    public final LinearLayout emptyLayout;
    public final TextView emptyText;
    public final RelativeLayout rootLayout;
    public final LinearLayout loadingLayout;
    /**
     * 0 means clean; only invalidateAll sets it and executeBindings clears it, both under the
     * instance lock.
     */
    public long dirtyFlags;

    public EmptyViewListBinding(Object bindingComponent, View root, LinearLayout emptyLayout, TextView emptyText, RelativeLayout rootLayout, LinearLayout loadingLayout) {
        // The last argument, 0, is the count of observed local fields.
        super(bindingComponent, root, 0);
        this.emptyLayout = emptyLayout;
        this.emptyText = emptyText;
        this.rootLayout = rootLayout;
        this.loadingLayout = loadingLayout;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            dirtyFlags = 0L;
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marking dirty before requestRebind makes hasPendingBindings true until the scheduled
            // executeBindings runs.
            dirtyFlags = 1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With no observed fields, no change ever needs a rebind.
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Every variable id is reported as not handled.
        return false;
    }

    /** ViewDataBinding.mapBindings, open to the module's mapper. */
    public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
    }

    static {
        VIEW_IDS.put(R.id.loadingLayout, 1);
        VIEW_IDS.put(R.id.loadingPB, 2);
        VIEW_IDS.put(R.id.loadingTV, 3);
        VIEW_IDS.put(R.id.emptyLayout, 4);
        VIEW_IDS.put(R.id.empty_iv, 5);
        VIEW_IDS.put(R.id.empty_tv, 6);
    }
}
