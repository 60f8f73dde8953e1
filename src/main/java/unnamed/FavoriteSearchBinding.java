package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FavoriteSearchBinding implements ViewBinding {
    public final ConstraintLayout rootLayout;
    public final RecyclerView dataRV;
    public final ActivityBindingBase2 searchBar;

    public FavoriteSearchBinding(ConstraintLayout rootLayout, RecyclerView dataRV, ActivityBindingBase2 searchBar) {
        this.rootLayout = rootLayout;
        this.dataRV = dataRV;
        this.searchBar = searchBar;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootLayout;
    }
}
