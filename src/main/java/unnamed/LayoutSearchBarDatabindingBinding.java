/*
 * Data binding for a search bar layout with no bound variables: it maps the layout's views once,
 * keeps the search EditText and tracks only a dirty flag. invalidateAll sets the flag and requests
 * a rebind; executeBindings just clears it, so hasPendingBindings is true from construction until
 * the first binding pass.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import org.garrorio.wowtalkbiz.R;

public final class LayoutSearchBarDatabindingBinding extends ViewDataBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Maps the search field's id to index 1 of the array mapBindings fills; index 0 holds the
        // root.
        sViewsWithIds.put(R.id.searchEditText, 1);
    }

    public final EditText searchEditText;
    /**
     * Starts at -1, all bits set, so the binding reads as dirty even before invalidateAll sets it
     * to 1.
     */
    public long mDirtyFlags = -1L;

    public LayoutSearchBarDatabindingBinding(DataBindingComponent bindingComponent, View root) {
        // Two slots cover the root and the search field.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, null, sViewsWithIds));
    }

    private LayoutSearchBarDatabindingBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        super(bindingComponent, root, 0);
        searchEditText = (EditText) views[1];
        ((LinearLayout) views[0]).setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        synchronized (this) {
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
