package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Data-binding holder for a list screen; the views are supplied by the generated subclass.
 */
public abstract class ListScreenBinding extends ViewDataBinding {
    public static final int DEFAULT_VALUE = 0;
    public final AppBarLayout appBar;
    public final ImageView emptyImage;
    public final FilterBinding emptyStateLayout;
    public final RecyclerView recyclerView;
    public final SearchBarBinding searchBar;

    public ListScreenBinding(Object _bindingComponent, View _root, AppBarLayout appBar, SearchBarBinding searchBar, ImageView emptyImage, RecyclerView recyclerView, FilterBinding emptyStateLayout) {
        // 0 is the number of observable local fields, so nothing is watched for changes.
        super(_bindingComponent, _root, 0);
        this.appBar = appBar;
        this.searchBar = searchBar;
        this.emptyImage = emptyImage;
        this.recyclerView = recyclerView;
        this.emptyStateLayout = emptyStateLayout;
    }
}
