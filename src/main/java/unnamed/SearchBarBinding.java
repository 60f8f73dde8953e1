package unnamed;

import android.util.SparseIntArray;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import org.garrorio.wowtalkbiz.R;

public final class SearchBarBinding extends SearchBarBindingBase {
    /**
     * Registers the included search bar layout at slot 1; searchResultRV takes slot 2.
     */
    public static final ViewDataBinding.e INCLUDES = new ViewDataBinding.e(3);
    public static final SparseIntArray VIEW_ID_MAP = new SparseIntArray();    public long dirtyFlags;

    static {
        INCLUDES.a(new String[]{"layout_search_bar_databinding"}, new int[]{1}, new int[]{R.layout.layout_search_bar_databinding});
        VIEW_ID_MAP.put(R.id.searchResultRV, 2);
    }

    public SearchBarBinding(Object obj, View view, EmptyState emptyState, ConstraintLayout constraintLayout, RecyclerView recyclerView) {
        super(obj, view, emptyState, constraintLayout, recyclerView);
    }

    @Override
    public final void m() {
        synchronized (this) {
            this.dirtyFlags = 16;
        }
        includedBinding_0.m();
        r();
    }

    @Override
    public final boolean k() {
        synchronized (this) {
            if (this.dirtyFlags != 0) {
                return true;
            }
        }
        if (includedBinding_0.k()) {
            return true;
        }
        return false;
    }

    @Override
    public final boolean p(int localFieldId, int i, Object obj) {
        if (localFieldId != 0) {
            return false;
        }
        EmptyState emptyState = (EmptyState) obj;
        if (i != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        return true;
    }

    @Override
    public final void setHeaderState(HeaderState headerState) {
        this.searchBar = headerState;
        synchronized (this) {
            this.dirtyFlags |= 2;
        }
        e(9);
        r();
    }

    @Override
    public final void setPageState(PageState pageState) {
        this.searchResults_0 = pageState;
        synchronized (this) {
            this.dirtyFlags |= 4;
        }
        e(17);
        r();
    }

    @Override
    public final void g() {
        long j;
        synchronized (this) {
            j = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        HeaderState headerState = this.searchBar;
        PageState pageState = this.searchResults_0;
        if ((j & 18) != 0) {
            this.includedBinding_0.setHeaderState(headerState);
        }
        if ((j & 20) != 0) {
            this.includedBinding_0.setPageState(pageState);
        }
        this.includedBinding_0.h();
    }
}
