/*
 * Data binding for a multi-select search screen with an included search-bar layout and a result
 * RecyclerView. The included binding is registered as contained, so invalidateAll and
 * hasPendingBindings reach into it and executeBindings rebinds it on every pass. setSearchState
 * and setHandler store their values and mark bits 1 and 2. executeBindings clears all flags
 * without reading them and passes neither value to the include.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;
import org.garrorio.wowtalkbiz.sms.SearchBarCallback;

public final class SearchBarBinding extends ActivitySearch4MultiSelectBinding {
    public static final IncludedLayouts INCLUDES = new IncludedLayouts(3);
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();
    public long dirtyFlags = -1L;

    static {
        // The root at slot 0 holds the include, which fills slot 1; VIEW_ID_MAP puts the
        // RecyclerView at slot 2. Together that gives the 3 slots passed to mapBindings.
        INCLUDES.setIncludes(0, new String[]{"layout_search_bar_databinding"}, new int[]{1}, new int[]{R.layout.layout_search_bar_databinding});
        VIEW_ID_MAP.put(R.id.searchResultRV, 2);
    }

    public SearchBarBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 3, INCLUDES, VIEW_ID_MAP));
    }

    private SearchBarBinding(DataBindingComponent bindingComponent, View view, Object[] views) {
        super(bindingComponent, view, 0, (LayoutSearchBarDatabindingBinding) views[1], (ConstraintLayout) views[0], (RecyclerView) views[2]);
        setContainedBinding(includeSearchLayout);
        rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 marks a full invalidation, and the included binding is invalidated as well.
            this.dirtyFlags = 4;
        }
        includeSearchLayout.invalidateAll();
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        // Work pending in the include counts even when this binding's own flags are clear.
        return includeSearchLayout.hasPendingBindings();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        // No variable id is accepted, so generic setVariable calls change nothing; values arrive
        // only through setSearchState and setHandler.
        return false;
    }

    @Override
    public final void setSearchState(SearchState searchState) {
        this.mSearchState = searchState;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        requestRebind();
    }

    @Override
    public final void setHandler(SearchBarCallback handler) {
        this.mHandler = handler;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        requestRebind();
    }

    @Override
    protected final void executeBindings() {
        synchronized (this) {
            // Flags are cleared under the lock before the include is rebound.
            this.dirtyFlags = 0;
        }
        executeBindingsOn(includeSearchLayout);
    }
}
