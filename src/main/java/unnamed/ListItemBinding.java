/*
 * Binds the external-contacts list screen by hand. The constructor looks up the list, title bar
 * and search bar under the root, wires the search bar's cancel and clear buttons to the click
 * listener, and copies typed text into the current item. The data-binding hooks are empty and
 * viewModel and lifecycleOwner are not read here, so setFavorite() is the only method that changes
 * views after construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.databinding.ViewDataBinding;

import org.garrorio.wowtalkbiz.R;

public final class ListItemBinding extends ViewDataBinding {
    public final RelativeLayout rootLayout;
    public final RecyclerView recyclerView;
    public final ToolbarBinding titleBarLayout;
    public final LayoutSearchBarBinding searchLayout;
    public LifecycleOwner lifecycleOwner;
    public ExternalContactViewModel viewModel;
    public boolean isFavorite;
    public InputState item;
    public SearchViewListener clickListener;

    /**
     * bindingComponent is passed on unchanged; the root must be a RelativeLayout or the cast
     * throws.
     */
    public ListItemBinding(Object bindingComponent, View root) {
        super(bindingComponent, root, 0);
        rootLayout = (RelativeLayout) root;
        recyclerView = root.findViewById(R.id.recyclerView);
        titleBarLayout = ToolbarBindingImpl.bind(root.findViewById(R.id.titleBarLayout));
        searchLayout = LayoutSearchBarBinding.bind(root.findViewById(R.id.searchLayout));
        // The listeners read clickListener at click time, so it may be assigned after
        // construction; while it is null, clicks only do their local part.
        searchLayout.searchCancel.setOnClickListener(view -> {
            if (clickListener != null) {
                clickListener.exitSearchMode();
            }
        });
        searchLayout.clearButton.setOnClickListener(view -> {
            // Clearing the text fires the text watcher below first, which sets the item's message
            // to an empty string before resetSearch() runs.
            searchLayout.searchInput.setText("");
            if (clickListener != null) {
                clickListener.resetSearch();
            }
        });
        // The search box's text is the bound item's message (two-way), which the search reads.
        searchLayout.searchInput.addTextChangedListener(new android.text.TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            public void afterTextChanged(android.text.Editable s) {
                if (item != null) item.setMessage(s.toString());
            }
        });
        setRootTag(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return rootLayout;
    }

    /**
     * Favorite mode hides the search bar completely (GONE, taking no space); otherwise it is
     * shown.
     */
    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
        searchLayout.getRoot().setVisibility(favorite ? View.GONE : View.VISIBLE);
    }

    /**
     * Inflates with no parent, so the root's layout parameters are not applied until the caller
     * attaches it somewhere.
     */
    public static ListItemBinding inflate(LayoutInflater inflater) {
        return new ListItemBinding(null, inflater.inflate(R.layout.activity_external_contacts, null, false));
    }

    /**
     * All view setup happens in the constructor and setFavorite(), so the framework hooks below do
     * nothing and report no pending work.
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

    /**
     * Returning false tells callers that no variable was accepted, whatever the id.
     */
    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
