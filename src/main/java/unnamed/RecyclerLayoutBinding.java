/*
 * Data binding for the activity_external_chat_list layout: the constructor finds the recycler view
 * and the search and title bar sub-bindings under the root and wires the search bar's cancel and
 * clear buttons to the presenter. It declares no bindable variables, so the binding lifecycle
 * overrides do nothing and setVariable reports every id as unhandled.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

public final class RecyclerLayoutBinding extends ViewDataBinding {
    public static final int DEFAULT_ID = 0;
    public final RecyclerView recyclerView;
    public final LayoutSearchBarBinding searchLayout;
    public final FilterBinding titleBarLayout;
    public InputState state;
    public SearchViewListener presenter;
    public final RelativeLayout rootLayout;

    public RecyclerLayoutBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        rootLayout = (RelativeLayout) root;
        recyclerView = root.findViewById(R.id.recyclerView);
        searchLayout = LayoutSearchBarBinding.bind(root.findViewById(R.id.searchLayout));
        titleBarLayout = FilterBinding.bind(root.findViewById(R.id.titleBarLayout));
        // The listeners read presenter at click time, so a presenter set after construction still
        // gets the events; while it is null, cancel does nothing and clear only empties the input.
        searchLayout.searchCancel.setOnClickListener(view -> {
            if (presenter != null) {
                presenter.exitSearchMode();
            }
        });
        searchLayout.clearButton.setOnClickListener(view -> {
            searchLayout.searchInput.setText("");
            if (presenter != null) {
                presenter.resetSearch();
            }
        });
        setRootTag(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    public void setState(InputState state) {
        this.state = state;
    }

    public static RecyclerLayoutBinding inflate(LayoutInflater inflater) {
        // Inflated with no parent and attachToRoot false, so the caller must add the returned root
        // to a view hierarchy itself.
        return new RecyclerLayoutBinding(null, inflater.inflate(R.layout.activity_external_chat_list, null, false));
    }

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
