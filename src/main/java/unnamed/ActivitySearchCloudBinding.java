/*
 * Data binding for the cloud search screen. It keeps two-way sync between the search field and
 * SearchState.message: typing writes into the filter, and a rebind writes the filter back into the
 * field when they differ. On every rebind it also wires the search bar's clear and cancel buttons
 * to the SearchViewListener. Both setters mark the whole binding dirty and request a rebind. The
 * dirty flag is read and written under the object's lock.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;

public final class ActivitySearchCloudBinding extends ViewDataBinding {
    public static final ViewDataBinding.IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.titleBar, 1);
        sViewsWithIds.put(R.id.searchBar, 2);
        sViewsWithIds.put(R.id.resultList, 3);
    }

    public final SearchBarBinding2 searchBar;
    public final ConstraintLayout rootLayout;
    public final RecyclerView resultList;
    public final FilterBinding titleBar;
    public long mDirtyFlags;
    private SearchState filter;
    private SearchViewListener callback;

    public ActivitySearchCloudBinding(Object bindingComponent, View root, SearchBarBinding2 searchBar, ConstraintLayout rootLayout, RecyclerView resultList, FilterBinding titleBar) {
        super(bindingComponent, root, 0);
        setRootTag(root);
        this.searchBar = searchBar;
        this.rootLayout = rootLayout;
        this.resultList = resultList;
        this.titleBar = titleBar;
        // The filter label and the cancel button are made visible once, at construction, and are
        // never hidden by this binding.
        searchBar.filterLabel.setVisibility(View.VISIBLE);
        searchBar.cancelView.setVisibility(View.VISIBLE);
        searchBar.searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text typed before setFilter is called is not stored anywhere.
                if (filter != null) {
                    filter.message = s.toString();
                }
            }
        });
    }

    public static ActivitySearchCloudBinding inflate(LayoutInflater inflater) {
        return bind(inflater.inflate(R.layout.activity_search_cloud, null, false));
    }

    public static ActivitySearchCloudBinding bind(View root) {
        // The layout's root view is cast to ConstraintLayout, so the layout's root must be one or
        // this throws.
        ActivitySearchCloudBinding binding = new ActivitySearchCloudBinding(null, root, SearchBarBinding2.bind(root.findViewById(R.id.searchBar)), (ConstraintLayout) root, root.findViewById(R.id.resultList), FilterBinding.bind(root.findViewById(R.id.titleBar)));
        // Requesting a rebind at once makes the first executeBindings run wire the buttons and
        // sync the text.
        binding.invalidateAll();
        return binding;
    }

    public SearchState getFilter() {
        return filter;
    }

    /**
     * Replacing the filter makes the next rebind push the new filter's message into the field.
     */
    public void setFilter(SearchState filter) {
        this.filter = filter;
        invalidateAll();
    }

    public SearchViewListener getCallback() {
        return callback;
    }

    public void setCallback(SearchViewListener callback) {
        this.callback = callback;
        invalidateAll();
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void invalidateAll() {
        // The flag is changed under the lock because a rebind request and the rebind itself may
        // happen on different threads.
        synchronized (this) {
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The flag is cleared before the fields are read, so a setter call made while this
            // runs requests one more rebind instead of being lost.
            mDirtyFlags = 0;
        }
        SearchState state = filter;
        // Comparing first keeps setText from running when the text already matches. setText would
        // move the cursor and fire the watcher again. String.valueOf turns a null message into
        // "null", so a null message with an empty field still calls setText(null), which leaves
        // the field empty. The watcher then stores "".
        if (state != null && !String.valueOf(state.message).equals(searchBar.searchEdit.getText().toString())) {
            searchBar.searchEdit.setText(state.message);
        }
        SearchViewListener listener = callback;
        // A null callback removes both click listeners instead of keeping old ones.
        searchBar.clearView.setOnClickListener(listener == null ? null : view -> listener.resetSearch());
        searchBar.cancelView.setOnClickListener(listener == null ? null : view -> listener.exitSearchMode());
    }
}
