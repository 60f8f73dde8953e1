/*
 * Holds the favorites search screen's views: the results RecyclerView and the nested search bar
 * binding, all passed in by the caller. getRoot returns the ConstraintLayout root.
 */
package unnamed;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

public final class FavoriteSearchBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final RecyclerView dataRV;
    public final ActivityBindingBase2 searchLayout;

    public FavoriteSearchBinding(ConstraintLayout root, RecyclerView dataRV, ActivityBindingBase2 searchLayout) {
        this.root = root;
        this.dataRV = dataRV;
        this.searchLayout = searchLayout;
    }

    @Override
    public ConstraintLayout getRoot() {
        return root;
    }
}
