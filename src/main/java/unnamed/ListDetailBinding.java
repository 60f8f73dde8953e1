/*
 * Declares an abstract data-binding base for a layout holding a list, an empty-state header, a
 * footer filter bar and a root layout. Subclasses implement setState and setModel to push these
 * variables into the views.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ListDetailBinding extends ViewDataBinding {
    public final RecyclerView recyclerView;
    public final FilterBinding footerBar;
    public final RelativeLayout rootLayout;

    public SearchViewListener model;
    public InputState state;

    public ListDetailBinding(Object bindingComponent, View root, RecyclerView recyclerView, RelativeLayout rootLayout, EmptyState headerView, FilterBinding footerBar) {
        // The 1 is the number of local fields this binding observes.
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.headerView = headerView;
        this.footerBar = footerBar;
    }

    public abstract void setState(InputState newState);

    public abstract void setModel(SearchViewListener model);

    public static final int DEFAULT_FLAGS = 0;
    public final EmptyState headerView;
}
