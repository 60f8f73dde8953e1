/*
 * Data binding for a loading/empty layout, where one Boolean, loading, drives two views.
 * shownWhenLoading is visible only when loading is true, and hiddenWhenLoading is visible
 * otherwise. Setters and invalidateAll mark dirty bits and request a rebind. executeBindings takes
 * and clears those bits under the lock, then applies visibility. VIEW_IDS maps layout view ids to
 * the binding's view slots.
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

public final class LoadingEmptyBinding extends BaseLoadingEmptyBinding {
    public static final SparseIntArray VIEW_IDS;
    /**
     * Pending-change bits. They are read and written only while holding the lock on this.
     */
    public long dirtyFlags;

    public LoadingEmptyBinding(Object bindingComponent, View root, RelativeLayout relativeLayout, LinearLayout linearLayout, TextView textView, RelativeLayout secondRelativeLayout, LinearLayout secondLinearLayout, RelativeLayout thirdRelativeLayout) {
        super(bindingComponent, root, relativeLayout, linearLayout, textView, secondRelativeLayout, secondLinearLayout, thirdRelativeLayout);
    }

    @Override // unnamed.BaseLoadingEmptyBinding
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            // Snapshot and clear happen together under the lock. A setLoading that runs after this
            // point sets a fresh bit for the next pass instead of being lost.
            flags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        Boolean loading = this.loading;
        // Bit 1 comes from setLoading and bit 2 from invalidateAll(), so either one refreshes both views.
        long changed = flags & 3;
        boolean visible = false;
        boolean hidden;
        if (changed != 0) {
            // A null loading is treated as false. Null or FALSE hides shownWhenLoading and shows
            // hiddenWhenLoading, and TRUE does the reverse.
            if (loading != null) {
                visible = loading;
            }
            hidden = !visible;
        } else {
            // This value is only reached when nothing changed, and then neither view is touched.
            hidden = false;
        }
        if (changed != 0) {
            ViewBindingAdapters.setVisible(this.shownWhenLoading, visible);
            ViewBindingAdapters.setVisible(this.hiddenWhenLoading, hidden);
        }
    }

    @Override // unnamed.BaseLoadingEmptyBinding
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags == 0) {
                return false;
            }
            return true;
        }
    }

    @Override // unnamed.BaseLoadingEmptyBinding
    public final void invalidateAll() {
        synchronized (this) {
            // Assigning 2 replaces any pending bits, but 2 still falls inside the mask of 3, so
            // the next pass refreshes both views.
            this.dirtyFlags = 2;
        }
        this.requestRebind();
    }

    @Override // unnamed.BaseLoadingEmptyBinding
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The binding observes no fields, so no field change ever triggers a rebind.
        return false;
    }

    @Override // unnamed.BaseLoadingEmptyBinding
    public final void setLoading(Boolean value) {
        Boolean b = value;
        this.loading = b;
        synchronized (this) {
            // The flag is set before requestRebind() so that the scheduled pass sees the change.
            this.dirtyFlags |= 1;
        }
        // Listeners for property id 12 hear of the change before the rebind is scheduled.
        this.notifyPropertyChanged(12);
        this.requestRebind();
    }

    /** ViewDataBinding.mapBindings, open to the module's mapper. */
    public static Object[] mapBindings(DataBindingComponent component, View root, int numBindings, IncludedLayouts includes, SparseIntArray viewsWithIds) {
        return ViewDataBinding.mapBindings(component, root, numBindings, includes, viewsWithIds);
    }

    static {
        // The nine views listed here get binding slots 3 through 11.
        VIEW_IDS = new SparseIntArray();
        LoadingEmptyBinding.VIEW_IDS.put(R.id.loadingLayout, 3);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.loadingPB, 4);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.loadingTV, 5);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.emptyLayout, 6);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.init_empty_iv, 7);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.init_empty_tv, 8);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.search_empty_iv, 9);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.search_empty_title_tv, 10);
        LoadingEmptyBinding.VIEW_IDS.put(R.id.search_empty_content_tv, 11);
    }
}
