package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.appbar.AppBarLayout;

import org.garrorio.wowtalkbiz.R;

public final class ListScreenBinding implements ViewBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final ImageView emptyImage;
    public final FilterBinding titleBarLayout;
    public final CoverLayoutBinding coverLayout;
    public final RecyclerView recyclerView;

    public ListScreenBinding(View root) {
        this.root = (CoordinatorLayout) root;
        appBar = root.findViewById(R.id.appBarLayout);
        emptyImage = root.findViewById(R.id.emptyImage);
        titleBarLayout = FilterBinding.bind(root.findViewById(R.id.titleBarLayout));
        coverLayout = CoverLayoutBinding.bind(root.findViewById(R.id.coverLayout));
        recyclerView = root.findViewById(R.id.rv);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    public static ListScreenBinding inflate(LayoutInflater inflater) {
        return new ListScreenBinding(inflater.inflate(R.layout.activity_external_contact, null, false));
    }
}
