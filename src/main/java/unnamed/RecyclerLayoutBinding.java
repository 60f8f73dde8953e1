package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class RecyclerLayoutBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    public final RecyclerView recyclerView;
    public final EmptyState emptyState;
    public final FilterBinding footerState;
    /**
     * Unlike the final views, these two are replaced through the abstract setters below, which
     * subclasses implement.
     */
    public InputState headerState;
    public SearchViewListener pageState;
    public final RelativeLayout rootLayout;

    public RecyclerLayoutBinding(Object bindingComponent, View root, RecyclerView recyclerView, RelativeLayout rootLayout, EmptyState emptyState, FilterBinding footerState) {
        // The 1 is the observable-field count passed to ViewDataBinding.
        super(bindingComponent, root, 1);
        this.recyclerView = recyclerView;
        this.rootLayout = rootLayout;
        this.emptyState = emptyState;
        this.footerState = footerState;
    }

    public abstract void setHeaderState(InputState state);

    public abstract void setPageState(SearchViewListener listener);
}
