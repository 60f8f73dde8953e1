/*
 * Abstract base binding for a multi-select search screen. It holds the included search bar, the
 * root ConstraintLayout and the result list. Subclasses implement the two setters, keeping the
 * SearchState and SearchBarCallback in the protected fields.
 */
package unnamed;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.sms.SearchBarCallback;

public abstract class ActivitySearch4MultiSelectBinding extends ViewDataBinding {
    public final LayoutSearchBarDatabindingBinding includeSearchLayout;
    public final ConstraintLayout rootLayout;
    public final RecyclerView recyclerView;
    protected SearchState mSearchState;
    protected SearchBarCallback mHandler;

    protected ActivitySearch4MultiSelectBinding(Object bindingComponent, View root, int localFieldCount,
                                                LayoutSearchBarDatabindingBinding includeSearchLayout,
                                                ConstraintLayout rootLayout, RecyclerView recyclerView) {
        // localFieldCount is passed up so each subclass states how many observable fields it
        // watches.
        super(bindingComponent, root, localFieldCount);
        this.includeSearchLayout = includeSearchLayout;
        this.rootLayout = rootLayout;
        this.recyclerView = recyclerView;
    }

    public abstract void setSearchState(SearchState searchState);

    public abstract void setHandler(SearchBarCallback handler);
}
