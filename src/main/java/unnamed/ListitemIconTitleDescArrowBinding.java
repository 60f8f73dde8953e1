/*
 * Data binding for a list row with an icon, title, value text and arrow: layout ids map to fixed
 * slots of a seven-slot array, and the constructor hands those views to ArrowItemBinding in that
 * class's argument order. It binds no variables; one dirty flag, set by invalidateAll and cleared
 * by executeBindings, is its only state.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.databinding.DataBindingComponent;
import org.garrorio.wowtalkbiz.R;

public final class ListitemIconTitleDescArrowBinding extends ArrowItemBinding {
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // Each id's number is its index in the array mapBindings returns; the constructor reads
        // indexes 1, 3, 4, 5 and 6 from these entries.
        sViewsWithIds.put(R.id.arrow_item_icon, 1);
        sViewsWithIds.put(R.id.arrow_item_title, 3);
        sViewsWithIds.put(R.id.arrow_item_value, 4);
        sViewsWithIds.put(R.id.arrow_item_arrow, 5);
        sViewsWithIds.put(R.id.arrow_item_value_container, 6);
    }

    public long mDirtyFlags = -1L;

    public ListitemIconTitleDescArrowBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, null, sViewsWithIds));
    }

    private ListitemIconTitleDescArrowBinding(DataBindingComponent bindingComponent, View root, Object[] views) {
        // Arguments follow ArrowItemBinding's parameter order, not slot order: value container 6,
        // arrow 5, value 4, icon 1, title 3.
        super(bindingComponent, root, (View) views[6], (ImageView) views[5], (TextView) views[4], (ImageView) views[1], (TextView) views[3]);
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
