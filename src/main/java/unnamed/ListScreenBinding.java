/*
 * Hand-written data binding for a screen with an app bar, an empty-state image, a filter title
 * bar, a cover layout and a RecyclerView, each looked up by id once in the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import com.google.android.material.appbar.AppBarLayout;

import org.garrorio.wowtalkbiz.R;

public final class ListScreenBinding extends ViewDataBinding {
    public final CoordinatorLayout root;
    public final AppBarLayout appBar;
    public final ImageView emptyImage;
    public final FilterBinding titleBarLayout;
    public final CoverLayoutBinding coverLayout;
    public final RecyclerView recyclerView;

    public ListScreenBinding(Object bindingComponent, View root) {
        // Zero observable local fields, since this binding declares no variables.
        super(bindingComponent, root, 0);
        this.root = (CoordinatorLayout) root;
        appBar = root.findViewById(R.id.appBarLayout);
        emptyImage = root.findViewById(R.id.emptyImage);
        // The title bar and cover are included layouts, each wrapped in its own binding.
        titleBarLayout = FilterBinding.bind(root.findViewById(R.id.titleBarLayout));
        coverLayout = CoverLayoutBinding.bind(root.findViewById(R.id.coverLayout));
        recyclerView = root.findViewById(R.id.rv);
        // Tags the root view so data binding can find this binding from it.
        setRootTag(root);
    }

    @Override
    public CoordinatorLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent, so the caller must attach the root itself.
     */
    public static ListScreenBinding inflate(LayoutInflater inflater) {
        return new ListScreenBinding(null, inflater.inflate(R.layout.activity_external_contact, null, false));
    }

    /**
     * No variables or expressions exist, so the binding callbacks do nothing and setVariable
     * rejects every id.
     */
    @Override
    protected void executeBindings() {
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
