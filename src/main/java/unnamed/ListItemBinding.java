package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Data binding for a list screen with a recycler view, root layout, empty state and toolbar; the
 * four variables are set only through the abstract setters.
 */
public abstract class ListItemBinding extends ViewDataBinding {
    public static final int NO_FLAGS;
    public final ToolbarBinding headerView;
    public Boolean loading;
    public View.OnClickListener clickListener;

    public final EmptyState toolbarView;
    public final RecyclerView recyclerView;

    public InputState item;
    public final RelativeLayout rootLayout;
    public SearchViewListener viewModel;

    static {
        NO_FLAGS = 0;
    }

    public ListItemBinding(Object obj, View view, RecyclerView recyclerView, RelativeLayout relativeLayout, EmptyState emptyState, ToolbarBinding toolbarBinding) {
        // The 2 is the count of local fields the generated binding observes.
        super(obj, view, 2);
        this.recyclerView = recyclerView;
        this.rootLayout = relativeLayout;
        this.toolbarView = emptyState;
        this.headerView = toolbarBinding;
    }

    public abstract void setClickListener(View.OnClickListener onClickListener);

    public abstract void setItem(InputState inputState);

    public abstract void setLoading(Boolean bool);

    public abstract void setViewModel(SearchViewListener searchViewListener);
}
